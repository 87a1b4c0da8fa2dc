/*
 * User identity header in JCE tags 0 to 5: device id, account, alias name and qua as strings, plus
 * two optional Ticket structs. The four strings are required on read and written without null
 * checks, so a sender must keep them set. The tickets are written only when they are non-null.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class NGGRequestUserInfoHeader extends JceStruct
{
	static Ticket cache_ticket = new Ticket();

	/**
	 * A second Ticket template, used for tag 5 while cache_ticket serves tag 4.
	 */
	static Ticket cache_busiContext = new Ticket();

	public String deviceId = "";
	public String account = "";
	public String aliasName = "";
	public String qua = "";
	public Ticket ticket = null;
	public Ticket busiContext = null;

	public void writeTo(JceOutputStream os)
	{
		os.write(this.deviceId, 0);
		os.write(this.account, 1);
		os.write(this.aliasName, 2);
		os.write(this.qua, 3);
		if (this.ticket != null)
			os.write(this.ticket, 4);
		
		if (this.busiContext != null)
			os.write(this.busiContext, 5);
		
	}

	public void readFrom(JceInputStream is)
	{
		this.deviceId = is.readString(0, true);
		this.account = is.readString(1, true);
		this.aliasName = is.readString(2, true);
		this.qua = is.readString(3, true);
		this.ticket = ((Ticket)is.read(cache_ticket, 4, false));
		this.busiContext = ((Ticket)is.read(cache_busiContext, 5, false));
	}

	public NGGRequestUserInfoHeader()
	{
	}

	public NGGRequestUserInfoHeader(String deviceId, String account, String aliasName, String qua, Ticket ticket, Ticket busiContext)
	{
		this.deviceId = deviceId;
		this.account = account;
		this.aliasName = aliasName;
		this.qua = qua;
		this.ticket = ticket;
		this.busiContext = busiContext;
	}
}
