/*
 * Handshake message serialized in the JCE tag format under tags 0 to 12. writeTo emits each field
 * under its tag and skips optional ones that are null. readFrom reads the same tags back and
 * requires deviceId, net and areacode. The static cache_ objects are shared sample values passed
 * to the reader so that it knows which type to decode for struct, byte-array and map tags.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class NGGHandshake extends JceStruct
{
	/**
	 * Shared by every instance and used only as a type template in readFrom; writeTo never sends
	 * these objects.
	 */
	static Ticket cache_ticket = new Ticket();

	static Net cache_net = new Net();

	static AndroidTerminal cache_androidTerminal = new AndroidTerminal();

	static TerminalExtra cache_terminalExtra = new TerminalExtra();

	static IOSTerminal cache_iosTerminal = new IOSTerminal();

	static byte[] cache_lastMsgContext = new byte[1];

	static Map<String, byte[]> cache_extra;

	public String deviceId = "";
	public String alias = "";
	public String account = "";
	public Ticket ticket = null;
	public String qua = "";
	public Net net = null;
	public long areacode = 0L;
	public AndroidTerminal androidTerminal = null;
	public TerminalExtra terminalExtra = null;
	public IOSTerminal iosTerminal = null;
	public String lastMsgId = "";
	public byte[] lastMsgContext = null;
	public Map<String, byte[]> extra = null;

	/**
	 * Tag numbers here must match those in readFrom and on the peer. deviceId, net and areacode
	 * are written with no null check because the reader treats tags 0, 5 and 6 as required.
	 */
	public void writeTo(JceOutputStream os)
	{
		os.write(this.deviceId, 0);
		if(this.alias != null)
			os.write(this.alias, 1);
		
		if(this.account != null)
			os.write(this.account, 2);
		
		if(this.ticket != null)
			os.write(this.ticket, 3);
		
		if(this.qua != null)
			os.write(this.qua, 4);
		
		os.write(this.net, 5);
		os.write(this.areacode, 6);
		if(this.androidTerminal != null)
			os.write(this.androidTerminal, 7);
		
		if(this.terminalExtra != null)
			os.write(this.terminalExtra, 8);
		
		if(this.iosTerminal != null)
			os.write(this.iosTerminal, 9);
		
		if(this.lastMsgId != null)
			os.write(this.lastMsgId, 10);
		
		if(this.lastMsgContext != null)
			os.write(this.lastMsgContext, 11);
		
		if(this.extra != null)
			os.write(this.extra, 12);
		
	}

	/**
	 * The boolean argument marks a tag as required; optional tags such as alias or extra may be
	 * absent from the stream.
	 */
	public void readFrom(JceInputStream is)
	{
		this.deviceId = is.readString(0, true);
		this.alias = is.readString(1, false);
		this.account = is.readString(2, false);
		this.ticket = ((Ticket)is.read(cache_ticket, 3, false));
		this.qua = is.readString(4, false);
		this.net = ((Net)is.read(cache_net, 5, true));
		this.areacode = is.read(this.areacode, 6, true);
		this.androidTerminal = ((AndroidTerminal)is.read(cache_androidTerminal, 7, false));
		this.terminalExtra = ((TerminalExtra)is.read(cache_terminalExtra, 8, false));
		this.iosTerminal = ((IOSTerminal)is.read(cache_iosTerminal, 9, false));
		this.lastMsgId = is.readString(10, false);
		this.lastMsgContext = ((byte[])is.read(cache_lastMsgContext, 11, false));
		this.extra = ((Map)is.read(cache_extra, 12, false));
	}

	public NGGHandshake()
	{
	}

	public NGGHandshake(String deviceId, String alias, String account, Ticket ticket, String qua, Net net, long areacode, AndroidTerminal androidTerminal, TerminalExtra terminalExtra, IOSTerminal iosTerminal, String lastMsgId, byte[] lastMsgContext, Map<String, byte[]> extra)
	{
		this.deviceId = deviceId;
		this.alias = alias;
		this.account = account;
		this.ticket = ticket;
		this.qua = qua;
		this.net = net;
		this.areacode = areacode;
		this.androidTerminal = androidTerminal;
		this.terminalExtra = terminalExtra;
		this.iosTerminal = iosTerminal;
		this.lastMsgId = lastMsgId;
		this.lastMsgContext = lastMsgContext;
		this.extra = extra;
	}

	/**
	 * Gives the byte-array and map templates one element each, so the reader can see the element
	 * type of tag 11 and the key and value types of tag 12.
	 */
	static
	{
		cache_lastMsgContext[0] = 0;

		cache_extra = new HashMap<String, byte[]>();
		byte[] var_msg = new byte[1];
		var_msg[0] = 0;
		cache_extra.put("", var_msg);
	}
}
