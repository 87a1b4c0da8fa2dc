/*
 * Test screen that loads remote images into three views through NBFImageLoader. It passes itself
 * as the listener, so each success or failure is logged. All three calls share the same two
 * drawable resources. They differ only in a trailing argument: none, the int 20, or true.
 */
package com.tencent.nbf.aimda;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.tencent.nbf.basecore.api.imageloader.NBFImageLoadListener;
import com.tencent.nbf.basecore.api.imageloader.NBFImageLoader;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.phone.trbt.R;

public class ImageLoaderTestActivity extends BaseTestActivity implements NBFImageLoadListener{

    private ImageView mIvCommonIV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.a9);
        
        mIvCommonIV = (ImageView)findViewById(R.id.g7);
        NBFImageLoader.load("http://img.example/res/static/assets/images/common/logo.png?1411873859348",
        		R.drawable.bc, R.drawable.be, this, mIvCommonIV, null);

        ImageView RoundIv = (ImageView)findViewById(R.id.g8);
        // The second and third views load the same URL, so only the extra argument separates their
        // results.
        NBFImageLoader.load("http://pics.example/kid/pics/hv1/101/158/2286/148687541.jpg",
        		R.drawable.bc, R.drawable.be, this, RoundIv, null, 20);
        
        ImageView coverIv = (ImageView)findViewById(R.id.g9);
        NBFImageLoader.load("http://pics.example/kid/pics/hv1/101/158/2286/148687541.jpg",
        		R.drawable.bc, R.drawable.be, this, coverIv, null, true);
    }

    @Override
    public void onImageReady(Drawable drawable) {
        // Both callbacks log under one tag. onImageErr also hands the exception itself to NBFLog.
        Log.e("NGG-BaseTestActivity" , "onImageReady");
    }

    @Override
    public void onImageErr(Exception e) {
        Log.e("NGG-BaseTestActivity" , "onImageErr");
        NBFLog.e("NGG-BaseTestActivity" , e);
    }

    /**
     * Left empty; no view on this screen registers this activity as its click listener.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public String titleName() {
        return "ImageLoader";
    }
}
