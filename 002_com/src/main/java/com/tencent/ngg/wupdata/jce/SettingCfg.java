/*
 * Carries one setting payload: a type number, raw config bytes and a version under tags 0 to 2.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SettingCfg extends JceStruct {
    static byte[] cache_cfg = new byte[1];
    public byte[] cfg = null;
    public int type = 0;
    public long version = 0;

    static {
        cache_cfg[0] = 0;
    }

    public SettingCfg() {
    }

    public SettingCfg(int type2, byte[] cfg2, long version2) {
        this.type = type2;
        this.cfg = cfg2;
        this.version = version2;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream _os) {
        _os.write(this.type, 0);
        // cfg is written without a null check, which matches its required read at tag 1, so it
        // must be set before serializing.
        _os.write(this.cfg, 1);
        _os.write(this.version, 2);
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream _is) {
        this.type = _is.read(this.type, 0, true);
        this.cfg = (byte[]) _is.read((Object) cache_cfg, 1, true);
        // Only version is optional on read; when absent, it keeps its current value, which is 0 on
        // a fresh instance.
        this.version = _is.read(this.version, 2, false);
    }
}
