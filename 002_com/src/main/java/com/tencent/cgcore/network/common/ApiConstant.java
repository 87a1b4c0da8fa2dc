/*
 * Holds process-wide endpoint settings in static fields for two servers, the main gateway and the
 * push server. Each server has an environment type (DEV, TEST, MA or OFFICIAL, defaulting to MA)
 * plus an optional explicit host and port. Getters return the explicit value when set and
 * otherwise the fixed value for the environment. setDomainName also infers the main environment
 * from a known host name and chooses http or https. getAdvIpDatas maps a known main host to its
 * built-in address list.
 */
package com.tencent.cgcore.network.common;

import android.text.TextUtils;

import com.tencent.ngg.utils.EnvironmentTypes;
import com.tencent.ngg.wupdata.jce.IPDataAddress;

public class ApiConstant
{

	private static final String DEV_DOMAIN_NAME = "proxy-dev.example";
	private static final String OFFICIAL_DOMAIN_NAME = "proxy.example";
	private static final String MA_DOMAIN_NAME = "proxy-ma.example";
	private static final String TEST_DOMAIN_NAME = "proxy-test.example";



	private static final String PUSH_TEST_DOMAIN_NAME = "keepalive-test.example";
	private static final String PUSH_DEV_DOMAIN_NAME = "keepalive-dev.example";
	private static final String PUSH_OFFICIAL_DOMAIN_NAME = "keepalive.example";
	private static final String PUSH_MA_DOMAIN_NAME = "keepalive-ma.example";



	private static final int DOMAIN_PORT = 443;
	private static final IPDataAddress[] DEV_DOMAIN_IP = {
			new IPDataAddress("203.0.113.1",(short) DOMAIN_PORT)
	};

	private static final IPDataAddress[] TEST_DOMAIN_IP = {
			new IPDataAddress("203.0.113.2",(short) DOMAIN_PORT)
	};

	private static final IPDataAddress[] MA_DOMAIN_IP = {
			new IPDataAddress("203.0.113.3",(short) DOMAIN_PORT)
	};

	private static final IPDataAddress[] OFFICIAL_DOMAIN_IP = {
			new IPDataAddress("203.0.113.4",(short) DOMAIN_PORT),
			new IPDataAddress("203.0.113.1",(short) DOMAIN_PORT),
			new IPDataAddress("203.0.113.5",(short) DOMAIN_PORT),
			new IPDataAddress("203.0.113.6",(short) DOMAIN_PORT),
			new IPDataAddress("203.0.113.7",(short) DOMAIN_PORT)
	};

	private static String domainName = null;
	private static String domainProtocol = "https";
	/**
	 * -1 means unset, in which case getDomainPort returns DOMAIN_PORT.
	 */
	private static int domainPort = -1;
	private static EnvironmentTypes.NetWorkType netWorkType = EnvironmentTypes.NetWorkType.MA;

	private static  String pushDomainName = null;
	private static int pushDomainPort = -1;
	private static EnvironmentTypes.NetWorkType pushNetWorkType = EnvironmentTypes.NetWorkType.MA;
	private static final int PUSH_DOMAIN_PORT = 80;




	public static void setDomainName(String domainName)
	{
		// "http://host[:port]" selects plain HTTP, as for a gateway on this machine.
		domainProtocol = domainName != null && domainName.startsWith("http://") ? "http" : "https";
		ApiConstant.domainName = "http".equals(domainProtocol) ? domainName.substring(7) : domainName;

		//根据domainname 切换到相对应的网络类型
		if(OFFICIAL_DOMAIN_NAME.equals(ApiConstant.domainName) )
        {
			netWorkType = EnvironmentTypes.NetWorkType.OFFICIAL;

        }else if(MA_DOMAIN_NAME.equals(ApiConstant.domainName) )
        {
			netWorkType = EnvironmentTypes.NetWorkType.MA;

        }else if(DEV_DOMAIN_NAME.equals(ApiConstant.domainName) )
        {
			netWorkType = EnvironmentTypes.NetWorkType.DEV;

        }else if(TEST_DOMAIN_NAME.equals(ApiConstant.domainName) )
        {
			netWorkType = EnvironmentTypes.NetWorkType.TEST;
        }

	}

	public static String getDomainProtocol()
	{
		return domainProtocol;
	}

	public static void setDomainPort(int domainPort)
	{
		ApiConstant.domainPort = domainPort;
	}

	public static void switchNetWorkType(EnvironmentTypes.NetWorkType environmentType)
	{
		ApiConstant.netWorkType = environmentType;
	}

	public static int getNetworkType(){
		// Returns the enum ordinal, so the number depends on the declaration order of NetWorkType.
		return netWorkType.ordinal();
	}

	public static String getDomainName()
	{
		// An explicit non-empty name takes priority over netWorkType; null or empty falls through
		// to the environment lookup.
		if (!TextUtils.isEmpty(domainName))
		{
			return domainName;
		}

		// Any enum value not listed in the switch below keeps this MA default.
		String domainName = MA_DOMAIN_NAME;

		switch (netWorkType)
		{
		case DEV:
			domainName = DEV_DOMAIN_NAME;
			break;
		case TEST:
			domainName = TEST_DOMAIN_NAME;
			break;
		case MA:
			domainName = MA_DOMAIN_NAME;
			break;
		case OFFICIAL:
			domainName = OFFICIAL_DOMAIN_NAME;
			 break;
		}

		return domainName;
	}

	public static int getDomainPort()
	{
		// Any value other than -1 is returned as set, including 0 or another negative number.
		if (domainPort != -1)
		{
			return domainPort;
		}

		return DOMAIN_PORT;
	}


	/**
	 * Push settings are separate from the main ones. setDomainName and switchNetWorkType never
	 * change them, and nothing here infers pushNetWorkType from a host name.
	 */
	public static void setPushDomainName(String domainName)
	{
		pushDomainName = domainName;
	}

	public static void setPushDomainPort(int domainPort)
	{
		ApiConstant.pushDomainPort = domainPort;
	}

	public static void switchPushNetWorkType(EnvironmentTypes.NetWorkType environmentType)
	{
		ApiConstant.pushNetWorkType = environmentType;
	}

	public static String getPushDomainName()
	{
		if (!TextUtils.isEmpty(pushDomainName))
		{
			return pushDomainName;
		}

		String domainName = PUSH_MA_DOMAIN_NAME;

		switch (pushNetWorkType)
		{
			case DEV:
				domainName = PUSH_DEV_DOMAIN_NAME;
				break;
			case TEST:
				domainName = PUSH_TEST_DOMAIN_NAME;
				break;
			case MA:
				domainName = PUSH_MA_DOMAIN_NAME;
				break;
			case OFFICIAL:
				domainName = PUSH_OFFICIAL_DOMAIN_NAME;
				break;
		}

		return domainName;
	}

	public static int getPushDomainPort()
	{
		if (pushDomainPort != -1)
		{
			return pushDomainPort;
		}

		// Push falls back to port 80, unlike the main default of 443.
		return PUSH_DOMAIN_PORT;
	}


	public static IPDataAddress[] getAdvIpDatas(String domainName)
	{

		if(TextUtils.isEmpty(domainName))
		{
			return null;
		}

		IPDataAddress[] ipDataAddressList = null;

        if(DEV_DOMAIN_NAME.equals(domainName) )
        {
			ipDataAddressList = DEV_DOMAIN_IP;

        }else if(MA_DOMAIN_NAME.equals(domainName) )
        {
			ipDataAddressList = MA_DOMAIN_IP;

        }else if(TEST_DOMAIN_NAME.equals(domainName) )
        {
			ipDataAddressList = TEST_DOMAIN_IP;

        }else if(OFFICIAL_DOMAIN_NAME.equals(domainName) )
        {
			ipDataAddressList = OFFICIAL_DOMAIN_IP;

        }

		return ipDataAddressList;
	}
}
