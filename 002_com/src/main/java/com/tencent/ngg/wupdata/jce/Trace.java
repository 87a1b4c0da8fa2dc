package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * One traced request: its id, name, spans and tags.
 */
public final class Trace extends JceStruct {

    static ArrayList<TraceSpan> cache_spans = new ArrayList<TraceSpan>();
    static HashMap<String, String> cache_tags = new HashMap<String, String>();

    static {
        cache_spans.add(new TraceSpan());
        cache_tags.put("", "");
    }

    public String traceId = "";
    public String name = "";
    public ArrayList<TraceSpan> spans = null;
    public Map<String, String> tags = null;

    public Trace() {
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.traceId, 0);
        if (this.name != null) {
            _os.write(this.name, 1);
        }
        if (this.spans != null) {
            _os.write(this.spans, 2);
        }
        if (this.tags != null) {
            _os.write(this.tags, 3);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.traceId = _is.readString(0, true);
        this.name = _is.readString(1, false);
        this.spans = (ArrayList<TraceSpan>) _is.read(cache_spans, 2, false);
        this.tags = (Map<String, String>) _is.read(cache_tags, 3, false);
    }
}
