/*
 * Serializes a command request with sender, receiver, category and a LinkageCommandInfo under tags
 * 0 to 3. It adds an optional string map and device-id list under tags 4 and 5. The static cache
 * objects act as type samples for the reader. readFrom restores the same fields in the same tag
 * order that writeTo emits.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public final class SendLinkageCommandRequest extends JceStruct {
    static LinkageCommandInfo cache_cmdInfo = new LinkageCommandInfo();
    static Map<String, String> cache_callbackParam = new HashMap();
    static ArrayList<String> cache_deviceids = new ArrayList<>();
    public Map<String, String> callbackParam = null;
    public int commandCategory = 0;
    public LinkageCommandInfo cmdInfo = null;
    public ArrayList<String> deviceids = null;
    public int receiver = 0;
    public int sender = 0;

    static {
        // The single placeholder entry in each cache gives the reader a sample key, value and
        // element type to decode with. These objects are shared by the class, not owned by any
        // instance.
        cache_callbackParam.put("", "");
        cache_deviceids.add("");
    }

    public SendLinkageCommandRequest() {
    }

    public SendLinkageCommandRequest(int sender2, int receiver2, int commandCategory2, LinkageCommandInfo cmdInfo2, Map<String, String> callbackParam2, ArrayList<String> deviceids2) {
        this.sender = sender2;
        this.receiver = receiver2;
        this.commandCategory = commandCategory2;
        this.cmdInfo = cmdInfo2;
        this.callbackParam = callbackParam2;
        this.deviceids = deviceids2;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream _os) {
        _os.write(this.sender, 0);
        _os.write(this.receiver, 1);
        _os.write(this.commandCategory, 2);
        // cmdInfo is written without a null check, so it must be set before serializing, which
        // matches the required read of tag 3.
        _os.write((JceStruct) this.cmdInfo, 3);
        if (this.callbackParam != null) {
            _os.write((Map) this.callbackParam, 4);
        }
        if (this.deviceids != null) {
            _os.write((Collection) this.deviceids, 5);
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream _is) {
        // Tags 0 through 3 are read as required, while tags 4 and 5 are optional.
        this.sender = _is.read(this.sender, 0, true);
        this.receiver = _is.read(this.receiver, 1, true);
        this.commandCategory = _is.read(this.commandCategory, 2, true);
        this.cmdInfo = (LinkageCommandInfo) _is.read((JceStruct) cache_cmdInfo, 3, true);
        this.callbackParam = (Map) _is.read((Object) cache_callbackParam, 4, false);
        this.deviceids = (ArrayList) _is.read((Object) cache_deviceids, 5, false);
    }
}
