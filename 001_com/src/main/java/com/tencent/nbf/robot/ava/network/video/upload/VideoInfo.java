/*
 * Parses a video file name of the form wzrobot##openId##gameId##videoId.mp4 into its three IDs.
 * Any other name, an empty path, a missing file or a directory leaves every field null, so isValid
 * reports false.
 */
package com.tencent.nbf.robot.ava.network.video.upload;

import android.text.TextUtils;

import java.io.File;

public class VideoInfo {

	private String openId;

	private String gameId;

	private String videoId;

	private String path;

	public VideoInfo(String videoPath) {
		if (!TextUtils.isEmpty(videoPath)) {
			File file = new File(videoPath);
			if (file != null && file.exists() && !file.isDirectory()) {
				String[] sections = file.getName().split("##");
				if (sections.length == 4 && "wzrobot".equals(sections[0])) {
					if (sections[3].endsWith(".mp4")) {
						path = videoPath;
						openId = sections[1];
						gameId = sections[2];
						int len = sections[3].length();
						// Strips the extension: a sections[3] of "v9.mp4" gives videoId "v9". A
						// bare ".mp4" gives an empty id, which isValid rejects, as it does an
						// empty openId from a name like "wzrobot####g##v.mp4".
						videoId = sections[3].substring(0, len - ".mp4".length());
					}
				}
			}
		}
	}

	public String getOpenId() {
		return openId;
	}

	public String getGameId() {
		return gameId;
	}

	public String getVideoId() {
		return videoId;
	}

	public String getPath() {
		return path;
	}

	public boolean isValid() {
		return !TextUtils.isEmpty(openId) && !TextUtils.isEmpty(gameId) && !TextUtils
				.isEmpty(videoId);
	}
}
