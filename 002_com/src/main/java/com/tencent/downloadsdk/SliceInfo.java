package com.tencent.downloadsdk;

/**
 * One stored slice of a download: it covers totalLength bytes from startPos, of which savedLength
 * are on disk.
 */
public class SliceInfo {
	public String taskId;
	public long segId;
	public String url;
	public long totalLength;
	public long startPos;
	public long savedLength;
	public long lastSaved;
}
