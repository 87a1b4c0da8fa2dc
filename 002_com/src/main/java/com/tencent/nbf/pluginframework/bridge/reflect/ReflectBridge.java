/*
 * Lazily created singleton through which plugin code reaches an IReflectBridge supplied by
 * setProxy. Without a proxy, getTtsPlayer returns null unless a player is already cached in the
 * static field shared by every caller.
 */
package com.tencent.nbf.pluginframework.bridge.reflect;

import com.tencent.nbf.pluginframework.bridge.tts.TtsPlayer;
import com.tencent.nbf.pluginframework.bridge.tts.TtsPlayerProxy;

public class ReflectBridge {
	private IReflectBridge mReflect;
	private static volatile ReflectBridge sInstance = null;
	private static TtsPlayer sTtsPlayer;
	
	public static ReflectBridge getInstance() {
		if(sInstance == null) {
			synchronized(ReflectBridge.class) {
				if(sInstance == null) {
					sInstance = new ReflectBridge();
				}
			}
		}
		return sInstance;
	}

	private <T> T newObject(String objName) {
		if(mReflect != null){
			return (T)mReflect.newObject(objName);
		}
		return null;
	}
	
	private void setTtsPlayer(TtsPlayer player) {
		// The stored player is wrapped in TtsPlayerProxy, so getTtsPlayer hands out the wrapper
		// rather than the raw player.
		sTtsPlayer = new TtsPlayerProxy(player);
	}
	
	public TtsPlayer getTtsPlayer() {
		if(sTtsPlayer != null){
			return sTtsPlayer;
		}
		if(mReflect != null){
			mReflect.newTtsPlayer(); // 这把真实TTSPlayer对象set到类变量sTtsPlayer，见setTtsPlayer方法
			return sTtsPlayer;
		}
		return null;
	}
	
	public void setProxy(IReflectBridge reflect) {
		mReflect = reflect;
	}
}
