/*
 * Holds an Android context and one listener for subclasses. setListener replaces the listener only
 * when a different reference, including null, is passed.
 */
package com.tencent.ngg.base;

import android.content.Context;

import com.tencent.ngg.base.listener.NGGBaseListener;

public class NGGBase {
	protected Context context = null;
	protected NGGBaseListener listener;
	
	public NGGBase(Context context) {
		this.context = context;
		}
	
	public void setListener(NGGBaseListener listener) {
		if(this.listener == listener)
			return;
		else
			this.listener = listener;
	}
}
