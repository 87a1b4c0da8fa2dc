/*
 * Carries an invite code and a status integer, written as tags 0 and 1; the code is skipped when
 * null.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class STInviteCode extends JceStruct {
    public int status = 0;
    public String inviteCode = "";

    public STInviteCode() {
    }

    public STInviteCode(String inviteCode2, int status2) {
        this.inviteCode = inviteCode2;
        this.status = status2;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream _os) {
        if (this.inviteCode != null) {
            _os.write(this.inviteCode, 0);
        }
        _os.write(this.status, 1);
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream _is) {
        this.inviteCode = _is.readString(0, false);
        // Both tags are optional on read, and a missing status keeps the current value, which is 0
        // on a fresh instance.
        this.status = _is.read(this.status, 1, false);
    }
}
