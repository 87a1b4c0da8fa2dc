package com.tencent.ngg.api.network;

import com.qq.taf.jce.JceStruct;
import com.tencent.ngg.wupdata.jce.BusiContext;

/**
 * ticket改变
 */
public interface NetworkChangeListener {

	/**
	 * ticket改变
	 * @param changedTicketType ticket改变类型
	 * @param changedTicket Ticket
	 */
	void onTicketChange(byte changedTicketType, JceStruct changedTicket);

	/**
	 * BusiContext改变
	 * @param busiContext BusiContext
	 */
	void onBusiContextChanged(BusiContext busiContext);
}
