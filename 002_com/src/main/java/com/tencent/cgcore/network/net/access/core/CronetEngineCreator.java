/*
 * Builds and caches the Cronet engines used by CronetConnection behind one lazily created
 * instance. A single QUIC engine is replaced on each switch between domain resolution and a pinned
 * IP, and the old one is shut down first. A separate non-QUIC HTTP engine is built once and
 * reused. mLastIp records the pinned IP so that repeating the same IP returns the current engine;
 * switching to the domain or HTTP engine clears it.
 */
package com.tencent.cgcore.network.net.access.core;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.cgcore.network.common.ApiConstant;
import com.tencent.ngg.utils.Logger2;

import org.chromium.net.CronetEngine;
import org.chromium.net.ExperimentalCronetEngine;
import org.json.JSONObject;

public class CronetEngineCreator {
	private CronetEngine httpConnection = null;
	private CronetEngine quicConnection = null;
	private static CronetEngineCreator instance;
	private final static String TAG = CronetEngineCreator.class.getSimpleName();
	private String mLastIp = null;
	/**
	 * Only a false argument changes this; a true argument keeps the stored value.
	 */
	private boolean mLastUseQuic = true;
	
	private int mchangeStep;
    public static synchronized CronetEngineCreator getInstance() {
        if (instance == null) {
        	instance = new CronetEngineCreator();
        }
        return instance;
    }
	
	public CronetEngine getQuicEngine(Context context){
		if(quicConnection == null) {
			CronetEngine.Builder builder = new CronetEngine.Builder(context);
			// HTTP cache capped at 100 * 1024 = 102400 bytes, with HTTP/2 and QUIC on; built once
			// and kept until a change method replaces it.
			builder.enableHttpCache(1, 100 * 1024).enableHttp2(true)
			.enableQuic(true);
			quicConnection = builder.build();
		}
		return quicConnection;
	}
	

	public CronetEngine changeQuicEngineToIp(Context context,String ip){
		return changeQuicEngineToIp(context,ip,true);
	}
	public CronetEngine changeQuicEngineToIp(Context context,String ip,boolean useQuic){
		Logger2.logInfoTagged(TAG,"changeQuicEngineToIp ip ="+ip+", useQuic:"+useQuic);
		// The same IP returns the current QUIC engine untouched, even when useQuic differs from
		// the last call.
		if(mLastIp != null && mLastIp.equals(ip)) {
			Logger2.logInfoTagged(TAG, "changeQuicEngineToIp >> same ip. just return.");
			return quicConnection;
		}
		mLastIp = ip;
		if(!useQuic) {
			mLastUseQuic = useQuic;
		}
		Logger2.logInfoTagged(TAG,"changeQuicEngineToIp >> 是否使用quic："+mLastUseQuic);
		// An empty IP still becomes mLastIp but builds nothing, so the existing engine is
		// returned.
		if(!TextUtils.isEmpty(ip)) {
			//使用Experimental 模式可以直接设置host_resolver_rules 从而直接访问某一个指定的ip地址
			ExperimentalCronetEngine.Builder builder = new ExperimentalCronetEngine.Builder(context);
			builder.enableHttpCache(1, 100 * 1024).enableHttp2(true).enableQuic(mLastUseQuic);
			//设置host_resolver_rules 直接访问某一个指定的ip地址
			try {
				JSONObject jsonObject = new JSONObject();
				StringBuilder sb = new StringBuilder();
				sb.append("MAP " + ApiConstant.getDomainName() + " " + ip + ":" + ApiConstant.getDomainPort() + ",");
				jsonObject.put("host_resolver_rules", sb);
				builder.setExperimentalOptions(new JSONObject().put("HostResolverRules", jsonObject).toString());
				Logger2.logInfoTagged(TAG,"changeQuicEngineToIp >> rules："+sb);
			} catch (Exception e) {
				e.printStackTrace();
			}
			shutdownQuicEngine();
			quicConnection = builder.build();
		}
		return quicConnection;
	}
	
	public CronetEngine changeQuicEngineToDomian(Context context){
		Logger2.logInfoTagged(TAG,"changeQuicEngineToDomian..");
		mLastIp = null;
		ExperimentalCronetEngine.Builder builder = new ExperimentalCronetEngine.Builder(context);
		builder.enableHttpCache(1, 100 * 1024).enableHttp2(true).enableQuic(true);
		// Rebuilds every time, even when already on the domain engine, and the cleared mLastIp
		// lets the next IP switch proceed.
		shutdownQuicEngine();
		quicConnection = builder.build();
		return quicConnection;
	}
	
	private void shutdownQuicEngine() {
		// Shutdown errors are logged and ignored, so the replacement engine is still built.
		if (quicConnection != null) {
			try {
				quicConnection.shutdown();
			} catch (Exception e) {
				Logger2.logInfoTagged(TAG, "shutdownQuicEngine >> " + e);
			}
		}
	}
	
	public CronetEngine getHttpEngine(Context context){
		// With mLastIp cleared, a later changeQuicEngineToIp with the previous IP rebuilds the
		// QUIC engine instead of returning early.
		mLastIp = null;
		if(httpConnection == null) {
			CronetEngine.Builder builder = new CronetEngine.Builder(context);
			builder.enableHttpCache(1, 100 * 1024).enableHttp2(true)
					.enableQuic(false);
			httpConnection = builder.build();
		}
		return httpConnection;
	}
	

}
