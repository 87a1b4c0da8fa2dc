/*
 * Sends connection statistics to the server asynchronously. reportLogInfo wraps the caller's bytes
 * in one StatReportItem inside a StatReportRequest and hands it to NggNetwork. The request
 * listener only logs success or failure. A single process-wide instance is created lazily by
 * getInstance, and the class holds no other state.
 */
package com.tencent.cgcore.network.push.keep_alive.core.common.stat;

import android.util.Pair;

import com.qq.taf.jce.JceStruct;
import com.tencent.ngg.api.network.NggNetwork;
import com.tencent.ngg.api.network.RequestListener;
import com.tencent.ngg.utils.Logger2;
import com.tencent.ngg.wupdata.jce.StatReportItem;
import com.tencent.ngg.wupdata.jce.StatReportRequest;

import java.util.ArrayList;
import java.util.List;

public class ConnectionReportProcessor
{
	public static final String TAG = "ConnectionReportProcessor";
	public static final int CONNECT_KEEP_OCCUR_SCENCE = 2;//长链接场景

	private static ConnectionReportProcessor sInstance;

	/**
	 * Double-checked creation: the outer null check avoids locking once the instance exists, and
	 * the inner check stops two threads that both saw null from creating two instances.
	 */
	public static ConnectionReportProcessor getInstance()
	{
		if (sInstance == null)
		{
			synchronized (ConnectionReportProcessor.class)
			{
				if (sInstance == null)
				{
					sInstance = new ConnectionReportProcessor();
				}
			}
		}

		return sInstance;
	}

	private ConnectionReportProcessor()
	{
	}

	/**
	 * 默认使用CONNECT_KEEP_OCCUR_SCENCE
	 */
	public void reportLogInfo(final int logReportType, byte[] reportData) {
		// Null or empty data is dropped silently: nothing is sent and no listener runs.
		if (reportData == null || reportData.length == 0) {
			return;
		}

		long curTimeMs = System.currentTimeMillis();

		// The literal 2 equals CONNECT_KEEP_OCCUR_SCENCE. The timestamp is taken when this method
		// is called, not when the request is sent.
		StatReportItem item = new StatReportItem(logReportType, curTimeMs, 2, reportData, null);
		StatReportRequest reportRequest = new StatReportRequest();
		reportRequest.statReport = new ArrayList<StatReportItem>();
		reportRequest.statReport.add(item);
		reportRequest.logLevel = 100;
		
		// Returns at once; the outcome arrives only through this listener. It logs the report type
		// and sequence number, and does not retry or inform the caller. logReportType is declared
		// final so the anonymous listener can use it.
		NggNetwork.sendAsyncRequest(reportRequest, new RequestListener() {

			@Override
			public void onRequestSuccess(int seq, List<Pair<JceStruct, JceStruct>> pairs) {
				
				Logger2.logDebugTagged(TAG, "report succ, logReportType = " + logReportType + ", seq = " + seq);
			}

			@Override
			public void onRequestFailed(int seq, int errorCode, List<Pair<JceStruct, JceStruct>> pairs) {
				
				Logger2.logWarnTagged(TAG, "report failed, logReportType = " + logReportType + ", seq = " + seq);
			}
			
		});
	}
}
