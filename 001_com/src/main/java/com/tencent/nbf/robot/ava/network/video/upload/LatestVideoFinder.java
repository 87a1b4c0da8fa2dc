/*
 * Picks the oldest valid upload candidate in the common "video" folder. Files are sorted by
 * last-modified time, ascending, and the first whose name parses into a valid VideoInfo is
 * returned. The result is null when the folder is empty, unreadable or has no match.
 */
package com.tencent.nbf.robot.ava.network.video.upload;

import com.tencent.ngg.wupdata.utils.FileUtil;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

public class LatestVideoFinder {

	public static VideoInfo findLatest() {
		File dir = new File(FileUtil.getCommonPath("video"));
		// listFiles returns null when the path is not a directory or cannot be read.
		File[] files = dir.listFiles();
		if (files != null && files.length > 0) {
			Arrays.sort(files, new Comparator() {
				@Override
				public int compare(Object o1, Object o2) {
					return compareFiles((File) o1, (File) o2);
				}

				// 按修改时间升序,最旧的在前面
				public int compareFiles(final File file1, final File file2) {
					// The sign of the long difference is returned instead of casting it to int,
					// because a cast could flip the sign for times far apart.
					long value = file1.lastModified() - file2.lastModified();
					if (value > 0) {
						return 1;
					} else if (value < 0) {
						return -1;
					} else {
						return 0;
					}
				}
			});

			for (int i = 0; i < files.length; i++) {
				VideoInfo info = new VideoInfo(files[i].getPath());
				if (info != null && info.isValid()) {
					return info;
				}
			}
		}

		return null;
	}
}
