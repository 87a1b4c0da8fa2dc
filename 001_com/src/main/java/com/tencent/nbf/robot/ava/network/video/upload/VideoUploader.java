/*
 * requestUpload starts a chain only from IDLE. Each finished task calls onResult on its upload
 * thread, which posts a toast to the main looper and then either deletes the file and starts the
 * next task or drops back to IDLE. status and currentTask are shared between the caller's thread
 * and the upload threads, guarded by this instance's lock.
 */
package com.tencent.nbf.robot.ava.network.video.upload;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.basecore.utils.NBFToast;

/**
 * Process-wide singleton that uploads videos one at a time, oldest first, until the folder holds
 * no valid video or an upload or delete fails. Then the status goes back to IDLE.
 */
public class VideoUploader implements VideoUploadTask.UploadListener {

	private static final String TAG = VideoUploader.class.getSimpleName();

	private static final VideoUploader INSTANCE = new VideoUploader();

	private VideoUploadTask currentTask;

	private Status status = Status.IDLE;

	@Override
	public void onResult(final VideoUploadTask task, int errorCode, String errMsg) {
		// Results from any task other than the current one are ignored.
		if (currentTask == task) {
			if (errorCode == 0) {
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						NBFToast.makeText(AppContextHolder.getAppContext(), task.getVideoInfo().getPath() + "上传成功", Toast.LENGTH_SHORT).show();
					}
				});

				// The finder returns the oldest valid file, so a file that could not be deleted
				// would be picked and uploaded again. Stopping here avoids that loop.
				if (task.deleteVideoFile()) {
					startNextUpload();
				} else {
					synchronized (this) {
						status = Status.IDLE;
					}
				}


			} else {
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						NBFToast.makeText(AppContextHolder.getAppContext(), task.getVideoInfo().getPath() + "上传失败", Toast.LENGTH_SHORT).show();
					}
				});
				synchronized (this) {
					status = Status.IDLE;
				}
			}
		}
	}

	private VideoUploader() {

	}

	public static VideoUploader getInstance() {
		return INSTANCE;
	}

	private synchronized void startNextUpload() {
		VideoInfo videoInfo = LatestVideoFinder.findLatest();
		// No valid file left ends the chain and allows the next requestUpload.
		if (videoInfo == null) {
			status = Status.IDLE;

		} else {
			currentTask = new VideoUploadTask(videoInfo);
			currentTask.setListener(this);
			currentTask.start();
		}
	}

	/**
	 * Returns false and does nothing while a chain is already running.
	 */
	public synchronized boolean requestUpload() {
		if (status == Status.IDLE) {
			status = Status.UPLOADING;
			startNextUpload();
			return true;
		}

		return false;
	}

	enum Status {
		UPLOADING,
		IDLE;
	}
}
