package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import java.util.HashMap;
import java.util.Map;

/**
 * One timed step of a trace. timestamp and duration are in microseconds; parentId is empty for
 * the root span.
 */
public final class TraceSpan extends JceStruct {

    static TraceEndpoint cache_localEndpoint = new TraceEndpoint();
    static TraceEndpoint cache_remoteEndpoint = new TraceEndpoint();
    static HashMap<String, String> cache_tags = new HashMap<String, String>();

    static {
        cache_tags.put("", "");
    }

    public String traceId = "";
    public String id = "";
    public String parentId = "";
    public String name = "";
    public String kind = "";
    public long timestamp = 0L;
    public long duration = 0L;
    public TraceEndpoint localEndpoint = null;
    public TraceEndpoint remoteEndpoint = null;
    public Map<String, String> tags = null;

    public TraceSpan() {
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.traceId, 0);
        _os.write(this.id, 1);
        if (this.parentId != null) {
            _os.write(this.parentId, 2);
        }
        if (this.name != null) {
            _os.write(this.name, 3);
        }
        if (this.kind != null) {
            _os.write(this.kind, 4);
        }
        _os.write(this.timestamp, 5);
        _os.write(this.duration, 6);
        if (this.localEndpoint != null) {
            _os.write(this.localEndpoint, 7);
        }
        if (this.remoteEndpoint != null) {
            _os.write(this.remoteEndpoint, 8);
        }
        if (this.tags != null) {
            _os.write(this.tags, 9);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.traceId = _is.readString(0, true);
        this.id = _is.readString(1, true);
        this.parentId = _is.readString(2, false);
        this.name = _is.readString(3, false);
        this.kind = _is.readString(4, false);
        this.timestamp = _is.read(this.timestamp, 5, false);
        this.duration = _is.read(this.duration, 6, false);
        this.localEndpoint = (TraceEndpoint) _is.read(cache_localEndpoint, 7, false);
        this.remoteEndpoint = (TraceEndpoint) _is.read(cache_remoteEndpoint, 8, false);
        this.tags = (Map<String, String>) _is.read(cache_tags, 9, false);
    }
}
