/*
 * Models a closed set of push-message kinds as fixed instances. Each instance pairs a wire integer
 * with its constant's name. The private constructor stores each instance into the shared values
 * array at its given index, so the static fields build the registry as the class loads. The two
 * convert methods scan that registry to map an incoming integer or name back to an instance, and
 * value and toString read the pair back out. The int constants mirror the instance values for
 * places that need a plain number.
 */
package com.tencent.ngg.wupdata.jce;

import java.io.Serializable;

public final class SRPushMsgType implements Serializable {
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
    /**
     * This must stay declared above the instances, because static initializers run in source order
     * and the constructor writes into it. Its length must equal the number of instances. A larger
     * array leaves null slots that convert would dereference, and a smaller one makes a
     * constructor throw.
     */
    private static SRPushMsgType[] values = new SRPushMsgType[15];
    public static final SRPushMsgType PUSH_MSG_BotPushText = new SRPushMsgType(0, 0, "PUSH_MSG_BotPushText");
    public static final SRPushMsgType PUSH_MSG_BotAndAppDataSyncRequest = new SRPushMsgType(1, 100, "PUSH_MSG_BotAndAppDataSyncRequest");
    public static final SRPushMsgType PUSH_MSG_AppUpdatePushMsg = new SRPushMsgType(2, 101, "PUSH_MSG_AppUpdatePushMsg");
    public static final SRPushMsgType PUSH_MSG_PluginUpdatePushMsg = new SRPushMsgType(3, 102, "PUSH_MSG_PluginUpdatePushMsg");
    public static final SRPushMsgType PUSH_MSG_AlarmChangedPushMsg = new SRPushMsgType(4, 103, "PUSH_MSG_AlarmChangedPushMsg");
    public static final SRPushMsgType PUSH_MSG_AlbumRefreshPushMsg = new SRPushMsgType(5, 104, "PUSH_MSG_AlbumRefreshPushMsg");
    public static final SRPushMsgType PUSH_MSG_BotLivePushMsg = new SRPushMsgType(6, 105, "PUSH_MSG_BotLivePushMsg");
    public static final SRPushMsgType PUSH_MSG_BotLiveActionPushMsg = new SRPushMsgType(7, 106, "PUSH_MSG_BotLiveActionPushMsg");
    public static final SRPushMsgType PUSH_MSG_FlowMsgPushMsg = new SRPushMsgType(8, 107, "PUSH_MSG_FlowMsgPushMsg");
    public static final SRPushMsgType PUSH_MSG_BattlefieldReportData = new SRPushMsgType(9, 108, "PUSH_MSG_BattlefieldReportData");
    public static final SRPushMsgType PUSH_MSG_RobotProfilePushMsg = new SRPushMsgType(10, 109, "PUSH_MSG_RobotProfilePushMsg");
    public static final SRPushMsgType PUSH_MSG_RobotBindResultPushMsg = new SRPushMsgType(11, 110, "PUSH_MSG_RobotBindResultPushMsg");
    public static final SRPushMsgType PUSH_MSG_BotPushCommonMsg = new SRPushMsgType(12, 111, "PUSH_MSG_BotPushCommonMsg");
    public static final SRPushMsgType PUSH_MSG_BotBattleOpen = new SRPushMsgType(13, 112, "PUSH_MSG_BotBattleOpen");
    public static final SRPushMsgType PUSH_MSG_BotBattleClose = new SRPushMsgType(14, 113, "PUSH_MSG_BotBattleClose");
    private String name = new String();
    private int value;

    /**
     * index is the registry slot, 0 to 14, and is separate from the wire value; for example, slot
     * 1 holds value 100.
     */
    private SRPushMsgType(int index, int value2, String name2) {
        this.name = name2;
        this.value = value2;
        values[index] = this;
    }

    /**
     * Scans all fifteen entries in order. For example, 105 matches slot 6 and returns
     * PUSH_MSG_BotLivePushMsg, while an unlisted number such as 99 returns null.
     */
    public static SRPushMsgType convert(int value2) {
        for (int i = 0; i < values.length; i++) {
            if (values[i].value() == value2) {
                return values[i];
            }
        }
        return null;
    }

    /**
     * Matches against the full constant name, including the PUSH_MSG_ prefix. A null or unknown
     * name returns null because equals never matches it.
     */
    public static SRPushMsgType convert(String name2) {
        for (int i = 0; i < values.length; i++) {
            if (values[i].toString().equals(name2)) {
                return values[i];
            }
        }
        return null;
    }

    public int value() {
        return this.value;
    }

    public String toString() {
        return this.name;
    }
}
