/*
 * Defines the protocol's command codes as a fixed set of singleton objects, each pairing an int
 * code with a name, in the style of a hand-written enum. The static initializer builds all 115
 * instances through the private constructor, which registers each one in the __values table at the
 * index it is given. value() and toString() expose a command's code and name, and the two convert
 * overloads scan __values to map a code or a name back to its instance. The _-prefixed int
 * constants hold the same codes as compile-time constants, usable where a constant expression is
 * required, such as switch labels.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import java.io.Serializable;

/**
 * Final and with a private constructor, so the set of commands is closed and can only grow by
 * editing this class. Adding a command takes four coordinated edits: the object field, the
 * matching _ int constant, the array length in the static block, and a constructor call with the
 * next free index, which would be 115.
 */
public final class JceCmd implements Serializable {
    /**
     * Blank static finals, each assigned exactly once in the static initializer below; the
     * compiler rejects the class if one is left unassigned or assigned twice. Their declaration
     * order here is alphabetical and has no effect; the index passed to the constructor decides
     * the position in __values. For example GetWzryTaskStrategy is registered at index 108 with
     * code 5205 and the name "GetWzryTaskStrategy".
     */
    public static final JceCmd AddCommonAccusation;
    public static final JceCmd AddCommonCinema;
    public static final JceCmd AddCommonComment;
    public static final JceCmd AddMomentAccusation;
    public static final JceCmd AddMomentComment;
    public static final JceCmd AddSoundWave;
    public static final JceCmd AppAccountAuth;
    public static final JceCmd AppAccountAuthCheck;
    public static final JceCmd AppAccountUnAuth;
    public static final JceCmd ChangeDeviceUser;
    public static final JceCmd CollocetMusicOper;
    public static final JceCmd ContributeVideo;
    public static final JceCmd DelCommonComment;
    public static final JceCmd DelGameReviewList;
    public static final JceCmd DelGameVideo;
    public static final JceCmd DelMomentComment;
    public static final JceCmd DelSoundWave;
    public static final JceCmd DeleteCommonCinema;
    public static final JceCmd DeviceActivition;
    public static final JceCmd DoSignIn;
    public static final JceCmd DoTaskCheckout;
    public static final JceCmd DoWzryQualifyTaskCheckout;
    public static final JceCmd ExposureAIQuestion;
    public static final JceCmd GetAIQuestion;
    public static final JceCmd GetAlarmList;
    public static final JceCmd GetAppLinkCardList;
    public static final JceCmd GetAvataUserInfo;
    public static final JceCmd GetAwakeWordsSetting;
    public static final JceCmd GetBanner;
    public static final JceCmd GetBaseDeviceUpgradeInfo;
    public static final JceCmd GetBizUserVideoInfo;
    public static final JceCmd GetCommonComment;
    public static final JceCmd GetCommonReply;
    public static final JceCmd GetDeviceCode;
    public static final JceCmd GetExternalServiceCfg;
    public static final JceCmd GetExternalServiceType;
    public static final JceCmd GetFMHomePage;
    public static final JceCmd GetFMList;
    public static final JceCmd GetGameContributeVideoList;
    public static final JceCmd GetGameReplayUnReadCount;
    public static final JceCmd GetGameReviewAbstractList;
    public static final JceCmd GetGameVideoCardList;
    public static final JceCmd GetGameVideoCircleList;
    public static final JceCmd GetGameVideoList;
    public static final JceCmd GetGameVideoSetting;
    public static final JceCmd GetLastUnReadedAppLinkCard;
    public static final JceCmd GetMomentComment;
    public static final JceCmd GetMomentMsg;
    public static final JceCmd GetMomentMsgDetail;
    public static final JceCmd GetMomentTypeMsg;
    public static final JceCmd GetMomentUnreadNum;
    public static final JceCmd GetMuiscDissList;
    public static final JceCmd GetMusicLyric;
    public static final JceCmd GetMusicSongList;
    public static final JceCmd GetOrderDetail;
    public static final JceCmd GetOrderList;
    public static final JceCmd GetPhoneChargeUserLabel;
    public static final JceCmd GetPlayerInfo;
    public static final JceCmd GetPlayerList;
    public static final JceCmd GetPraisedUserList;
    public static final JceCmd GetQuietSetting;
    public static final JceCmd GetRelationship;
    public static final JceCmd GetSignInInfo;
    public static final JceCmd GetSubscriptionInfo;
    public static final JceCmd GetTask;
    public static final JceCmd GetUnWatchVideoNumber;
    public static final JceCmd GetUnreadNumberOfVirMsg;
    public static final JceCmd GetUserBattleState;
    public static final JceCmd GetUserDevice;
    public static final JceCmd GetUserSongList;
    public static final JceCmd GetUserWzrySetting;
    public static final JceCmd GetVirtualMsg;
    public static final JceCmd GetWzryBattleVideoList;
    public static final JceCmd GetWzryGameGuideSwitch;
    public static final JceCmd GetWzryQualifyTask;
    public static final JceCmd GetWzryTaskStrategy;
    public static final JceCmd MakeRelationship;
    public static final JceCmd MarkAppLinkCardReaded;
    public static final JceCmd ModPhoneChargeUserLabel;
    public static final JceCmd ModSoundWave;
    public static final JceCmd ModifyAlarm;
    public static final JceCmd ModifyRelationship;
    public static final JceCmd OpenPayWithoutCode;
    public static final JceCmd PayOrder;
    public static final JceCmd PraiseCommon;
    public static final JceCmd PraiseMoment;
    public static final JceCmd QueryDeviceCodeStatus;
    public static final JceCmd QuerySoundWaveList;
    public static final JceCmd QuerySoundWaveTask;
    public static final JceCmd ReportMomentReadTimeRequest;
    public static final JceCmd ReportTaskAction;
    public static final JceCmd ReportWatchVideoTime;
    public static final JceCmd SendMessage;
    public static final JceCmd SendVerificationCode;
    public static final JceCmd SetAwakeWordsSetting;
    public static final JceCmd SetGameReviewListRead;
    public static final JceCmd SetQuietSetting;
    public static final JceCmd SetSubscriptionInfo;
    public static final JceCmd SetWzryGameGuideSwitch;
    public static final JceCmd SubmitAIQuestion;
    public static final JceCmd UGCGetLimitation;
    public static final JceCmd UGCPush;
    public static final JceCmd UGCPushDel;
    public static final JceCmd UGCPushGetList;
    public static final JceCmd UGCQACreate;
    public static final JceCmd UGCQADel;
    public static final JceCmd UGCQAGetList;
    public static final JceCmd UGCQAUpdate;
    public static final JceCmd UncollectionSong;
    public static final JceCmd UpdateAppWzryBattleStatus;
    public static final JceCmd UpdateCommonCinema;
    public static final JceCmd UpdateGameVideoSetting;
    public static final JceCmd UpdateUserWzrySetting;
    public static final JceCmd Verify;
    public static final JceCmd VisitorLoginIn;
    /**
     * Raw wire codes, one per command, each matching the value passed for the same command in the
     * static initializer; for instance _GetWzryTaskStrategy and the GetWzryTaskStrategy object
     * both use 5205. As static final ints initialised with literals they are compile-time
     * constants, inlined into callers and valid as case labels, which the JceCmd objects are not.
     * The two sets are kept in step by hand, so editing a number here does not change the matching
     * object's value() unless its constructor call reads the constant.
     */
    public static final int _AddCommonAccusation = 5067;
    public static final int _AddCommonCinema = 5095;
    public static final int _AddCommonComment = 5064;
    public static final int _AddMomentAccusation = 5061;
    public static final int _AddMomentComment = 5058;
    public static final int _AddSoundWave = 5090;
    public static final int _AppAccountAuth = 5027;
    public static final int _AppAccountAuthCheck = 5028;
    public static final int _AppAccountUnAuth = 5029;
    public static final int _ChangeDeviceUser = 5046;
    public static final int _CollocetMusicOper = 5033;
    public static final int _ContributeVideo = 5068;
    public static final int _DelCommonComment = 5065;
    public static final int _DelGameReviewList = 5211;
    public static final int _DelGameVideo = 5020;
    public static final int _DelMomentComment = 5059;
    public static final int _DelSoundWave = 5093;
    public static final int _DeleteCommonCinema = 5096;
    public static final int _DeviceActivition = 5004;
    public static final int _DoSignIn = 5105;
    public static final int _DoTaskCheckout = 5107;
    public static final int _DoWzryQualifyTaskCheckout = 5204;
    public static final int _ExposureAIQuestion = 5214;
    public static final int _GetAIQuestion = 5212;
    public static final int _GetAlarmList = 5021;
    public static final int _GetAppLinkCardList = 5083;
    /**
     * The only code below the 5000 range; its instance is registered first, at index 0.
     */
    public static final int _GetAvataUserInfo = 4008;
    public static final int _GetAwakeWordsSetting = 5111;
    public static final int _GetBanner = 5040;
    public static final int _GetBaseDeviceUpgradeInfo = 5217;
    public static final int _GetBizUserVideoInfo = 5075;
    public static final int _GetCommonComment = 5066;
    public static final int _GetCommonReply = 5202;
    public static final int _GetDeviceCode = 5005;
    public static final int _GetExternalServiceCfg = 5079;
    public static final int _GetExternalServiceType = 5078;
    public static final int _GetFMHomePage = 5215;
    public static final int _GetFMList = 5216;
    public static final int _GetGameContributeVideoList = 5070;
    public static final int _GetGameReplayUnReadCount = 5100;
    public static final int _GetGameReviewAbstractList = 5101;
    public static final int _GetGameVideoCardList = 5077;
    public static final int _GetGameVideoCircleList = 5071;
    public static final int _GetGameVideoList = 5069;
    public static final int _GetGameVideoSetting = 5017;
    public static final int _GetLastUnReadedAppLinkCard = 5084;
    public static final int _GetMomentComment = 5060;
    public static final int _GetMomentMsg = 5041;
    public static final int _GetMomentMsgDetail = 5074;
    public static final int _GetMomentTypeMsg = 5042;
    public static final int _GetMomentUnreadNum = 5043;
    public static final int _GetMuiscDissList = 5030;
    public static final int _GetMusicLyric = 5032;
    public static final int _GetMusicSongList = 5031;
    public static final int _GetOrderDetail = 5086;
    public static final int _GetOrderList = 5085;
    public static final int _GetPhoneChargeUserLabel = 5113;
    public static final int _GetPlayerInfo = 5034;
    public static final int _GetPlayerList = 5039;
    public static final int _GetPraisedUserList = 5076;
    public static final int _GetQuietSetting = 5035;
    public static final int _GetRelationship = 5054;
    public static final int _GetSignInInfo = 5104;
    public static final int _GetSubscriptionInfo = 5013;
    public static final int _GetTask = 5106;
    public static final int _GetUnWatchVideoNumber = 5045;
    public static final int _GetUnreadNumberOfVirMsg = 5073;
    public static final int _GetUserBattleState = 5026;
    public static final int _GetUserDevice = 5008;
    public static final int _GetUserSongList = 5015;
    public static final int _GetUserWzrySetting = 5009;
    public static final int _GetVirtualMsg = 5063;
    public static final int _GetWzryBattleVideoList = 5019;
    public static final int _GetWzryGameGuideSwitch = 5011;
    public static final int _GetWzryQualifyTask = 5203;
    public static final int _GetWzryTaskStrategy = 5205;
    public static final int _MakeRelationship = 5055;
    public static final int _MarkAppLinkCardReaded = 5082;
    public static final int _ModPhoneChargeUserLabel = 5114;
    public static final int _ModSoundWave = 5094;
    public static final int _ModifyAlarm = 5022;
    public static final int _ModifyRelationship = 5056;
    public static final int _OpenPayWithoutCode = 5087;
    public static final int _PayOrder = 5088;
    public static final int _PraiseCommon = 5072;
    public static final int _PraiseMoment = 5062;
    public static final int _QueryDeviceCodeStatus = 5006;
    public static final int _QuerySoundWaveList = 5092;
    public static final int _QuerySoundWaveTask = 5091;
    public static final int _ReportMomentReadTimeRequest = 5044;
    public static final int _ReportTaskAction = 5108;
    public static final int _ReportWatchVideoTime = 5023;
    public static final int _SendMessage = 5057;
    public static final int _SendVerificationCode = 5080;
    public static final int _SetAwakeWordsSetting = 5112;
    public static final int _SetGameReviewListRead = 5210;
    public static final int _SetQuietSetting = 5036;
    public static final int _SetSubscriptionInfo = 5014;
    public static final int _SetWzryGameGuideSwitch = 5012;
    public static final int _SubmitAIQuestion = 5213;
    public static final int _UGCGetLimitation = 5053;
    public static final int _UGCPush = 5047;
    public static final int _UGCPushDel = 5115;
    public static final int _UGCPushGetList = 5048;
    public static final int _UGCQACreate = 5049;
    public static final int _UGCQADel = 5052;
    public static final int _UGCQAGetList = 5050;
    public static final int _UGCQAUpdate = 5051;
    public static final int _UncollectionSong = 5016;
    public static final int _UpdateAppWzryBattleStatus = 5201;
    public static final int _UpdateCommonCinema = 5097;
    public static final int _UpdateGameVideoSetting = 5018;
    public static final int _UpdateUserWzrySetting = 5010;
    public static final int _Verify = 5081;
    public static final int _VisitorLoginIn = 5109;
    /**
     * Registry of every instance, indexed by the position passed to the constructor; both convert
     * methods scan it from index 0 upward. It has no initializer of its own, so it stays null
     * until the first statement of the static block creates the array, and every constructor call
     * must come after that statement.
     */
    private static JceCmd[] __values;
    /**
     * Numeric command code, returned by value() and matched by convert(int).
     */
    private int __value;
    /**
     * Command name, returned by toString() and matched by convert(String); for one command it
     * differs from the field name, see ReportMomentReadTimeRequest.
     */
    private String __T;

    static {
        // The length must equal the number of constructor calls that follow, here 115 for indices
        // 0 through 114. An index of 115 or more would throw ArrayIndexOutOfBoundsException during
        // class initialisation and leave the class unusable. A length larger than the count would
        // leave null slots, and both convert loops would throw NullPointerException on reaching
        // one before finding a match.
        __values = new JceCmd[115];
        // Registration order is not sorted by code: most indices follow ascending codes, but some
        // runs are out of order. Position in __values therefore cannot be used to derive a code or
        // to binary-search for one.
        GetAvataUserInfo = new JceCmd(0, 4008, "GetAvataUserInfo");
        DeviceActivition = new JceCmd(1, 5004, "DeviceActivition");
        GetDeviceCode = new JceCmd(2, 5005, "GetDeviceCode");
        QueryDeviceCodeStatus = new JceCmd(3, 5006, "QueryDeviceCodeStatus");
        GetUserDevice = new JceCmd(4, 5008, "GetUserDevice");
        GetUserWzrySetting = new JceCmd(5, 5009, "GetUserWzrySetting");
        UpdateUserWzrySetting = new JceCmd(6, 5010, "UpdateUserWzrySetting");
        GetWzryGameGuideSwitch = new JceCmd(7, 5011, "GetWzryGameGuideSwitch");
        SetWzryGameGuideSwitch = new JceCmd(8, 5012, "SetWzryGameGuideSwitch");
        GetSubscriptionInfo = new JceCmd(9, 5013, "GetSubscriptionInfo");
        SetSubscriptionInfo = new JceCmd(10, 5014, "SetSubscriptionInfo");
        GetUserSongList = new JceCmd(11, 5015, "GetUserSongList");
        UncollectionSong = new JceCmd(12, 5016, "UncollectionSong");
        GetGameVideoSetting = new JceCmd(13, 5017, "GetGameVideoSetting");
        UpdateGameVideoSetting = new JceCmd(14, 5018, "UpdateGameVideoSetting");
        GetWzryBattleVideoList = new JceCmd(15, 5019, "GetWzryBattleVideoList");
        DelGameVideo = new JceCmd(16, 5020, "DelGameVideo");
        GetAlarmList = new JceCmd(17, 5021, "GetAlarmList");
        ModifyAlarm = new JceCmd(18, 5022, "ModifyAlarm");
        ReportWatchVideoTime = new JceCmd(19, 5023, "ReportWatchVideoTime");
        GetUserBattleState = new JceCmd(20, 5026, "GetUserBattleState");
        AppAccountAuth = new JceCmd(21, 5027, "AppAccountAuth");
        AppAccountAuthCheck = new JceCmd(22, 5028, "AppAccountAuthCheck");
        AppAccountUnAuth = new JceCmd(23, 5029, "AppAccountUnAuth");
        GetMuiscDissList = new JceCmd(24, 5030, "GetMuiscDissList");
        GetMusicSongList = new JceCmd(25, 5031, "GetMusicSongList");
        GetMusicLyric = new JceCmd(26, 5032, "GetMusicLyric");
        CollocetMusicOper = new JceCmd(27, 5033, "CollocetMusicOper");
        GetPlayerInfo = new JceCmd(28, 5034, "GetPlayerInfo");
        GetQuietSetting = new JceCmd(29, 5035, "GetQuietSetting");
        SetQuietSetting = new JceCmd(30, 5036, "SetQuietSetting");
        GetPlayerList = new JceCmd(31, 5039, "GetPlayerList");
        GetBanner = new JceCmd(32, 5040, "GetBanner");
        GetMomentMsg = new JceCmd(33, 5041, "GetMomentMsg");
        GetMomentTypeMsg = new JceCmd(34, 5042, "GetMomentTypeMsg");
        GetMomentUnreadNum = new JceCmd(35, 5043, "GetMomentUnreadNum");
        // The name stored here is ReportMomentReadTime, without the Request suffix the field
        // carries. convert("ReportMomentReadTime") finds this instance,
        // convert("ReportMomentReadTimeRequest") does not, and toString() returns the shorter
        // form.
        ReportMomentReadTimeRequest = new JceCmd(36, 5044, "ReportMomentReadTime");
        GetUnWatchVideoNumber = new JceCmd(37, 5045, "GetUnWatchVideoNumber");
        ChangeDeviceUser = new JceCmd(38, 5046, "ChangeDeviceUser");
        UGCPush = new JceCmd(39, 5047, "UGCPush");
        UGCPushGetList = new JceCmd(40, 5048, "UGCPushGetList");
        UGCQACreate = new JceCmd(41, 5049, "UGCQACreate");
        UGCQAGetList = new JceCmd(42, 5050, "UGCQAGetList");
        UGCQAUpdate = new JceCmd(43, 5051, "UGCQAUpdate");
        UGCQADel = new JceCmd(44, 5052, "UGCQADel");
        UGCGetLimitation = new JceCmd(45, 5053, "UGCGetLimitation");
        GetRelationship = new JceCmd(46, 5054, "GetRelationship");
        MakeRelationship = new JceCmd(47, 5055, "MakeRelationship");
        ModifyRelationship = new JceCmd(48, 5056, "ModifyRelationship");
        SendMessage = new JceCmd(49, 5057, "SendMessage");
        AddMomentComment = new JceCmd(50, 5058, "AddMomentComment");
        DelMomentComment = new JceCmd(51, 5059, "DelMomentComment");
        GetMomentComment = new JceCmd(52, 5060, "GetMomentComment");
        AddMomentAccusation = new JceCmd(53, 5061, "AddMomentAccusation");
        PraiseMoment = new JceCmd(54, 5062, "PraiseMoment");
        GetVirtualMsg = new JceCmd(55, 5063, "GetVirtualMsg");
        // Indices 56 to 59 take codes 5073 to 5076, and codes 5064 to 5072 follow at indices 60 to
        // 68; for example index 55 holds 5063 and index 60 holds 5064.
        GetUnreadNumberOfVirMsg = new JceCmd(56, 5073, "GetUnreadNumberOfVirMsg");
        GetMomentMsgDetail = new JceCmd(57, 5074, "GetMomentMsgDetail");
        GetBizUserVideoInfo = new JceCmd(58, 5075, "GetBizUserVideoInfo");
        GetPraisedUserList = new JceCmd(59, 5076, "GetPraisedUserList");
        AddCommonComment = new JceCmd(60, 5064, "AddCommonComment");
        DelCommonComment = new JceCmd(61, 5065, "DelCommonComment");
        GetCommonComment = new JceCmd(62, 5066, "GetCommonComment");
        AddCommonAccusation = new JceCmd(63, 5067, "AddCommonAccusation");
        ContributeVideo = new JceCmd(64, 5068, "ContributeVideo");
        GetGameVideoList = new JceCmd(65, 5069, "GetGameVideoList");
        GetGameContributeVideoList = new JceCmd(66, 5070, "GetGameContributeVideoList");
        GetGameVideoCircleList = new JceCmd(67, 5071, "GetGameVideoCircleList");
        PraiseCommon = new JceCmd(68, 5072, "PraiseCommon");
        GetGameVideoCardList = new JceCmd(69, 5077, "GetGameVideoCardList");
        GetExternalServiceType = new JceCmd(70, 5078, "GetExternalServiceType");
        GetExternalServiceCfg = new JceCmd(71, 5079, "GetExternalServiceCfg");
        SendVerificationCode = new JceCmd(72, 5080, "SendVerificationCode");
        Verify = new JceCmd(73, 5081, "Verify");
        MarkAppLinkCardReaded = new JceCmd(74, 5082, "MarkAppLinkCardReaded");
        GetAppLinkCardList = new JceCmd(75, 5083, "GetAppLinkCardList");
        GetLastUnReadedAppLinkCard = new JceCmd(76, 5084, "GetLastUnReadedAppLinkCard");
        GetOrderList = new JceCmd(77, 5085, "GetOrderList");
        GetOrderDetail = new JceCmd(78, 5086, "GetOrderDetail");
        OpenPayWithoutCode = new JceCmd(79, 5087, "OpenPayWithoutCode");
        PayOrder = new JceCmd(80, 5088, "PayOrder");
        AddSoundWave = new JceCmd(81, 5090, "AddSoundWave");
        QuerySoundWaveTask = new JceCmd(82, 5091, "QuerySoundWaveTask");
        QuerySoundWaveList = new JceCmd(83, 5092, "QuerySoundWaveList");
        DelSoundWave = new JceCmd(84, 5093, "DelSoundWave");
        ModSoundWave = new JceCmd(85, 5094, "ModSoundWave");
        AddCommonCinema = new JceCmd(86, 5095, "AddCommonCinema");
        DeleteCommonCinema = new JceCmd(87, 5096, "DeleteCommonCinema");
        UpdateCommonCinema = new JceCmd(88, 5097, "UpdateCommonCinema");
        GetGameReplayUnReadCount = new JceCmd(89, 5100, "GetGameReplayUnReadCount");
        GetGameReviewAbstractList = new JceCmd(90, 5101, "GetGameReviewAbstractList");
        GetSignInInfo = new JceCmd(91, 5104, "GetSignInInfo");
        DoSignIn = new JceCmd(92, 5105, "DoSignIn");
        GetTask = new JceCmd(93, 5106, "GetTask");
        DoTaskCheckout = new JceCmd(94, 5107, "DoTaskCheckout");
        ReportTaskAction = new JceCmd(95, 5108, "ReportTaskAction");
        VisitorLoginIn = new JceCmd(96, 5109, "VisitorLoginIn");
        GetAwakeWordsSetting = new JceCmd(97, 5111, "GetAwakeWordsSetting");
        SetAwakeWordsSetting = new JceCmd(98, 5112, "SetAwakeWordsSetting");
        GetPhoneChargeUserLabel = new JceCmd(99, 5113, "GetPhoneChargeUserLabel");
        ModPhoneChargeUserLabel = new JceCmd(100, 5114, "ModPhoneChargeUserLabel");
        // Codes leave ascending order here too: index 101 holds 5202, index 102 holds 5201, and
        // index 103 drops back to 5115.
        GetCommonReply = new JceCmd(101, 5202, "GetCommonReply");
        UpdateAppWzryBattleStatus = new JceCmd(102, 5201, "UpdateAppWzryBattleStatus");
        UGCPushDel = new JceCmd(103, 5115, "UGCPushDel");
        SetGameReviewListRead = new JceCmd(104, 5210, "SetGameReviewListRead");
        // Passes the named constant rather than a literal; the code is the same, 5211, but only
        // this instance follows a change to its _ constant automatically.
        DelGameReviewList = new JceCmd(105, _DelGameReviewList, "DelGameReviewList");
        GetWzryQualifyTask = new JceCmd(106, 5203, "GetWzryQualifyTask");
        DoWzryQualifyTaskCheckout = new JceCmd(107, 5204, "DoWzryQualifyTaskCheckout");
        GetWzryTaskStrategy = new JceCmd(108, 5205, "GetWzryTaskStrategy");
        GetAIQuestion = new JceCmd(109, 5212, "GetAIQuestion");
        SubmitAIQuestion = new JceCmd(110, 5213, "SubmitAIQuestion");
        ExposureAIQuestion = new JceCmd(111, 5214, "ExposureAIQuestion");
        GetFMHomePage = new JceCmd(112, 5215, "GetFMHomePage");
        GetFMList = new JceCmd(113, 5216, "GetFMList");
        GetBaseDeviceUpgradeInfo = new JceCmd(114, 5217, "GetBaseDeviceUpgradeInfo");
    }

    /**
     * Private, so instances come only from the static initializer. It stores the name and code and
     * registers this instance at __values[index], overwriting whatever that slot held. Two calls
     * with the same index would drop the earlier instance from the table, though its public field
     * would still refer to it.
     */
    private JceCmd(int index, int value, String name) {
        this.__T = new String();
        this.__T = name;
        this.__value = value;
        // Needs __values to exist already; a call before the array is created in the static block
        // would throw NullPointerException.
        __values[index] = this;
    }

    /**
     * Returns the registered name rather than the default Object description, so concatenation and
     * logging show names such as GetWzryTaskStrategy.
     */
    public String toString() {
        return this.__T;
    }

    /**
     * Code to send on the wire for this command, for example 5205 for GetWzryTaskStrategy.
     */
    public int value() {
        return this.__value;
    }

    /**
     * Linear search over all 115 entries that returns the first one whose code equals value. For
     * example, convert(5205) compares indices 0 to 108 and returns GetWzryTaskStrategy from index
     * 108. The cost grows with the table, which is small and fixed in size.
     */
    public static JceCmd convert(int value) {
        // Scans in registration order, so if two entries ever shared a code the lower index would
        // win. Each step calls value() on the slot, so every slot before the match must be
        // non-null.
        for (int i = 0; i < __values.length; i++) {
            if (__values[i].value() == value) {
                return __values[i];
            }
        }
        // For a code with no entry, such as 5001, the loop ends without a match. With assertions
        // enabled (java -ea) this line throws AssertionError; otherwise the method returns null,
        // so callers must handle a null result.
        assert false;
        return null;
    }

    /**
     * Matches the stored name with String.equals, so the comparison is exact and case-sensitive:
     * convert("GetWzryTaskStrategy") returns that instance, while "getwzrytaskstrategy" finds
     * nothing. A null name equals no stored name and so ends in the same not-found path as an
     * unknown one.
     */
    public static JceCmd convert(String name) {
        for (int i = 0; i < __values.length; i++) {
            if (__values[i].toString().equals(name)) {
                return __values[i];
            }
        }
        // Same not-found handling as convert(int): AssertionError when assertions are enabled,
        // null otherwise.
        assert false;
        return null;
    }
}
