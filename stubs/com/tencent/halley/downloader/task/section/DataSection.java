package com.tencent.halley.downloader.task.section;

import com.tencent.halley.downloader.task.TaskDivider;

/**
 * Stand-in for a Halley download section (not served by any registry): the bytes from start to end
 * (exclusive), of which start..written are already in the file.
 */
public class DataSection {
    public final TaskDivider divider;
    public final long start;
    public volatile long received;
    public volatile long written;
    public final long end;

    public DataSection(TaskDivider divider, long start, long received, long written, long end) {
        this.divider = divider;
        this.start = start;
        this.received = received;
        this.written = written;
        this.end = end;
    }

    public boolean isDone() {
        return written >= end;
    }
}
