/*
 * Holds a result code, a message and an optional list of TaskStrategy entries, and serializes them
 * as JCE tags 0, 1 and 2. writeTo always writes ret and skips msg or the list when either is null.
 * readFrom requires tag 0 and treats the other two as optional, so both methods must keep the same
 * tag numbers.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class GetWzryTaskStrategyResponse extends JceStruct {
    private static final long serialVersionUID = 0;
    /**
     * One-element prototype list passed to read at tag 2 so the stream knows to decode a list of
     * TaskStrategy elements; a single static list is shared by every instance.
     */
    static ArrayList<TaskStrategy> cache_wzryTaskStrategies;
    public String msg;
    public int ret;
    public ArrayList<TaskStrategy> wzryTaskStrategies;

    static {
        cache_wzryTaskStrategies = new ArrayList();
        cache_wzryTaskStrategies.add(new TaskStrategy());
    }

    public GetWzryTaskStrategyResponse() {
        this.ret = 0;
        this.msg = "";
        this.wzryTaskStrategies = null;
    }

    public GetWzryTaskStrategyResponse(int ret, String msg, ArrayList<TaskStrategy> wzryTaskStrategies) {
        this.ret = ret;
        this.msg = msg;
        this.wzryTaskStrategies = wzryTaskStrategies;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.ret, 0);
        if (this.msg != null) {
            jceOutputStream.write(this.msg, 1);
        }
        if (this.wzryTaskStrategies != null) {
            jceOutputStream.write(this.wzryTaskStrategies, 2);
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.ret = jceInputStream.read(this.ret, 0, true);
        this.msg = jceInputStream.readString(1, false);
        this.wzryTaskStrategies = (ArrayList) jceInputStream.read(cache_wzryTaskStrategies, 2, false);
    }

    public String toString() {
        return "GetWzryTaskStrategyResponse{ret=" + this.ret + ", msg='" + this.msg + '\'' + ", wzryTaskStrategies=" + this.wzryTaskStrategies + '}';
    }
}
