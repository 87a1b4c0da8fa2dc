/*
 * Carries one task id string as optional JCE tag 0, which is skipped on write when it is null.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class QuerySoundWaveTaskRequest extends JceStruct {
    public String taskId = "";

    public QuerySoundWaveTaskRequest() {
    }

    public QuerySoundWaveTaskRequest(String id) {
        this.taskId = id;
    }

    public void writeTo(JceOutputStream stream) {
        if (null != this.taskId) {
            stream.write(this.taskId, 0);
        }
    }

    public void readFrom(JceInputStream stream) {
        this.taskId = stream.readString(0, false);
    }
}
