/*
 * Runs one QR decode on a camera frame. It crops a centered square from the preview data with
 * QbarNative, scans it, and reports the outcome to a Handler as a Message with what 1. On success
 * the decoded type and text go in the Message's Bundle. The two crop buffers are static and shared
 * by all tasks; the constructor reallocates them only when the crop size changes.
 */
package com.tencent.nbf.robot.ava.temp.war;

import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.tencent.qbar.QbarNative;

public class QrDecodeTask implements Runnable{
 
    // 裁剪后的灰度数据
    private static byte[] nv21Buffer = null;
    // 送去识别的灰度数据
    private static byte[] croppedBuffer = null;
    
    private Handler handler;
    private byte[] frameData;
    private int previewHeight;
    private int previewWidth;
    private int cropHeight;
    private int cropWidth;
    private QbarNative qbarNative;
    private Bundle resultBundle;

    public QrDecodeTask(Handler handler, byte[] frameData, int previewWidth,
            int previewHeight, QbarNative qbarNative) {
        this.handler = handler;
        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;
        this.frameData = frameData;
        resultBundle = new Bundle();
        
        this.qbarNative = qbarNative;
        
        // The crop side is 68% of previewHeight, rounded down. A 1280x720 preview gives 489, a
        // 358681-byte buffer for the first and a 239121-byte buffer for the second.
        cropWidth = (int) (previewHeight * 0.68);
        cropHeight = (int) (previewHeight * 0.68);
        if (nv21Buffer == null || nv21Buffer.length != (cropWidth * cropHeight * 3 / 2)) {
            nv21Buffer = new byte[cropWidth * cropHeight * 3 / 2];
        }
        if (croppedBuffer == null || croppedBuffer.length != (cropWidth * cropHeight)) {
            croppedBuffer = new byte[cropWidth * cropHeight];
        }
    }

    @Override
    public void run() {
        // 最高线程优先级
        android.os.Process.setThreadPriority(-20);
        long stime;
        long etime;

        int ret = 0;
        stime = System.currentTimeMillis();
        int retdata[] = new int[2];
        int fetch = 0;
        // fetch marks an empty frame; the crop and scan still run, but their result is forced to 0
        // below.
        if (frameData != null && frameData.length > 0) {
            fetch = 0;
        } else {
            fetch = 1;
            Log.e("CameraActivity", "raw data is null");
        }

        // 裁剪灰度数据
        QbarNative
                .grayRotateCrop(nv21Buffer, retdata, frameData,
                        previewWidth, previewHeight, (int) ((previewWidth - cropWidth) * 0.5) + 1, (previewHeight - cropWidth) / 2,
                        cropWidth, cropWidth, 90, 0);
        // The crop above starts at x = (previewWidth - cropWidth) / 2 + 1 and y = (previewHeight -
        // cropWidth) / 2, which is 396 and 115 in the example. Only the first cropWidth *
        // cropHeight bytes are copied out for scanning.
        System.arraycopy(nv21Buffer, 0, croppedBuffer, 0, croppedBuffer.length);
        
        etime = System.currentTimeMillis();
        long cropEtime = System.currentTimeMillis();
        
        int rawwid = cropWidth;
        int rawhei = cropWidth;
        // The square side is passed as both the width and the height.
        ret = qbarNative.scanFrame(croppedBuffer, rawwid, rawhei, 0);
        
        long ftime = 0;
        ftime = System.currentTimeMillis();
        long decode_time = ftime - etime;
        long cropTime = cropEtime - stime;
        
        if (fetch != 0) {
            ret = 0;
        }

        // On 1, readResult fills the type and text, which go into the Bundle under dataType and
        // dataInfo. Any other value is sent alone in arg1.
        if (ret == 1) {
            Point pt[] = new Point[10];
            for (int i = 0; i < 10; i++) {
                pt[i] = new Point();
            }
            StringBuilder type = new StringBuilder();
            StringBuilder info = new StringBuilder();
            qbarNative.readResult(type, info);
            resultBundle.putString("dataType", type.toString());
            resultBundle.putString("dataInfo", info.toString());
            sendResultWithBundle(ret, resultBundle);
        } else {
            sendResult(ret);
        }

    }
    
    /**
     * Both senders use what 1 and put the scan result in arg1; the bundle variant also attaches
     * the decoded data.
     */
    public void sendResult(int result) {
        Message msg = new Message();
        msg.what = 1;
        msg.arg1 = result;
        handler.sendMessage(msg);
    }
    
    public void sendResultWithBundle(int result, Bundle resultBundle){
        Message msg = new Message();
        msg.what = 1;
        msg.arg1 = result;
        msg.setData(resultBundle);
        handler.sendMessage(msg);
    }
    
}
