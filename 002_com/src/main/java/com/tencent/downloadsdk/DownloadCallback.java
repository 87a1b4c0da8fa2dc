/*
 * Declares the events one download reports, each tagged with the task's type and id: creation,
 * start, report key, size detection, progress, pause, completion and failure with a code.
 */
package com.tencent.downloadsdk;

public abstract interface DownloadCallback {
	public abstract void onStart(int type, String taskId);

	/**
	 * DownloadTask passes speed in kilobytes rounded to two decimals.
	 */
	public abstract void onProgress(int type, String taskId, long totalLen, long receivedLen,
			double speed);

	public abstract void onFailed(int type, String taskId, int code, byte[] response,
			String realPath);

	public abstract void onDetected(int type, String taskId, long totalLength, String realPath,
			String contentType);

	public abstract void onCompleted(int type, String taskId, String path, String contentType);

	public abstract void onPaused(int type, String taskId);
	
	public abstract void onCreated(int type, String taskId, String realPath);

	public abstract void onReportKey(int type, String taskId, String reportKey);
}
