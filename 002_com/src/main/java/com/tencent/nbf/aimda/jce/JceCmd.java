/*
 * Defines an enum-like set of command codes, where each constant pairs a name with a numeric code.
 * The int constants hold the codes. Each static JceCmd instance takes a slot index in __values,
 * one of those codes, and a name. The constructor stores every instance in its slot as the class
 * is initialized. Both convert methods then scan that array in slot order and return null when
 * nothing matches. Codes are not contiguous: they run 0–17, then 1000, 2000, 2001, 2900, 2901,
 * 4000, 4002 and 5003–5022.
 */
package com.tencent.nbf.aimda.jce;

import java.io.Serializable;

public final class JceCmd implements Serializable
{
	public static final int _Empty = 0;

	public static final int _GetSettings = 1;

	public static final int _CheckUpdate = 2;
	//上报统计包
	public static final int _StatReport = 3;
	public static final int _DyeLogReport = 4;
	//握手
	public static final int _Handshake = 5;
	public static final int _GetDyLayout = 6;
	public static final int _GetUserInfo = 7;
	public static final int _CheckInviteCodeNGG = 8;
	public static final int _GetInviteCodeNGG = 9;
	public static final int _GetRegistrationCodeNGG = 10;
	// 透传消息
	public static final int _UniTransport = 11;
	// 别名注册
	public static final int _BindAlias = 12;
	// 账号绑定注册
	public static final int _BindAccount = 13;
	// 上报厂商token
	public static final int _BindVendorDeviceToken = 14;
	// 获取当前城市等LBS信息
	public static final int _GetLBSInfo = 15;
	// 获取权限开放解决方案
	public static final int _GetPermissionSolution = 16;
	// 插件更新
	public static final int _PluginUpdate = 17;

	/**
	 * Codes jump here from 17 to 1000, but slots in __values keep counting on from 18. A command's
	 * code and its slot are therefore unrelated numbers.
	 */
	public static final int _JYProxyNotify = 1000;
	public static final int _RobotProxyNotify = 2000;
	public static final int _ValidateLogin = 2001;

	public static final int _WZRYGetVideoCfg = 2900;
	//视频制作
	public static final int _WZRYVideoProd = 2901;

	public static final int _UniSendMsg = 4000;
	public static final int _UniSpeechAction = 4002;
	//获取用户信息
	public static final int _GetBizUserInfo = 5003;
	//设备激活
	public static final int _DeviceActivition = 5004;
	//获取设备随机验证码
	public static final int _GetDeviceCode = 5005;
	//轮询检查设备随机验证码的验证状态
	public static final int _QueryDeviceCodeStatus = 5006;
	//更新用户信息
	public static final int _UpdateBizUserInfo = 5007;
	//获取用户绑定的设备
	public static final int _GetUserDevice = 5008;
	//获取用户Wzry设置
	public static final int _GetUserWzrySetting = 5009;
	//更新用户Wzry设置
	public static final int _UpdateUserWzrySetting = 5010;
	//获取游戏指路开关
	public static final int _GetWzryGameGuideSwitch = 5011;
	//设置游戏指路开关
	public static final int _SetWzryGameGuideSwitch = 5012;
	//获取用户Music订阅信息
	public static final int _GetSubscriptionInfo = 5013;
	//添加/删除用户Music订阅信息
	public static final int _SetSubscriptionInfo = 5014;
	//获取用户歌单
	public static final int _GetUserSongList = 5015;
	//删除用户收藏的歌曲
	public static final int _UncollectionSong = 5016;
	//获取游戏视频语音设置
	public static final int _GetGameVideoSetting = 5017;
	//更新游戏视频语音设置
	public static final int _UpdateGameVideoSetting = 5018;
	//获取复盘视频列表
	public static final int _GetWzryBattleVideoList = 5019;
	//删除复盘视频
	public static final int _DelGameVideo = 5020;
	//获取闹钟列表
	public static final int _GetAlarmList = 5021;
	//增删改查闹钟
	public static final int _ModifyAlarm = 5022;

	// must be initialized before the instances below, whose constructors register into it
	private static JceCmd[] __values = new JceCmd[45];

	/**
	 * The first argument is the slot in __values and the second is the code. For Empty both are 0.
	 * Slots must stay below 45, the array length, or class initialization throws
	 * ArrayIndexOutOfBoundsException. Every slot must also be filled, because convert calls
	 * methods on each entry and an empty slot would be null.
	 */
	public static final JceCmd Empty = new JceCmd(0, _Empty, "Empty");
	public static final JceCmd GetSettings = new JceCmd(1, _GetSettings, "GetSettings");
	public static final JceCmd CheckUpdate = new JceCmd(2, _CheckUpdate, "CheckUpdate");
	public static final JceCmd StatReport = new JceCmd(3, _StatReport, "StatReport");
	public static final JceCmd DyeLogReport = new JceCmd(4, _DyeLogReport, "DyeLogReport");
	public static final JceCmd Handshake = new JceCmd(5, _Handshake, "Handshake");
	public static final JceCmd GetDyLayout = new JceCmd(6, _GetDyLayout, "GetDyLayout");
	public static final JceCmd GetUserInfo = new JceCmd(7, _GetUserInfo, "GetUserInfo");
	public static final JceCmd CheckInviteCodeNGG = new JceCmd(8, _CheckInviteCodeNGG, "CheckInviteCodeNGG");
	public static final JceCmd GetInviteCodeNGG = new JceCmd(9, _GetInviteCodeNGG, "GetInviteCodeNGG");
	public static final JceCmd GetRegistrationCodeNGG = new JceCmd(10, _GetRegistrationCodeNGG, "GetRegistrationCodeNGG");
	public static final JceCmd UniTransport = new JceCmd(11, _UniTransport, "UniTransport");
	public static final JceCmd BindAlias = new JceCmd(12, _BindAlias, "BindAlias");
	public static final JceCmd BindAccount = new JceCmd(13, _BindAccount, "BindAccount");
	public static final JceCmd BindVendorDeviceToken = new JceCmd(14, _BindVendorDeviceToken, "BindVendorDeviceToken");
	public static final JceCmd GetLBSInfo = new JceCmd(15, _GetLBSInfo, "GetLBSInfo");
	public static final JceCmd GetPermissionSolution = new JceCmd(16, _GetPermissionSolution, "GetPermissionSolution");
	public static final JceCmd PluginUpdate = new JceCmd(17, _PluginUpdate, "PluginUpdate");

	/**
	 * Example of slot and code diverging: JYProxyNotify is stored at slot 18 but carries code
	 * 1000.
	 */
	public static final JceCmd JYProxyNotify = new JceCmd(18, _JYProxyNotify, "JYProxyNotify");
	public static final JceCmd RobotProxyNotify = new JceCmd(19, _RobotProxyNotify, "RobotProxyNotify");
	public static final JceCmd ValidateLogin = new JceCmd(20, _ValidateLogin, "ValidateLogin");
	public static final JceCmd WZRYGetVideoCfg = new JceCmd(21, _WZRYGetVideoCfg, "WZRYGetVideoCfg");
	public static final JceCmd WZRYVideoProd = new JceCmd(22, _WZRYVideoProd, "WZRYVideoProd");
	public static final JceCmd UniSendMsg = new JceCmd(23, _UniSendMsg, "UniSendMsg");
	public static final JceCmd UniSpeechAction = new JceCmd(24, _UniSpeechAction, "UniSpeechAction");
	public static final JceCmd GetBizUserInfo = new JceCmd(25, _GetBizUserInfo, "GetBizUserInfo");
	public static final JceCmd DeviceActivition = new JceCmd(26, _DeviceActivition, "DeviceActivition");
	public static final JceCmd GetDeviceCode = new JceCmd(27, _GetDeviceCode, "GetDeviceCode");
	public static final JceCmd QueryDeviceCodeStatus = new JceCmd(28, _QueryDeviceCodeStatus, "QueryDeviceCodeStatus");
	public static final JceCmd UpdateBizUserInfo = new JceCmd(29, _UpdateBizUserInfo, "UpdateBizUserInfo");
	public static final JceCmd GetUserDevice = new JceCmd(30, _GetUserDevice, "GetUserDevice");
	public static final JceCmd GetUserWzrySetting = new JceCmd(31, _GetUserWzrySetting, "GetUserWzrySetting");
	public static final JceCmd UpdateUserWzrySetting = new JceCmd(32, _UpdateUserWzrySetting, "UpdateUserWzrySetting");
	public static final JceCmd GetWzryGameGuideSwitch = new JceCmd(33, _GetWzryGameGuideSwitch, "GetWzryGameGuideSwitch");
	public static final JceCmd SetWzryGameGuideSwitch = new JceCmd(34, _SetWzryGameGuideSwitch, "SetWzryGameGuideSwitch");
	public static final JceCmd GetSubscriptionInfo = new JceCmd(35, _GetSubscriptionInfo, "GetSubscriptionInfo");
	public static final JceCmd SetSubscriptionInfo = new JceCmd(36, _SetSubscriptionInfo, "SetSubscriptionInfo");
	public static final JceCmd GetUserSongList = new JceCmd(37, _GetUserSongList, "GetUserSongList");
	public static final JceCmd UncollectionSong = new JceCmd(38, _UncollectionSong, "UncollectionSong");
	public static final JceCmd GetGameVideoSetting = new JceCmd(39, _GetGameVideoSetting, "GetGameVideoSetting");
	public static final JceCmd UpdateGameVideoSetting = new JceCmd(40, _UpdateGameVideoSetting, "UpdateGameVideoSetting");
	public static final JceCmd GetWzryBattleVideoList = new JceCmd(41, _GetWzryBattleVideoList, "GetWzryBattleVideoList");
	public static final JceCmd DelGameVideo = new JceCmd(42, _DelGameVideo, "DelGameVideo");
	public static final JceCmd GetAlarmList = new JceCmd(43, _GetAlarmList, "GetAlarmList");
	/**
	 * Slot 44 fills the last index of the 45-element array. A new command needs slot 45 and a
	 * larger array.
	 */
	public static final JceCmd ModifyAlarm = new JceCmd(44, _ModifyAlarm, "ModifyAlarm");

	/**
	 * Returns the name given at construction, which is the exact string convert(String) compares
	 * against.
	 */
	public String toString()
	{
		return this.__T;
	}

	/**
	 * Returns the code, not the slot index.
	 */
	public int value()
	{
		return this.__value;
	}

	/**
	 * Linear scan over all 45 slots, comparing codes. For example, convert(5022) returns
	 * ModifyAlarm from slot 44. convert(18) returns null, because slot 18 holds code 1000 and no
	 * command has code 18.
	 */
	public static JceCmd convert(int paramInt)
	{
		for (int i = 0; i < __values.length; i++)
		{if (__values[i].value() == paramInt)
			{
				return __values[i];
			}
		}
		return null;
	}

	/**
	 * Matching uses String.equals, so it is exact and case-sensitive: convert("modifyalarm")
	 * returns null. A null argument also returns null, because equals(null) is false.
	 */
	public static JceCmd convert(String paramString)
	{
		for (int i = 0; i < __values.length; i++)
		{if (__values[i].toString().equals(paramString))
				return __values[i];
		}
		return null;
	}

	/**
	 * Sets the name and code, then registers this instance at slot paramInt1, overwriting whatever
	 * that slot held.
	 */
	private JceCmd(int paramInt1, int paramInt2, String paramString)
	{
		this.__T = paramString;
		this.__value = paramInt2;
		__values[paramInt1] = this;
	}

	/**
	 * The name returned by toString. The constructor overwrites this initializer.
	 */
	private String __T = new String();
	/**
	 * The code returned by value() and matched by convert(int).
	 */
	private int __value;
}
