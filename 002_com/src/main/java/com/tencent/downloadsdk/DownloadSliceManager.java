/*
 * Loads the stored slices of one download from the segment table, keyed by URL, and writes them
 * out as a section list. The constructor drops the stored slices when their lengths do not sum to
 * the expected total. save maps each slice to a section and, when the divider accepts them, writes
 * the divider's text with writeUTF.
 */
package com.tencent.downloadsdk;

import android.text.TextUtils;

import com.tencent.downloadsdk.database.SegmentTable;
import com.tencent.halley.downloader.task.TaskDivider;
import com.tencent.halley.downloader.task.section.DataSection;

import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DownloadSliceManager {
	private SegmentTable fileTable;
	public ArrayList<SliceInfo> segments;
	private String url;
	private long totalLength = 0L;

	public DownloadSliceManager(String url, long totalLength) {
		this.url = url;
		if (TextUtils.isEmpty(this.url)) {
			return;
		}
		fileTable = new SegmentTable();
		segments = fileTable.querySegments(this.url);
		if (segments == null) {
			segments = new ArrayList();
		}
		if (!segments.isEmpty()) {
			for (int i = 0; i < segments.size(); i++) {
				this.totalLength += segments.get(i).totalLength;
			}
			// Example: slices of 100, 100 and 50 sum to 250; if 300 is expected, the list is
			// emptied and its rows deleted.
			if (totalLength != this.totalLength) {
				segments.clear();
				fileTable.deleteSegments(this.url);
			}
		}
	}

	public void deleteRecords() {
		if (fileTable != null){
			fileTable.deleteSegments(url);
		}
	}

	public void save(String saveFullPath, long lastModify) {
		TaskDivider divider = new TaskDivider("");
		divider.lastModified = lastModify;
		divider.totalLen = this.totalLength;
		List<DataSection> list = new ArrayList();
		Iterator ite = segments.iterator();
		while (ite.hasNext()) {
			SliceInfo sliceInfo = (SliceInfo) ite.next();
			// For a slice at 1000 with 200 saved of 500, the section gets 1000, 1200, 1200 and
			// 1500.
			long endOffset = sliceInfo.startPos + sliceInfo.savedLength;
			DataSection section = new DataSection(divider, sliceInfo.startPos,
					endOffset, endOffset, sliceInfo.startPos + sliceInfo.totalLength);
			list.add(section);
		}
		if (divider.addStaticSections(list))
			try {
				RandomAccessFile raf = new RandomAccessFile(saveFullPath, "rw");
				raf.writeUTF(divider.toDbText());
				raf.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
}
