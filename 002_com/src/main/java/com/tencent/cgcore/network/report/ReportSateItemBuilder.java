/*
 * Builds one StatApiInvoking for a finished API call from the cached server time offset, the
 * domain, client IP and result code, the current network details, and Wi-Fi signal level and link
 * speed.
 */
package com.tencent.cgcore.network.report;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.tencent.cgcore.network.common.ApiConstant;
import com.tencent.cgcore.network.common.Global;
import com.tencent.cgcore.network.common.NetInfo;
import com.tencent.cgcore.network.common.jceCache.JceCacheManager;
import com.tencent.cgcore.network.common.utils.NetworkUtils;
import com.tencent.ngg.utils.AppContext;
import com.tencent.ngg.wupdata.jce.StatApiInvoking;

import java.util.List;

/**
 * 上报数据封装帮助类
 */

public class ReportSateItemBuilder {

    /**
     * 构建apiInvoking数据
     */
    public static StatApiInvoking buildApiInvoking(int code,long startTime,long endTime, List<Integer> cmdList, boolean isHttps){
        StatApiInvoking statApiInvoking = new StatApiInvoking();
        long timeOffset = JceCacheManager.getInstance().getServerTimeOffset();
        // Both ends shift by the same offset, so their difference is unchanged; startTime 1000
        // with an offset of 50 stores 1050.
        statApiInvoking.startTime = startTime+timeOffset; //服务器时间
        statApiInvoking.endtime = endTime + timeOffset;  //服务器时间
        statApiInvoking.url = ApiConstant.getDomainName(); //域名
        statApiInvoking.clientIp = Global.clientIP; //客户端外网ip
        // The cast to short keeps only the low 16 bits of the code.
        statApiInvoking.code = (short) code; //http 请求返回码
        NetInfo netInfo = NetworkUtils.getNetInfo();
        statApiInvoking.netType = netInfo.apn.getIntValue(); //网络类型
        statApiInvoking.isEmbedIp = 1;
        statApiInvoking.networkOperator = netInfo.networkOperator; //网络运营商
        statApiInvoking.networkType = ApiConstant.getNetworkType(); //网络类型
        statApiInvoking.isWap = netInfo.isWap ? (byte) 1 : 0;
        // 2 marks HTTPS, 1 plain HTTP.
        statApiInvoking.ishttps = isHttps? 2:1;

        if(cmdList != null){
            // List.toString renders commands as, for example, [1, 2]; a null list leaves the field
            // unset.
            String cmd = cmdList.toString();
            statApiInvoking.cmdList = cmd;
        }

        WifiManager wifiManager = (WifiManager) AppContext.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String bssid = wifiInfo.getBSSID();
        int wifilevel = 0;
        int wifispeed = 0;
        // A null BSSID is taken as no Wi-Fi connection, leaving level and speed at 0.
        if(bssid != null){
            // Maps the RSSI onto five levels, 0 to 4.
            wifilevel = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 5);
            wifispeed = wifiInfo.getLinkSpeed();
        }
        statApiInvoking.wifilevel = wifilevel;
        statApiInvoking.wifispeed = wifispeed;
        return statApiInvoking;
    }




}
