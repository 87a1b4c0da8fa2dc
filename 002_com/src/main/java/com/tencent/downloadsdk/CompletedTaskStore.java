/*
 * Keeps a process-wide, in-memory list of finished downloads, each with its type, id and saved
 * path, behind one shared instance. add, remove and exists2 synchronize on that instance. add
 * appends without checking for duplicates, and both lookups scan the whole list, keeping the last
 * entry that matches.
 */
package com.tencent.downloadsdk;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CompletedTaskStore {
	private static CompletedTaskStore instance = new CompletedTaskStore();
	private List<CompletedEntry> entries = new ArrayList();

	public static CompletedTaskStore getInstance() {
		return instance;
	}

	public synchronized void remove(int type, String id) {
		CompletedEntry entry = null;
		for (CompletedEntry finder : entries) {
			if ((finder.type == type) && (finder.id.equals(id))) {
				entry = finder;
			}
		}
		if (entry != null) {
			entries.remove(entry);
		}
	}

	public synchronized void add(int type, String id, String path) {
		CompletedEntry entry = new CompletedEntry(type, id, path);
		entries.add(entry);
	}

	public synchronized boolean exists2(int type, String id) {
		CompletedEntry entry = null;
		for (CompletedEntry finder : entries) {
			if ((finder.type == type) && (finder.id.equals(id))) {
				entry = finder;
			}
		}
		// An entry whose file has since been deleted counts as absent but stays in the list.
		return entry != null && new File(entry.path).exists();
	}

	private CompletedTaskStore() {
	}

	private static final class CompletedEntry {
		public int type;
		public String id;
		public String path;

		public CompletedEntry(int type, String id, String path) {
			this.type = type;
			this.id = (TextUtils.isEmpty(id) ? "" : id);
			this.path = (TextUtils.isEmpty(path) ? "" : path);
		}
	}
}
