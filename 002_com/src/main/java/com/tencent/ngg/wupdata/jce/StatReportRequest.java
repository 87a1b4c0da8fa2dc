/*
 * Wraps a log level and a list of StatReportItem records as a JCE struct under tags 0 and 1. A
 * static one-element list, filled once with a default StatReportItem, tells readFrom the element
 * type to decode for tag 1. writeTo leaves out a null list, and both tags are optional on read.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class StatReportRequest extends JceStruct {
    /**
     * This list is shared by every instance and is only passed to the stream as a type sample,
     * which is why it holds exactly one default item.
     */
    static ArrayList<StatReportItem> cache_statReport;

    static {
        // ArrayList<com.tencent.ngg.wupdata.jce.StatReportItem>
        cache_statReport = new ArrayList<StatReportItem>();
        StatReportItem _item = new StatReportItem();
        cache_statReport.add(_item);
    }

    public int logLevel = 0;
    /**
     * Defaults to null, so a default instance writes only tag 0.
     */
    public ArrayList<StatReportItem> statReport = null;

    public StatReportRequest() {
    }

    public StatReportRequest(int logLevel, ArrayList<StatReportItem> statReport) {
        this.logLevel = logLevel;
        this.statReport = statReport;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.logLevel, 0);
        // A null list skips tag 1 entirely; readFrom treats that tag as optional.
        if (null != this.statReport) {
            _os.write(this.statReport, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.logLevel = _is.read(this.logLevel, 0, false);
        // Unchecked cast of the Object that the stream decodes using cache_statReport as its
        // sample.
        this.statReport = (ArrayList<StatReportItem>) _is.read(
                cache_statReport, 1, false);
    }
}
