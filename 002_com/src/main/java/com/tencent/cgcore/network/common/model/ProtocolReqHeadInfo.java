/*
 * Plain data holder for request-header values with no logic of its own: every field starts at 0,
 * an empty string or null, so callers must fill in what they need.
 */
package com.tencent.cgcore.network.common.model;

import com.tencent.ngg.wupdata.jce.TerminalExtra;
import com.tencent.ngg.wupdata.jce.Ticket;

public class ProtocolReqHeadInfo {
    // 当前是否在前台
    public byte isForeground = 0;

    // 机器码
    public String moloDeviceId = "";

    public long areacode = 0;

    public String phoneGuid = "";

    // qua信息
    public String qua = "";

    // 终端扩展信息
    public TerminalExtra terminal = null;

    // 票据
    public Ticket ticket = null;

    public byte caller = 0;

    public String via = "";

    public int souceOrg = 0;

    public TerminalExtra terminalExtra = null;

    //qimei
    public String qimei = "";

}
