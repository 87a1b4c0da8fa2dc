/*
 * Enumerates fifteen push-message kinds as singleton objects with int codes 0 and 100 through 113,
 * and maps codes and constant names back to those objects. The static block creates every
 * instance; each constructor call records the instance in the shared __values array at the given
 * index, and the two convert methods search that array from index 0 upward. A code or name that
 * matches no instance yields null. The int constants repeat the codes as compile-time constants,
 * usable for example as switch labels.
 */
package com.tencent.ngg.wupdata.jce;

import java.io.Serializable;

public final class SRPushMsgType
    implements Serializable
{

    /**
     * Codes are not contiguous: 0 stands alone, then 100 to 113, so a code cannot be used directly
     * as an array index.
     */
    public static final int _PUSH_MSG_AlarmChangedPushMsg = 103;
    public static final int _PUSH_MSG_AlbumRefreshPushMsg = 104;
    public static final int _PUSH_MSG_AppUpdatePushMsg = 101;
    public static final int _PUSH_MSG_BattlefieldReportData = 108;
    public static final int _PUSH_MSG_BotAndAppDataSyncRequest = 100;
    public static final int _PUSH_MSG_BotBattleClose = 113;
    public static final int _PUSH_MSG_BotBattleOpen = 112;
    public static final int _PUSH_MSG_BotLiveActionPushMsg = 106;
    public static final int _PUSH_MSG_BotLivePushMsg = 105;
    public static final int _PUSH_MSG_BotPushCommonMsg = 111;
    public static final int _PUSH_MSG_BotPushText = 0;
    public static final int _PUSH_MSG_FlowMsgPushMsg = 107;
    public static final int _PUSH_MSG_PluginUpdatePushMsg = 102;
    public static final int _PUSH_MSG_RobotBindResultPushMsg = 110;
    public static final int _PUSH_MSG_RobotProfilePushMsg = 109;
    public static final SRPushMsgType PUSH_MSG_AlarmChangedPushMsg;
    public static final SRPushMsgType PUSH_MSG_AlbumRefreshPushMsg;
    public static final SRPushMsgType PUSH_MSG_AppUpdatePushMsg;
    public static final SRPushMsgType PUSH_MSG_BattlefieldReportData;
    public static final SRPushMsgType PUSH_MSG_BotAndAppDataSyncRequest;
    public static final SRPushMsgType PUSH_MSG_BotBattleClose;
    public static final SRPushMsgType PUSH_MSG_BotBattleOpen;
    public static final SRPushMsgType PUSH_MSG_BotLiveActionPushMsg;
    public static final SRPushMsgType PUSH_MSG_BotLivePushMsg;
    public static final SRPushMsgType PUSH_MSG_BotPushCommonMsg;
    public static final SRPushMsgType PUSH_MSG_BotPushText;
    public static final SRPushMsgType PUSH_MSG_FlowMsgPushMsg;
    public static final SRPushMsgType PUSH_MSG_PluginUpdatePushMsg;
    public static final SRPushMsgType PUSH_MSG_RobotBindResultPushMsg;
    public static final SRPushMsgType PUSH_MSG_RobotProfilePushMsg;
    /**
     * Length 15 must match the count of constructor calls in the static block; an unfilled slot
     * would make convert throw a NullPointerException when it reaches it. Declared before the
     * static block so the array exists when the constructors run.
     */
    private static SRPushMsgType __values[] = new SRPushMsgType[15];
    private int __value;
    private String __T;

    /**
     * Linear search over all 15 slots; for example convert(105) checks indices 0 through 5 and
     * returns PUSH_MSG_BotLivePushMsg at index 6, while convert(1) matches nothing and returns
     * null.
     */
    public static SRPushMsgType convert(int value)
    {
        for(int j = 0; j < __values.length; j++)
        {
            if(__values[j].value() == value)
            {
                return __values[j];
            }
        }

        return null;
    }

    /**
     * Uses String.equals against toString, so the match is exact and case-sensitive, and a null
     * name returns null.
     */
    public static SRPushMsgType convert(String name)
    {
        for(int i = 0; i < __values.length; i++)
        {
            if(__values[i].toString().equals(name))
            {
                return __values[i];
            }
        }

        return null;
    }

    /**
     * Private constructor; index picks the array slot and value the wire code, which differ for
     * every entry after the first.
     */
    private SRPushMsgType(int index, int value, String name)
    {
        __T = new String();
        __T = name;
        __value = value;
        __values[index] = this;
    }

    public String toString()
    {
        return __T;
    }

    public int value()
    {
        return __value;
    }

    static 
    {
        // After the first entry, slot k holds code 99 + k: slot 1 has 100 and slot 14 has 113.
        PUSH_MSG_BotPushText = new SRPushMsgType(0, 0, "PUSH_MSG_BotPushText");
        PUSH_MSG_BotAndAppDataSyncRequest = new SRPushMsgType(1, 100, "PUSH_MSG_BotAndAppDataSyncRequest");
        PUSH_MSG_AppUpdatePushMsg = new SRPushMsgType(2, 101, "PUSH_MSG_AppUpdatePushMsg");
        PUSH_MSG_PluginUpdatePushMsg = new SRPushMsgType(3, 102, "PUSH_MSG_PluginUpdatePushMsg");
        PUSH_MSG_AlarmChangedPushMsg = new SRPushMsgType(4, 103, "PUSH_MSG_AlarmChangedPushMsg");
        PUSH_MSG_AlbumRefreshPushMsg = new SRPushMsgType(5, 104, "PUSH_MSG_AlbumRefreshPushMsg");
        PUSH_MSG_BotLivePushMsg = new SRPushMsgType(6, 105, "PUSH_MSG_BotLivePushMsg");
        PUSH_MSG_BotLiveActionPushMsg = new SRPushMsgType(7, 106, "PUSH_MSG_BotLiveActionPushMsg");
        PUSH_MSG_FlowMsgPushMsg = new SRPushMsgType(8, 107, "PUSH_MSG_FlowMsgPushMsg");
        PUSH_MSG_BattlefieldReportData = new SRPushMsgType(9, 108, "PUSH_MSG_BattlefieldReportData");
        PUSH_MSG_RobotProfilePushMsg = new SRPushMsgType(10, 109, "PUSH_MSG_RobotProfilePushMsg");
        PUSH_MSG_RobotBindResultPushMsg = new SRPushMsgType(11, 110, "PUSH_MSG_RobotBindResultPushMsg");
        PUSH_MSG_BotPushCommonMsg = new SRPushMsgType(12, 111, "PUSH_MSG_BotPushCommonMsg");
        PUSH_MSG_BotBattleOpen = new SRPushMsgType(13, 112, "PUSH_MSG_BotBattleOpen");
        PUSH_MSG_BotBattleClose = new SRPushMsgType(14, 113, "PUSH_MSG_BotBattleClose");
    }
}
