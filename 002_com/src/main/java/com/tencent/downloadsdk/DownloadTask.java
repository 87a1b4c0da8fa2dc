/*
 * Represents one download: it receives the downloader library's listener events, keeps lengths,
 * save location and content type in step with TaskTable, and forwards each event to the app's
 * DownloadCallback listeners. Only the Subloop listener methods do work; each updates fields and
 * the table first, then calls callback, a Dispatcher that loops over the registered listeners.
 * Detection must come before progress reaches listeners, because onTaskReceivedSubloop checks the
 * detected flag that onTaskDetectedSubloop sets. On completion a persistent task is added to
 * CompletedTaskStore and removed from the downloader.
 */
package com.tencent.downloadsdk;

import android.text.TextUtils;

import com.tencent.downloadsdk.database.TaskTable;
import com.tencent.halley.HalleyAgent;
import com.tencent.halley.downloader.DownloaderTask;
import com.tencent.halley.downloader.DownloaderTaskListener;
import com.tencent.halley.downloader.DownloaderTaskPriority;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class DownloadTask implements DownloaderTaskListener {
	public int taskType;
	public String taskId;
	public String name;
	public DownloaderTaskPriority priority = DownloaderTaskPriority.NORMAL;
	public String lastUrl;
	public long startOffset;
	public long endOffset;
	public String urls;
	public List<String> urlList;
	public boolean persistent = true;
	public boolean resumable = true;
	public long receivedLength = 0;
	public long checkpointLength = -1;
	public long totalLength = 0;
	public String saveDir = null;
	public String saveName = null;
	/**
	 * -1 until loadTask or refreshLastModified stores the file's modification time.
	 */
	public long lastModified = -1;
	public boolean rangeable = true;
	/**
	 * Each task owns its own TaskTable, and that class locks per instance, so different tasks do
	 * not share a lock.
	 */
	private TaskTable taskTable = new TaskTable();
	private ArrayList<DownloadCallback> listeners = new ArrayList();
	private HashMap<String, String> extraParams = new HashMap();
	private boolean detected = false;
	public boolean hasError = false;
	public boolean cancelled = false;
	public boolean needsRetry = false;
	public boolean multiUrl = false;
	private String contentType;
	private String contentDisposition;
	private String uniqueTag;
	public long cachedTotal = -1;
	/**
	 * The constructor sets this to a Dispatcher; volatile makes a later reassignment visible to
	 * other threads.
	 */
	protected volatile DownloadCallback callback;

	/**
	 * Rounds to two decimals: 1536 bytes gives 1.5, and 1000 bytes gives 0.9765625, times 100 is
	 * 97.66, rounded to 98, so 0.98.
	 */
	public static double bytesToKb(long bytes) {
		return Math.round((double) bytes / 1024 * 100) / (double) 100;
	}

	/**
	 * Type 2 and id "abc" give "2-abc"; a null id is appended as "null".
	 */
	public static String buildKey(int type, String id) {
		StringBuffer strBuf = new StringBuffer();
		strBuf.append(String.valueOf(type)).append("-").append(id);
		return strBuf.toString();
	}

	/**
	 * Stores receivedLength with the file's modification time; if the file is missing, neither the
	 * table nor lastModified changes.
	 */
	private void refreshLastModified(boolean completed) {
		String targetPath;
		// While incomplete, persistent downloads are written to a ".yyb" file
		if (completed || !persistent) {
			targetPath = getSavePath();
		} else {
			targetPath = getSavePath() + ".yyb";
		}
		File target = new File(targetPath);
		if (target.exists()) {
			long lastModify = target.lastModified();
			taskTable.updateProgress(taskType, taskId, receivedLength, lastModify);
			lastModified = lastModify;
		}
	}

	public void addListener(DownloadCallback callback) {
		// contains uses equals, so the same callback added twice is kept once.
		if (listeners.contains(callback)) {
			return;
		}
		listeners.add(callback);
	}

	/**
	 * loadTask runs first and overwrites the lengths and save location from the stored row;
	 * without a row the result is false.
	 */
	public boolean isValid() {
		return taskTable.loadTask(this) && isDownloadComplete();
	}

	public String getContentType() {
		return contentType;
	}

	public String getSavePath() {
		return TextUtils.isEmpty(saveName) ? null : (saveDir + "/" + saveName);
	}

	/**
	 * Needs the file to exist and a positive total equal to the received count: 500 of 500 passes,
	 * 0 of 0 and 400 of 500 fail.
	 */
	public boolean isDownloadComplete() {
		return TextUtils.isEmpty(getSavePath()) ? false
				: (new File(getSavePath()).exists() && this.totalLength > 0L && this.totalLength == this.receivedLength);
	}

	public String getKey() {
		return buildKey(taskType, taskId);
	}

	@Override
	public boolean equals(Object other) {
		if (other == null || !(other instanceof DownloadTask)) {
			return false;
		}
		DownloadTask otherTask = (DownloadTask) other;
		// Identity is type plus id, the same pair hashCode and getKey use.
		return otherTask.taskType == this.taskType && TextUtils.equals(otherTask.taskId, this.taskId);
	}

	/**
	 * Catches Throwable, so even Errors that Dispatcher's per-listener catch of Exception lets
	 * through are dropped here.
	 */
	public void notifyCreated() {
		try {
			if (callback != null) {
				callback.onCreated(taskType, taskId, getSavePath());
			}
		} catch (Throwable e) {
		}
	}

	@Override
	public int hashCode() {
		// Type 1 with a null id gives 37 * (37 + 1) + 0 = 1406.
		int hashMultiplier = 37;
		int result = 1;
		result = hashMultiplier * result + Integer.valueOf(taskType).hashCode();
		result = hashMultiplier * result + (taskId == null ? 0 : taskId.hashCode());
		return result;
	}

	@Override
	public void onTaskPendingMainloop(DownloaderTask task) {
	}

	@Override
	public void onTaskPausedMainloop(DownloaderTask task) {
	}

	@Override
	public void onTaskStartedMainloop(DownloaderTask task) {
	}

	@Override
	public void onTaskStartedSubloop(DownloaderTask task) {
		// The report key is the downloader's unique key with a "reportKey:" prefix, sent right
		// after onStart.
		if (callback != null) {
			callback.onStart(taskType, taskId);
			callback.onReportKey(taskType, taskId, "reportKey:" + task.getUniqueKey());
		}
	}

	@Override
	public void onTaskReceivedMainloop(DownloaderTask task) {
	}

	@Override
	public void onTaskReceivedSubloop(DownloaderTask task) {
		long currReceivedLength = task.getReceivedLength();
		// Only a changed, positive count triggers a table write, so repeated reports of the same
		// count skip the database.
		if (receivedLength != currReceivedLength && currReceivedLength > 0) {
			receivedLength = currReceivedLength;
			refreshLastModified(false);
		}
		if (detected && callback != null) {
			callback.onProgress(taskType, taskId, totalLength,
					receivedLength, bytesToKb(task.getRealTimeSpeed()));
		}
	}

	@Override
	public void onTaskDetectedMainloop(DownloaderTask task) {
	}

	@Override
	public void onTaskDetectedSubloop(DownloaderTask task) {
		// The row is upserted first because the update calls below never insert; status is written
		// as 0.
		taskTable.upsertTask(taskType, taskId, urls, 0, priority.ordinal(), saveDir, saveName);
		totalLength = task.getTotalLength();
		receivedLength = task.getReceivedLength();
		contentType = task.getContentType();
		contentDisposition = task.getContentDisposition();
		// If no save name was given, the name chosen by the downloader is adopted and stored, so
		// getSavePath resolves for onDetected.
		if (TextUtils.isEmpty(saveName)) {
			saveName = task.getRealSaveName();
			taskTable.updateSaveName(taskType, taskId, saveName);
		}
		// rangeable comes from this object's field, not from the downloader task.
		taskTable.updateTotalLength(taskType, taskId, totalLength, rangeable);
		if (callback != null) {
			callback.onDetected(taskType, taskId, totalLength,
					getSavePath(), getContentType());
		}
		detected = true;
	}

	@Override
	public void onTaskCompletedMainloop(DownloaderTask paramDownloaderTask) {
	}

	@Override
	public void onTaskCompletedSubloop(DownloaderTask task) {
		// Added before listeners hear onCompleted, so a listener can already find it in the store.
		if (persistent) {
			CompletedTaskStore.getInstance().add(taskType, taskId, getSavePath());
		}
		receivedLength = task.getReceivedLength();
		// true selects the final path, without the .yyb suffix used while incomplete.
		refreshLastModified(true);
		try {
			// Errors while deleting are printed and do not block the completion callback.
			HalleyAgent.getDownloader(null).deleteTask(task, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (callback != null) {
			callback.onCompleted(taskType, taskId, getSavePath(), getContentType());
		}
	}

	@Override
	public void onTaskFailedMainloop(DownloaderTask paramDownloaderTask) {
	}

	@Override
	public void onTaskFailedSubloop(DownloaderTask task) {
		// Saves the progress reached against the partial file before reporting the fail code with
		// no response bytes.
		receivedLength = task.getReceivedLength();
		refreshLastModified(false);
		if (callback != null)
			callback.onFailed(taskType, taskId, task.getFailCode(), null, getSavePath());
	}

	@Override
	public void onTaskPausedSubloop(DownloaderTask task) {
		if (callback != null)
			callback.onPaused(taskType, taskId);
	}

	public DownloadTask(int taskType, String taskId, long startOffset, long endOffset,
			String saveDir, String saveName, List<String> urls) {
		// The list needs at least one URL: the first becomes the main URL, and with two or more
		// the last becomes lastUrl; urlList stays null because multiUrl is false.
		this(taskType, taskId, startOffset, endOffset, saveDir, saveName, urls.get(0), null,
				urls.size() > 1 ? urls.get(urls.size() - 1) : null, false);
	}

	public DownloadTask(int taskType, String taskId, long startOffset, long endOffset,
			String saveDir, String saveName, String singleUrl, List<String> multiUrls, String lastUrl,
			boolean multiUrl) {
		this.taskType = taskType;
		this.taskId = taskId;
		this.startOffset = startOffset;
		this.endOffset = endOffset;
		this.urls = singleUrl;
		this.urlList = ((multiUrl) ? multiUrls : null);
		this.lastUrl = lastUrl;
		this.multiUrl = multiUrl;
		this.callback = new Dispatcher();
		if (!TextUtils.isEmpty(saveDir)) {
			this.saveDir = saveDir;
		}
		if (!TextUtils.isEmpty(saveName)) {
			this.saveName = saveName;
		}
		uniqueTag = buildKey(this.taskType, this.taskId) + "_" + System.currentTimeMillis();

		// A stored row for this type and id overrides the save dir and name given above and fills
		// lengths, priority, lastModified and rangeable.
		taskTable.loadTask(this);
	}

	// Forwards each callback to all registered listeners
	private class Dispatcher implements DownloadCallback {
		private Dispatcher() {
		}

		@Override
		public void onStart(int taskType, String taskId) {
			Iterator ite = listeners.iterator();
			while (ite.hasNext()) {
				DownloadCallback callback = (DownloadCallback) ite.next();
				try {
					callback.onStart(taskType, taskId);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onProgress(int taskType, String taskId, long totalLength, long receivedLength,
				double realSpeedKB) {
			Iterator ite = listeners.iterator();
			while (ite.hasNext()) {
				DownloadCallback callback = (DownloadCallback) ite.next();
				try {
					callback.onProgress(taskType, taskId, totalLength, receivedLength, realSpeedKB);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onFailed(int taskType, String taskId, int failCode, byte[] response,
				String realSavePath) {
			Iterator ite = listeners.iterator();
			while (ite.hasNext()) {
				DownloadCallback callback = (DownloadCallback) ite.next();
				try {
					callback.onFailed(taskType, taskId, failCode, response, realSavePath);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onDetected(int taskType, String taskId, long totalLength, String realSavePath,
				String contentType) {
			Iterator ite = listeners.iterator();
			while (ite.hasNext()) {
				DownloadCallback callback = (DownloadCallback) ite.next();
				try {
					callback.onDetected(taskType, taskId, totalLength, realSavePath, contentType);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onCreated(int taskType, String taskId, String realSavePath) {
			Iterator ite = listeners.iterator();
			while (ite.hasNext()) {
				DownloadCallback callback = (DownloadCallback) ite.next();
				try {
					callback.onCreated(taskType, taskId, realSavePath);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onCompleted(int taskType, String taskId, String realSavePath,
				String contentType) {
			Iterator ite = listeners.iterator();
			while (ite.hasNext()) {
				DownloadCallback callback = (DownloadCallback) ite.next();
				try {
					callback.onCompleted(taskType, taskId, realSavePath, contentType);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onPaused(int taskType, String taskId) {
			Iterator ite = listeners.iterator();
			while (ite.hasNext()) {
				DownloadCallback callback = (DownloadCallback) ite.next();
				try {
					callback.onPaused(taskType, taskId);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onReportKey(int taskType, String taskId, String reportKey) {
			Iterator ite = listeners.iterator();
			while (ite.hasNext()) {
				DownloadCallback callback = (DownloadCallback) ite.next();
				try {
					callback.onReportKey(taskType, taskId, reportKey);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
