/*
 * Stores network settings and login tickets in shared static state and passes them to the
 * transport client. init runs at most once per instance. It registers the response packer class
 * and app context, creates a NetworkClient, copies the init parameters into Global,
 * ProtocolPackage and ApiConstant, and then starts the cache manager and delay reporter. Ticket
 * setters encode credentials into a NetWorkTicket, convert it to a Ticket, and write it to Global,
 * the JceCacheManager cache and the access client. Most other setters write a single static field;
 * the agent itself holds only the init flag, the client and the change listener.
 */
package com.tencent.cgcore.network;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.cgcore.network.common.ApiConstant;
import com.tencent.cgcore.network.common.Global;
import com.tencent.cgcore.network.common.jceCache.JceCacheManager;
import com.tencent.cgcore.network.common.utils.ProtocolPackage;
import com.tencent.cgcore.network.net.access.IAccessClient;
import com.tencent.cgcore.network.net.access.core.NetworkClient;
import com.tencent.cgcore.network.report.NetWorkDelayReportProcessor;
import com.tencent.ngg.api.network.NetWorkInitParam;
import com.tencent.ngg.api.network.NetWorkTicket;
import com.tencent.ngg.api.network.NetworkChangeListener;
import com.tencent.ngg.utils.EnvironmentTypes;
import com.tencent.ngg.utils.AppContext;
import com.tencent.ngg.utils.JceCodec;
import com.tencent.ngg.utils.Logger2;
import com.tencent.ngg.wupdata.jce.Ticket;
import com.tencent.ngg.wupdata.jce.TicketQQOAuth2;
import com.tencent.ngg.wupdata.jce.TicketWXOAuth2;
import com.tencent.ngg.wupdata.jce.TicketWXOAuth2Code;

import java.util.Map;

/**
 * 功能：业务对外的接口 功能描述：开放api给业务使用
 *
 */
public class NetworkAgent
{

    private static final String TAG = "NetworkAgent";

    private static NetworkAgent instance = null;

    /**
     * Lazily creates the shared agent under a class lock, checking for null again inside the lock
     * so that a thread that waited on it reuses the instance the first thread built.
     */
    public static NetworkAgent getInstance()
    {
        if (instance == null)
        {
            synchronized (NetworkAgent.class)
            {
                if (instance == null)
                {
                    instance = new NetworkAgent();
                }
            }
        }
        return instance;
    }

    /**
     * Set before any work is done in init, so a second call returns at once even while the first
     * is still running or if it later throws; nothing in this class sets it back to false.
     */
    private volatile  boolean hasInit = false;
     /**
      * The context and client are set up before initNetWorkParam, which may push a ticket through
      * the client. A ticket in the parameters is therefore saved through JceCacheManager before
      * that manager's init runs.
      */
     protected  void init(Context context, NetWorkInitParam netWorkInitParam, Class httpResponseProcessor)
     {
         if(hasInit)
         {
             return ;
         }
         hasInit = true;

        //设置http数据包拼装类
         ProtocolPackage.mClass = httpResponseProcessor;

        // 保存application context
        AppContext.setContext(context);

        //创建网络层实例
         if( null == accessClient )
         {
             accessClient = new NetworkClient();
         }

        //保存业务参数
        initNetWorkParam(netWorkInitParam);

        //初始化缓存模块
         JceCacheManager.getInstance().init();

        //设置网络上报初始参数
         NetWorkDelayReportProcessor.getInstance().init();

     }





     /**
      * Throws IllegalArgumentException until init has created the client.
      */
     public IAccessClient getAccessClient() {

         if(null == accessClient)
         {
             throw  new IllegalArgumentException("init not valid");
         }

         return accessClient;
     }

     private IAccessClient accessClient = null;





    /**
     * 功能：初始化网络参数
     */
    public   void initNetWorkParam(NetWorkInitParam netWorkInitParam)
    {
        // Null parameters are ignored. Each part (appInfo, netInfo, userInfo) is applied only when
        // present, and within it an empty string or a -1 number leaves the current value
        // unchanged. For example, a versionCode of 0 is stored but -1 is not.
        if(null == netWorkInitParam)
        {
            return ;
        }

        //设置Global中的相关数据
        if ( netWorkInitParam.appInfo != null )
        {
            // foreground is applied whenever appInfo exists, since a boolean has no unset value.
            setAppForeground( netWorkInitParam.appInfo.foreground );
            if ( netWorkInitParam.appInfo.status != null )
            {
                // appInfo.status is stored as Global.channel. Null skips it, but unlike the string
                // fields below, an empty string is still stored.
                Global.channel = netWorkInitParam.appInfo.status;
            }
            if ( !TextUtils.isEmpty( netWorkInitParam.appInfo.buildNo ) )
            {
                Global.BUILD_NO = netWorkInitParam.appInfo.buildNo;
            }
            if ( !TextUtils.isEmpty( netWorkInitParam.appInfo.appName ) )
            {
                Global.appName = netWorkInitParam.appInfo.appName;
            }
            if ( !TextUtils.isEmpty( netWorkInitParam.appInfo.versionName ) )
            {
                Global.appVersionnName = netWorkInitParam.appInfo.versionName;
            }
            if ( netWorkInitParam.appInfo.versionCode != -1 )
            {
                Global.appVersionCode = netWorkInitParam.appInfo.versionCode;
            }
            if ( !TextUtils.isEmpty( netWorkInitParam.appInfo.channelId ) )
            {
                Global.channelId = netWorkInitParam.appInfo.channelId;
            }
            if ( netWorkInitParam.appInfo.tempRoot != -1 )
            {
                Global.tempRoot = netWorkInitParam.appInfo.tempRoot;
            }
            if ( !TextUtils.isEmpty( netWorkInitParam.appInfo.qimei ) )
            {
                Global.qimei = netWorkInitParam.appInfo.qimei;
            }

        }
        if ( netWorkInitParam.netInfo != null )
        {
            // apnName and signalStrength are passed as the domain name and port with no presence
            // check. A null apnName clears the stored domain, so getDomainName falls back to the
            // environment default, and -1 selects the default port.
            ApiConstant.setDomainName( netWorkInitParam.netInfo.apnName );
            ApiConstant.setDomainPort( netWorkInitParam.netInfo.signalStrength );
            // Runs after setDomainName, so an explicit networkType overrides the environment that
            // setDomainName inferred from a known host name.
            if ( netWorkInitParam.netInfo.networkType != null )
            {
                ApiConstant.switchNetWorkType( netWorkInitParam.netInfo.networkType );
            }
        }
        if ( netWorkInitParam.userInfo != null )
        {
            if ( !TextUtils.isEmpty( netWorkInitParam.userInfo.account ) )
            {
                setUserAccount( netWorkInitParam.userInfo.account );
            }
            if ( !TextUtils.isEmpty( netWorkInitParam.userInfo.aliasName ) )
            {
                setUserAliasName( netWorkInitParam.userInfo.aliasName );
            }

            // This path ends in setTicketToGlobal, which uses accessClient, so it relies on init
            // having created the client first.
            if ( netWorkInitParam.userInfo.ticket != null )
            {
                setNetWorkTicket( netWorkInitParam.userInfo.ticket );
            }
        }
    }

    /**
     * The ticket is set first, then the account; a null ticket clears the stored one.
     */
    public void setNetWorkTicketAndAccount(NetWorkTicket ticket, String account)
    {
       setNetWorkTicket(ticket);
       setUserAccount(account);
    }

    /* ---------------------------------- 用户信息 ------------------ */

    public void setTicketWXOauth2(String openid, byte[] accessToken, byte[] refreshToken, String unionid)
    {

        // Type 2 marks a TicketWXOAuth2 payload. A null argument leaves that field as the new
        // struct set it, and the struct is then JCE-encoded into ticket.value.
        NetWorkTicket ticket = new NetWorkTicket();
        ticket.type = 2;
        TicketWXOAuth2 wxOAuth2 = new TicketWXOAuth2();

        if (openid != null)
        {
            wxOAuth2.openId = openid;
        }

        if (accessToken != null)
        {
            wxOAuth2.accessToken = accessToken;
        }
        if (refreshToken != null)
        {
            wxOAuth2.refreshToken = refreshToken;
        }
        if (unionid != null)
        {
            wxOAuth2.unionid = unionid;
        }

        ticket.value = JceCodec.encodeStruct(wxOAuth2);

        setNetWorkTicket(ticket);
    }

    public void setTicketWXOAuth2Code(byte[] code)
    {

        // Type 3 carries a TicketWXOAuth2Code; a null code is encoded with the field as
        // constructed.
        NetWorkTicket ticket = new NetWorkTicket();
        ticket.type = 3;
        TicketWXOAuth2Code wxOAuth2Code = new TicketWXOAuth2Code();

        if (code != null)
        {
            wxOAuth2Code.code = code;
        }

        ticket.value = JceCodec.encodeStruct(wxOAuth2Code);

        setNetWorkTicket(ticket);
    }

    /*记录qq票据*/

    public void setTicketQQOAuth2(String openid, String accessToken,
                                  String pf)
    {
        // The access token is logged only as *** or null, while openid and pf are logged as given.
        Logger2.logDebugTagged(TAG,"setTicketQQOAuth2 openId=" +openid +
                 ",accessToken=" + (accessToken != null ? "***" : null) +
                ",pf=" + pf);

        NetWorkTicket ticket = new NetWorkTicket();
        // Type 4. openid and pf are copied only when non-empty, but the token is copied whenever
        // it is non-null, so an empty token string is still copied.
        ticket.type = 4;
        TicketQQOAuth2 oAuth2QQ = new TicketQQOAuth2();


        if (!TextUtils.isEmpty(openid))
        {
            oAuth2QQ.openId = openid;
        }

        if (accessToken != null)
        {
            oAuth2QQ.accessToken = accessToken;
        }
        if (!TextUtils.isEmpty(pf))
        {
            oAuth2QQ.pf = pf;
        }
        ticket.value = JceCodec.encodeStruct(oAuth2QQ);

        setNetWorkTicket(ticket);
    }


    protected void setNetWorkTicket(NetWorkTicket ticket)
    {
        Logger2.logDebug("setNetWorkTicket invoked, ticket = "
                + (ticket != null ? ticket.type : "NULL"));

        // A non-null ticket is converted with toTicket and stored by setTicketToGlobal. Null
        // clears Global.ticket and the cached auth ticket without calling the access client.
        if(null != ticket)
        {
            setTicketToGlobal(ticket.toTicket());
        }
        else
        {
            Global.ticket = null;
            JceCacheManager.getInstance().clearAuthTicket();
        }


    }


    public void setTicketToGlobal(Ticket ticket)
    {
        // Order is Global first, then the cache copy, then the client. accessClient must already
        // exist, or the last call throws NullPointerException.
        Global.ticket = ticket;

        //缓存信息
        JceCacheManager.getInstance().saveAuthTicket(Global.ticket);

        //设置到底层
        accessClient.setNetWorkTicket(Global.ticket);

    }


    protected Ticket getNetWorkTicket()
    {
        return Global.ticket;
    }

    public void setUserAccount(String account)
    {
        Global.account = account;
    }

    public void setExternalList(Map<String, byte[]> externalList)
    {
        Logger2.logDebug("setExternalList invoked, externalList = "
                + (externalList != null ? externalList.toString() : "NULL"));
        // Global keeps the caller's map reference, so later changes to that map are seen through
        // Global; a null map is stored as well.
        Global.externalList = externalList;

        //缓存更新
        JceCacheManager.getInstance().saveExternalList(externalList);

    }

    public void setUserAliasName(String aliasName)
    {
        Global.aliasName = aliasName;
    }

    /**
     * 功能：设置App前台状态 参数描述： isForeground：App是否在前台
     */
    public void setAppForeground(boolean isForeground)
    {
        ProtocolPackage.isForeground = isForeground;
    }


    /* ---------------------------------- callback ------------------ */
    private NetworkChangeListener callback = null;
    /**
     * The listener is only stored here. Nothing in this class invokes it; it is read back through
     * getDataChangeCallback.
     */
    public void setDataChangeCallback(NetworkChangeListener callback)
    {
        Logger2.logDebugTagged(TAG,"setDataChangeCallback invoke dataChangeCallback = "+callback );
        this.callback = callback;
    }

    public NetworkChangeListener getDataChangeCallback()
    {
        Logger2.logDebugTagged(TAG,"getDataChangeCallback invoke callback = "+callback );
        return callback;
    }



    /**
     * Sets the environment that ApiConstant.getDomainName uses when no explicit domain name is
     * set.
     */
    protected void switchNetWorkType(EnvironmentTypes.NetWorkType environmentType)
    {
        ApiConstant.switchNetWorkType( environmentType );
    }

}
