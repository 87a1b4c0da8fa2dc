package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Hardware and ROM details of the phone, as NetworkUtils.getTerminalExtra fills them. All
 * optional.
 */
public final class TerminalExtra extends JceStruct {

    public String cpuName = "";
    public int cpuCoresNum = 0;
    public int cpuMaxFreq = 0;
    public int cpuMinFreq = 0;
    public long ramTotalSize = 0L;
    public String romName = "";
    public String romVersion = "";
    public String fingerprint = "";
    public String abiList = "";
    public String model = "";
    public short apiLevel = 0;

    public TerminalExtra() {
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (this.cpuName != null) {
            _os.write(this.cpuName, 0);
        }
        _os.write(this.cpuCoresNum, 1);
        _os.write(this.cpuMaxFreq, 2);
        _os.write(this.cpuMinFreq, 3);
        _os.write(this.ramTotalSize, 4);
        if (this.romName != null) {
            _os.write(this.romName, 5);
        }
        if (this.romVersion != null) {
            _os.write(this.romVersion, 6);
        }
        if (this.fingerprint != null) {
            _os.write(this.fingerprint, 7);
        }
        if (this.abiList != null) {
            _os.write(this.abiList, 8);
        }
        if (this.model != null) {
            _os.write(this.model, 9);
        }
        _os.write(this.apiLevel, 10);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.cpuName = _is.readString(0, false);
        this.cpuCoresNum = _is.read(this.cpuCoresNum, 1, false);
        this.cpuMaxFreq = _is.read(this.cpuMaxFreq, 2, false);
        this.cpuMinFreq = _is.read(this.cpuMinFreq, 3, false);
        this.ramTotalSize = _is.read(this.ramTotalSize, 4, false);
        this.romName = _is.readString(5, false);
        this.romVersion = _is.readString(6, false);
        this.fingerprint = _is.readString(7, false);
        this.abiList = _is.readString(8, false);
        this.model = _is.readString(9, false);
        this.apiLevel = _is.read(this.apiLevel, 10, false);
    }
}
