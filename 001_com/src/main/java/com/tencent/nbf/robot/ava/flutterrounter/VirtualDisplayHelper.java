/*
 * On Vivo, Oppo or Huawei devices, creates one 1x1 virtual display named "flutter-vd" per process.
 * The display draws into an off-screen SurfaceTexture. On other devices, and on every later call,
 * the method does nothing.
 */
package com.tencent.nbf.robot.ava.flutterrounter;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.display.DisplayManager;
import android.view.Surface;

import com.tencent.nbf.basecore.utils.DeviceUtils;

public class VirtualDisplayHelper {
    private static boolean virtualDisplayCreated = false;
    public static void ensureVirtualDisplay(Context context){
        if((DeviceUtils.isVivo() || DeviceUtils.isOppo() ||
                DeviceUtils.isHuawei()) && !virtualDisplayCreated){
            // The flag is set before creation, so an exception below would not lead to a retry on
            // the next call.
            virtualDisplayCreated = true;
            SurfaceTexture tx = new SurfaceTexture(0);
            tx.setDefaultBufferSize(1,1);
            Surface sf = new Surface(tx);
            DisplayManager dm = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
            // Density is copied from the real screen; only the size is shrunk to one pixel.
            dm.createVirtualDisplay("flutter-vd", 1,1, context.getResources().getDisplayMetrics().densityDpi,
                    sf, 0);
        }
    }
}
