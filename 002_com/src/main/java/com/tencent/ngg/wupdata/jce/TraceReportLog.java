package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import java.util.ArrayList;

/**
 * Log payload (STLogItem subtype 9) carrying the collected traces.
 */
public final class TraceReportLog extends JceStruct {

    static ArrayList<Trace> cache_traces = new ArrayList<Trace>();

    static {
        cache_traces.add(new Trace());
    }

    public ArrayList<Trace> traces = null;

    public TraceReportLog() {
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (this.traces != null) {
            _os.write(this.traces, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.traces = (ArrayList<Trace>) _is.read(cache_traces, 0, false);
    }
}
