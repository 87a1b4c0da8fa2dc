/*
 * Terminal description holding up to three optional structs in JCE tags 0 to 2: Android terminal,
 * terminal extras and iOS terminal. writeTo emits only the non-null ones. readFrom reads each tag
 * as optional and uses the shared static instances as type templates.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class NGGRequestTerminalInfoHeader extends JceStruct
{
	static AndroidTerminal cache_androidTerminal = new AndroidTerminal();

	static TerminalExtra cache_terminalExtra = new TerminalExtra();

	static IOSTerminal cache_iosTerminal = new IOSTerminal();

	public AndroidTerminal androidTerminal = null;
	public TerminalExtra terminalExtra = null;
	public IOSTerminal iosTerminal = null;

	/**
	 * Any combination of the three may be null, including all of them, in which case nothing is
	 * written.
	 */
	public void writeTo(JceOutputStream os)
	{
		if (this.androidTerminal != null)
			os.write(this.androidTerminal, 0);
		
		if (this.terminalExtra != null)
			os.write(this.terminalExtra, 1);
		
		if (this.iosTerminal != null)
			os.write(this.iosTerminal, 2);
		
	}

	public void readFrom(JceInputStream is)
	{
		this.androidTerminal = ((AndroidTerminal)is.read(cache_androidTerminal, 0, false));
		this.terminalExtra = ((TerminalExtra)is.read(cache_terminalExtra, 1, false));
		this.iosTerminal = ((IOSTerminal)is.read(cache_iosTerminal, 2, false));
	}

	public NGGRequestTerminalInfoHeader()
	{
	}

	public NGGRequestTerminalInfoHeader(AndroidTerminal androidTerminal, TerminalExtra terminalExtra, IOSTerminal iosTerminal)
	{
		this.androidTerminal = androidTerminal;
		this.terminalExtra = terminalExtra;
		this.iosTerminal = iosTerminal;
	}
}
