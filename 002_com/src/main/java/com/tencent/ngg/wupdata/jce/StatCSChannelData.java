/*
 * Carries eight integer, timestamp and string fields, serialised in JCE tagged form under tags 0
 * to 7. Unlike its sibling structs, readFrom marks tags 0 through 6 as required, so input lacking
 * any of them fails to decode.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class StatCSChannelData extends JceStruct {

    public int type = 0;
    public int layerType = 0;
    public int behaviorType = 0;
    public int behavior = 0;
    public long timeStamp = 0;
    public int requestId = 0;
    public String extra = "";
    public int isCache = 0;

    public StatCSChannelData() {
    }

    public StatCSChannelData(int type, int layerType, int behaviorType, int behavior, long timeStamp, int requestId,
            String extra, int isCache) {
        this.type = type;
        this.layerType = layerType;
        this.behaviorType = behaviorType;
        this.behavior = behavior;
        this.timeStamp = timeStamp;
        this.requestId = requestId;
        this.extra = extra;
        this.isCache = isCache;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream _os) {
        _os.write(this.type, 0);
        _os.write(this.layerType, 1);
        _os.write(this.behaviorType, 2);
        _os.write(this.behavior, 3);
        _os.write(this.timeStamp, 4);
        _os.write(this.requestId, 5);
        _os.write(this.extra, 6);
        _os.write(this.isCache, 7);
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream _is) {
        // Each read passes true for required, so a missing tag raises a decode exception instead
        // of keeping the default.
        this.type = _is.read(this.type, 0, true);
        this.layerType = _is.read(this.layerType, 1, true);
        this.behaviorType = _is.read(this.behaviorType, 2, true);
        this.behavior = _is.read(this.behavior, 3, true);
        this.timeStamp = _is.read(this.timeStamp, 4, true);
        this.requestId = _is.read(this.requestId, 5, true);
        this.extra = _is.readString(6, true);
        // Only isCache is optional, so older input without tag 7 decodes with isCache left at 0.
        this.isCache = _is.read(this.isCache, 7, false);
    }
}
