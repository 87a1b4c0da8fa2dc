/*
 * Uploads one parsed video on its own thread as the raw body of an HTTPS POST, with the open, game
 * and video IDs sent as request headers. The outcome goes to the listener as a code: -1 for no
 * info, -2 for an invalid name, -3 for a missing or non-regular file, 0 for an HTTP 200 reply and
 * -4 for any other status or an exception. deleteVideoFile lets the caller remove the file
 * afterwards.
 */
package com.tencent.nbf.robot.ava.network.video.upload;

import android.annotation.TargetApi;

import com.tencent.nbf.basecore.api.log.NBFLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class VideoUploadTask implements Runnable {

	private static final String TAG = VideoUploadTask.class.getSimpleName();

	public interface UploadListener {
		void onResult(VideoUploadTask task, int errorCode, String errMsg);
	}

	private VideoInfo videoInfo;

	private UploadListener listener;

	private boolean cancelled = false;

	public VideoUploadTask(VideoInfo info) {
		videoInfo = info;
	}

	public void setListener(UploadListener listener) {
		this.listener = listener;
	}

	public VideoInfo getVideoInfo() {
		return videoInfo;
	}

	/**
	 * Returns false for missing or invalid info. A file that is already gone counts as deleted, so
	 * the caller can move on.
	 */
	public boolean deleteVideoFile() {
		if (videoInfo == null || !videoInfo.isValid()) {
			return false;
		}

		File file = new File(videoInfo.getPath());
		if (!file.exists()) {
			return true;
		}

		return file.delete();
	}

	@TargetApi(8)
	public void start() {
		// Each call spawns a new thread running run(), so the listener is invoked on that
		// background thread, not on the caller's.
		Thread thread = new Thread(this);
		thread.start();
	}

	@Override
	public void run() {
		FileInputStream is = null;
		OutputStream os = null;
		HttpsURLConnection conn = null;
		try {
			if (videoInfo == null) {
				if (listener != null) {
					listener.onResult(this, -1, "video info is null");
				}

				return;
			}

			if (!videoInfo.isValid()) {
				if (listener != null) {
					listener.onResult(this, -2, "video info is incorrect");
				}

				return;
			}

			File file = new File(videoInfo.getPath());
			if ((!file.exists()) || (!file.isFile())) {
				if (listener != null) {
					listener.onResult(this, -3, "video file is not exits");
				}

				return;
			}

			conn = (HttpsURLConnection) (new URL("https://upload.example/uploadvideoclip")
					.openConnection());
			conn.setRequestMethod("POST");
			conn.setRequestProperty("openid", videoInfo.getOpenId());
			conn.setRequestProperty("gameid", videoInfo.getGameId());
			conn.setRequestProperty("videoid", videoInfo.getVideoId());

			os = conn.getOutputStream();
			is = new FileInputStream(file);

			int len = 0;
			byte[] buffer = new byte[1024];
			// Streams the file in 1 KB chunks, and read returns -1 at end of file, which ends the
			// loop. When cancelled is set, writing stops but the response code is still read.
			while ((len = is.read(buffer)) > 0) {
				if (cancelled) {
					break;
				}

				os.write(buffer, 0, len);
			}

			// Streams are closed here on the normal path. The catch block closes them only when an
			// exception skipped these lines, and finally disconnects on every path, including the
			// early success return.
			is.close();
			os.close();

			if (conn.getResponseCode() == 200) {
				BufferedReader reader = new BufferedReader(new InputStreamReader(conn
						.getInputStream(), "UTF-8"));
				StringBuilder builder = new StringBuilder();
				String line;
				try {
					while ((line = reader.readLine()) != null) {
						builder.append(line);
					}
				} finally {
					reader.close();
				}

				if (listener != null) {
					listener.onResult(this, 0, "upload success");
				}

				return;
			}
		} catch (Exception e) {
			NBFLog.e(TAG, e.getMessage());
			try {
				if (is != null) {
					is.close();
				}

				if (os != null) {
					os.close();
				}
			} catch (IOException closeError) {
				NBFLog.e(TAG, e);
			}
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}

		if (listener != null) {
			listener.onResult(this, -4, "fail unknown");
		}
	}
}
