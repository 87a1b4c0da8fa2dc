/*
 * Settings for one image load, built by chaining calls. The constructor takes the URL, and most
 * setters return this, so a call such as new LoaderOptions2(url).setSize(100,
 * 100).setCircular(true) builds the whole request in one expression. setTargetView and setContext
 * return void, so they must be called as separate statements after the chain. A loader reads the
 * result back through the getters.
 */
package com.tencent.ngg.base.imageloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

public class LoaderOptions2 {
	private View targetView = null; //目标View
	private String url = null;
	private int resId = 0;
	private Drawable placeHolder = null;
	private int placeHolderResId = 0;
	private boolean circular = false;    //是否设置为圆型
	private int width = 0;
	private int height = 0;
	/**
	 * FIT_CENTER applies unless setScaleType is called.
	 */
	private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
	private NggImageLoadListener loadListener = null;  //外部设置的监听器
	private boolean loaded = false;  //是否已经加载了对应的图片了
	/**
	 * Has no initial value, so getContext returns null until setContext is called.
	 */
	private Context context;
    
    /**
     * Stays 0 unless setCornerRadius is called.
     */
    private float cornerRadius = 0; //绘制 圆角

	/**
	 * Only the URL is required. Everything else keeps the defaults above, such as 0 for resId,
	 * width and height.
	 */
	public LoaderOptions2(String url) {
		super();
		this.url = url;
	}
	
	public LoaderOptions2 setResId(int resId) {
		this.resId = resId;
		return this;
	}

	public LoaderOptions2 setPlaceHolder(Drawable placeHolder) {
		this.placeHolder = placeHolder;
		return this;
	}
	
	public LoaderOptions2 setPlaceHolderResId(int placeHolderResId) {
		this.placeHolderResId = placeHolderResId;
		return this;
	}

	public LoaderOptions2 setCircular(boolean isCircular) {
		this.circular = isCircular;
		return this;
	}
	
	/**
	 * Sets both dimensions in one call. Leaving it uncalled keeps both at 0.
	 */
	public LoaderOptions2 setSize(int width,int height) {
		this.width = width;
		this.height = height;
		return this;
	}
	
	public LoaderOptions2 setScaleType(ImageView.ScaleType scaleType) {
		this.scaleType = scaleType;
		return this;
	}
	
	public LoaderOptions2 setCornerRadius( final float cornerRadius) {
	    this.cornerRadius = cornerRadius;
	    return this;
	}

	public LoaderOptions2 setLoadListener(NggImageLoadListener loadListener) {
		this.loadListener = loadListener;
		return this;
	}

	/**
	 * Returns void rather than this, so it cannot sit in the middle of a chain.
	 */
	public void setTargetView(View targetView) {
		this.targetView = targetView;
	}
	
	public void setContext(Context context) {
        this.context = context;
    }

	public View getTargetView() {
		return targetView;
	}

	public String getUrl() {
		return url;
	}

	public int getResId() {
		return resId;
	}

	public Drawable getPlaceHolder() {
		return placeHolder;
	}

	public int getPlaceHolderResId() {
		return placeHolderResId;
	}

	public boolean isCircular() {
		return circular;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public ImageView.ScaleType getScaleType() {
		return scaleType;
	}

	public NggImageLoadListener getLoadListener() {
		return loadListener;
	}

	/**
	 * No method in this class assigns loaded, so it reads false as constructed.
	 */
	public boolean isLoaded() {
		return loaded;
	}
	
	public Context getContext() {
        return context;
    }

	public float getCornerRadius() {
	    return cornerRadius;
	}
	
	@Override
	public String toString() {
		// Lists ten of the fields. context, cornerRadius and loaded are left out of the text.
		return "LoaderOptions : {targetView : " + targetView + 
				", url : " + url + 
				", resId : " + resId + 
				", placeHolder : "+ placeHolder + 
				", placeHolderResId : " + placeHolderResId+ 
				", isCircular : " + circular + 
				", width : " + width + 
				", height : " + height + 
				", scaleType : " + scaleType + 
				", loadListener : " + loadListener +  "}";
	}
	
}
