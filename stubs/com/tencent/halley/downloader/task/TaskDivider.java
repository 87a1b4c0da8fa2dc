package com.tencent.halley.downloader.task;

import com.tencent.halley.downloader.task.section.DataSection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the Halley downloader's section table (not served by any registry). Its text form,
 * kept in the ".bdcfg" file beside a temp file, is "lastModified,totalLen" followed by
 * ";start,received,written,end" for each section.
 */
public class TaskDivider {
    public long lastModified;
    public long totalLen;
    private final List<DataSection> sections = new ArrayList<>();

    /**
     * Reads a text written by toDbText; an empty or malformed text gives an empty divider.
     */
    public TaskDivider(String dbText) {
        if (dbText == null || dbText.isEmpty()) {
            return;
        }
        try {
            String[] parts = dbText.split(";");
            String[] head = parts[0].split(",");
            long modified = Long.parseLong(head[0]);
            long total = Long.parseLong(head[1]);
            List<DataSection> list = new ArrayList<>();
            for (int i = 1; i < parts.length; i++) {
                String[] v = parts[i].split(",");
                list.add(new DataSection(this, Long.parseLong(v[0]), Long.parseLong(v[1]),
                        Long.parseLong(v[2]), Long.parseLong(v[3])));
            }
            totalLen = total;
            lastModified = modified;
            if (!addStaticSections(list)) {
                totalLen = 0;
            }
        } catch (RuntimeException e) {
            sections.clear();
            totalLen = 0;
        }
    }

    /**
     * Takes the sections only when they lie inside 0..totalLen, in order and without overlap.
     */
    public synchronized boolean addStaticSections(List<DataSection> list) {
        if (list == null || list.isEmpty() || totalLen <= 0) {
            return false;
        }
        List<DataSection> sorted = new ArrayList<>(list);
        Collections.sort(sorted, new Comparator<DataSection>() {
            @Override
            public int compare(DataSection a, DataSection b) {
                return Long.compare(a.start, b.start);
            }
        });
        long last = 0;
        for (DataSection s : sorted) {
            if (s.start < last || s.written < s.start || s.written > s.end || s.end > totalLen) {
                return false;
            }
            last = s.end;
        }
        sections.clear();
        sections.addAll(sorted);
        return true;
    }

    public synchronized List<DataSection> getSections() {
        return new ArrayList<>(sections);
    }

    /** Bytes already written, summed over the sections. */
    public synchronized long getWrittenLength() {
        long sum = 0;
        for (DataSection s : sections) {
            sum += s.written - s.start;
        }
        return sum;
    }

    public synchronized String toDbText() {
        StringBuilder sb = new StringBuilder();
        sb.append(lastModified).append(',').append(totalLen);
        for (DataSection s : sections) {
            sb.append(';').append(s.start).append(',').append(s.received).append(',')
                    .append(s.written).append(',').append(s.end);
        }
        return sb.toString();
    }
}
