/*
 * Integer result codes for the keep-alive layer, held as plain public static final ints with no
 * enum or lookup. E_OK is zero. Every E_ code is negative and Code_Invalid_DeviceId is the one
 * positive value. The codes fall roughly into bands: small values, a -2xx block, -26x, -28x and
 * -4xx. The values are listed out of numeric order. Nothing in the class stops two constants from
 * sharing a number, so a new code needs a value that no existing line already holds.
 */
package com.tencent.cgcore.network.push.keep_alive.core.common;

public class PlatformCode
{
    /**
     * Zero is success. Every other constant here except Code_Invalid_DeviceId is below zero, so a
     * sign test tells E_OK apart from every E_ failure.
     */
    public static final int E_OK = 0;
    public static final int E_ReadHeartBeat = -2;
    public static final int E_PingFail = -3;
    public static final int E_NoNetwork = -4;
    public static final int E_TooManyRedirects = -5;
    public static final int E_RedirectNoLocation = -6;
    public static final int E_SocketConnectTimeout = -10;
    public static final int E_SocketReadTimeout = -13;
    public static final int E_BusiForceTimeout = -14;
    public static final int E_RequestAbort = -20;
    public static final int E_SecurityTimeout = -38;
    /**
     * The declaration order is -42 then -41, so read the values rather than the line order when
     * looking for a free number.
     */
    public static final int E_ConnectException = -42;
    public static final int E_SocketException = -41;
    public static final int E_ActiveClose = -235;
    public static final int E_No_AppDataRecord = -211;
    public static final int E_AppDataRecord_No_Content = -212;
    public static final int E_ReadPackError = -207;
    public static final int E_SyncWaitTimeout = -216;
    public static final int E_ReadPackTooLong = -218;
    public static final int E_ReadPackTooShort = -217;
    public static final int E_HttpReadFail = -214;
    public static final int E_UnExpectHttp = -219;
    public static final int E_ParseRecordFail = -210;
    public static final int E_DecryptFail = -204;
    /**
     * This value sits in the same -2xx band as the codes around it, so it must not be reused for
     * another -2xx code.
     */
    public static final int E_HttpAutoSwitchBegin = -200;

    public static final int E_InnerError = -202;
    public static final int E_EncryptFail = -203;
    public static final int E_UnsupportVersion = -208;
    public static final int E_MakeReqBuffFail = -205;
    public static final int E_WriterException = -233;
    public static final int E_ReaderException = -234;
    public static final int E_StxCheckFail = -206;
    public static final int E_RequestTimeout = -213;
    public final static int E_JceDecodeFail = -209;

    /**
     * The two -4xx codes are the only ones in that band, and -402 to -405 are unused.
     */
    public final static int E_MsgInnerMiss = -401;
    public final static int E_MsgAlreadyHandled = -406;
    /**
     * -260 to -262 form a consecutive group; a new entry in this group would take -263.
     */
    public final static int E_SecurityPacketError = -260;
    public final static int E_SecurityParseFail = -261;
    public final static int E_SecurityDataMiss = -262;

    public final static int E_ActiveCloseOnDoze = -236;
    public static final int E_DozeMode = -288;
    public static final int E_ConnectionShutdown = -230;
    public static final int E_WaitConnect_WriteCur = -231;
    public static final int E_DoubleTimeout = -237;
    public static final int E_ServerTimeout_req = -238;
    public static final int E_ServerTimeout_heart = -239;
    public static final int E_ServerTimeout_eof = -240;
    public static final int E_EOFException = -241;
    public static final int E_WaitConnect_Read = -242;
    public static final int E_WaitConnect_Write = -243;
    public static final int E_App_Reset = -244;

    /**
     * This is the only code without the E_ prefix and the only positive value, so it cannot be
     * caught by a check for negative failure codes.
     */
    public final static int Code_Invalid_DeviceId  = 1002; // 无效的设备Id

    public final static int E_Early_Heat_Check_Fail = -245;

    /**
     * -280, -281 and -284 are used, and -288 (E_DozeMode) sits near them, so -282, -283 and -285
     * to -287 are still free.
     */
    public final static int E_NoRoute = -280;
    public final static int E_PermisstionDenied = -281;
    public final static int E_UnknownHostException = -284;
}
