/*
 * Static helpers for the legacy Camera API. One picks a camera index by facing; the other computes
 * the preview rotation that matches the current screen rotation.
 */
package com.tencent.nbf.robot.ava.temp.war;

import android.app.Activity;
import android.hardware.Camera;
import android.view.Surface;

public class CameraUtils {
    /**
     * @param cameraType 1/2 前置/后置
     * @return 摄像头索引，未找到时为0
     */
    public static int findCameraId(int cameraType) {
        // Returns the first camera whose facing matches. If none matches, or cameraType is neither
        // 1 nor 2, it returns 0, which is also a valid camera index.
        int cameraId = 0;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        if (cameraType == 1) {
            int numOfCamera = Camera.getNumberOfCameras();
            for (cameraId = 0; cameraId < numOfCamera; cameraId++) {
                Camera.getCameraInfo(cameraId, cameraInfo);
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    return cameraId;
                }
            }
            cameraId = 0;
        } else if (cameraType == 2) {
            int numOfCamera = Camera.getNumberOfCameras();
            for (cameraId = 0; cameraId < numOfCamera; cameraId++) {
                Camera.getCameraInfo(cameraId, cameraInfo);
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    return cameraId;
                }
            }
            cameraId = 0;
        } else {
            cameraId = 0;
        }
        return cameraId;
    }
    /**
     * @param activity activity
     * @param cameraid 摄像头Id
     * @return 相机预览的显示方向
     */
    public static int calculateDisplayOrientation(Activity activity, int cameraid,
            Camera camera) {
        int rotation = activity.getWindowManager().getDefaultDisplay()
                .getRotation();
        int degrees = 0;
        // Any rotation value outside the four cases leaves degrees at 0.
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }

        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraid, info);
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // For a front camera with sensor orientation 270 and screen rotation 90, (270 + 90) %
            // 360 is 0, and the mirroring step gives (360 - 0) % 360 = 0.
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360; // compensate the mirror
        } else { // back-facing
            // Adding 360 keeps the value non-negative. For example, orientation 90 with rotation
            // 180 gives (90 - 180 + 360) % 360 = 270.
            result = (info.orientation - degrees + 360) % 360;
        }
        return result;
    }
}
