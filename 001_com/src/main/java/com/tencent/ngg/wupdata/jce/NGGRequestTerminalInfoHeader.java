/*
 * Groups optional Android, iOS and extra terminal descriptions into one JCE struct. Each is
 * written under its own tag (0, 1, 2) only when non-null and is read back from the same tag. No
 * tag is required, so an encoded header may carry any subset of the three. The static prototypes
 * tell the input stream which struct type to decode for each tag.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class NGGRequestTerminalInfoHeader extends JceStruct {

    static AndroidTerminal cache_androidTerminal ;
    static TerminalExtra cache_terminalExtra;
    static IOSTerminal cache_iosTerminal;
    public AndroidTerminal androidTerminal = null;
    public TerminalExtra terminalExtra = null;
    public IOSTerminal iosTerminal = null;

    public NGGRequestTerminalInfoHeader() {
    }

    public NGGRequestTerminalInfoHeader(AndroidTerminal androidTerminal, TerminalExtra terminalExtra, IOSTerminal iosTerminal) {

        this.androidTerminal = androidTerminal;
        this.terminalExtra = terminalExtra;
        this.iosTerminal = iosTerminal;
    }

    public void readFrom(JceInputStream stream) {
        this.androidTerminal = (AndroidTerminal)stream.read(cache_androidTerminal, 0, false);
        this.terminalExtra = (TerminalExtra)stream.read(cache_terminalExtra, 1, false);
        this.iosTerminal = (IOSTerminal)stream.read(cache_iosTerminal, 2, false);
    }

    public void writeTo(JceOutputStream stream) {
        if(this.androidTerminal != null) {
            stream.write(this.androidTerminal, 0);
        }

        if(this.terminalExtra != null) {
            stream.write(this.terminalExtra, 1);
        }

        if(this.iosTerminal != null) {
            stream.write(this.iosTerminal, 2);
        }

    }

    static {

        // The prototype instances are built once and shared by every readFrom call. They only
        // select the struct type decoded for each tag.
        cache_androidTerminal = new AndroidTerminal();
        cache_terminalExtra = new TerminalExtra();
        cache_iosTerminal = new IOSTerminal();
    }
}
