/*
 * Holds process-wide static state for the networking layer (QUA strings, client IP, account, login
 * ticket, phone guid, channel) and derives device and app descriptors from Android APIs, the APK
 * and /proc/version. The channel, app name, version name and version code getters look the value
 * up on first use and store it in a static field, so later calls return it without querying the
 * system again. The guid is loaded from a .pid file under the app files directory on demand. The
 * fields are public and are read and written without locking; only getAppName is synchronized.
 */
package com.tencent.cgcore.network.common;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.ngg.utils.AppContext;
import com.tencent.ngg.utils.EnvironmentTypes;
import com.tencent.ngg.utils.JceCodec;
import com.tencent.ngg.utils.Logger2;
import com.tencent.ngg.wupdata.jce.Ticket;
import com.tencent.ngg.wupdata.jce.TicketQQOAuth2;
import com.tencent.ngg.wupdata.jce.TicketWXOAuth2;
import com.tencent.ngg.wupdata.utils.FileUtil;
import com.tencent.yybutil.apkchannel.ApkChannelReader;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;

public class Global {

    private static final String TAG = "Global";
    public static final boolean ASSISTANT_DEBUG = true;
    /**
     * Placeholder for absent values: filter returns it for empty input, and the guid code treats a
     * stored "NA" the same as an empty guid.
     */
    static final String UN_DEFINED = "NA";
    public static String appName;
    public static Map<String, byte[]> externalList;
    /**
     * -1 means not yet looked up; getAppVersionCode replaces it after the first successful lookup.
     */
    public static int appVersionCode = -1;
    public static String appVersionnName;
    /**
     * Starts as true until setAppForeground is called.
     */
    private static boolean isAppForeground = true;

    public static String mQUA = "";

    /**
     * 给beacon上报使用的QUA
     */
    public static String mQUAForBeacon = "";

    /**
     * Empty or "NA" means not loaded; genPhoneGuid fills it from the .pid file.
     */
    private static String mPhoneGuid; //guid

    public static String clientIP; //客户端IP
    public static String account; //用户Id

    public static String aliasName;
    /**
     * Current login ticket that checkTicketWithOpenid compares other tickets against.
     */
    public static Ticket ticket;
    public static int tempRoot;
    public static String BUILD_NO;
    public static String channelId;
    public static EnvironmentTypes.AppStatus channel = EnvironmentTypes.AppStatus.DEV;
    public static String qimei;

    public static String getQUA() {
        return mQUA;
    }

    /**
     * If the APK read gives null or empty, nothing useful is stored, so the next call reads the
     * APK again.
     */
    public static String getChannelId() {
        if (TextUtils.isEmpty(channelId)) {
            channelId = getApkChannel();
        }
        return channelId;
    }

    /**
     * Returns null when there is no context or when reading throws, because errors are only
     * printed.
     */
    public static String getApkChannel() {
        String apkPath = null;
        String channelName = null;
        try {
            if (AppContext.getContext() != null) {
                apkPath = AppContext.getContext().getPackageResourcePath();
                channelName = ApkChannelReader.readChannel(apkPath);
            }
            Logger2.logDebugTagged(TAG, "getApkChannel -------------------- apkPath =" + apkPath + ",channelName =" + channelName);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return channelName;
    }

    /**
     * Normalizes BUILD_NO to exactly four characters by left-padding with zeros or keeping the
     * last four, e.g. "7" becomes "0007" and "123456" becomes "3456". A null BUILD_NO returns
     * "0000" without storing it; every other case writes the normalized value back.
     */
    public static String getBuildNo() {
        if (BUILD_NO == null) {
            return "0000";
        } else {
            if (BUILD_NO.length() != 4) {
                // Only an empty string reaches this branch, since length cannot be negative.
                if (BUILD_NO.length() <= 0) {
                    BUILD_NO = "0000";
                } else if (BUILD_NO.length() == 1) {
                    BUILD_NO = "000" + BUILD_NO;
                } else if (BUILD_NO.length() == 2) {
                    BUILD_NO = "00" + BUILD_NO;
                } else if (BUILD_NO.length() == 3) {
                    BUILD_NO = "0" + BUILD_NO;
                } else if (BUILD_NO.length() > 4) {
                    BUILD_NO = BUILD_NO.substring(BUILD_NO.length() - 4, BUILD_NO.length());
                }
            }
            return BUILD_NO;
        }
    }

    /**
     * 获取手机的安卓版本
     */
    public static String getAndroidVersion() {
        StringBuffer ver = new StringBuffer();
        String version = Build.VERSION.RELEASE;
        if (TextUtils.isEmpty(version)) {
            ver.append("NA");
        } else {
            ver.append(version);
        }
        // Produces release and SDK level joined by "_", e.g. "11_30"; an empty release gives
        // "NA_30".
        return ver.append("_").append(Build.VERSION.SDK_INT).toString();
    }

    /**
     * Reads the label resource id from ApplicationInfo. If the label is plain text, labelRes is 0
     * and getString throws. The exception is caught, so appName keeps its previous value (null or
     * empty) and the lookup is retried on the next call.
     */
    public static synchronized String getAppName() {
        if (!TextUtils.isEmpty(appName)) {
            return appName;
        }

        try {
            PackageManager pm = AppContext.getContext().getPackageManager();
            PackageInfo info = pm.getPackageInfo(AppContext.getContext()
                    .getPackageName(), 0);
            int labelRes = info.applicationInfo.labelRes;
            appName = AppContext.getContext().getResources()
                    .getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appName;
    }

    /**
     * If the package lookup throws, this returns the current field value, which is null or empty.
     */
    public static String getVersionName() {
        if (!TextUtils.isEmpty(appVersionnName)) {
            return appVersionnName;
        }

        PackageManager pm = AppContext.getContext().getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(AppContext.getContext().getPackageName(), 0);

            appVersionnName = info.versionName;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return appVersionnName;
    }

    /**
     * A failed lookup returns 0 without caching it, so the next call tries again.
     */
    public static int getAppVersionCode() {
        if (appVersionCode != -1) {
            return appVersionCode;
        }
        String strAppPackage = AppContext.getContext().getPackageName();
        try {
            PackageInfo info = AppContext.getContext().getPackageManager().getPackageInfo(strAppPackage, 0);
            appVersionCode = info.versionCode;
            Logger2.logDebugTagged("Config", "*****bao version code:"+appVersionCode);
            return appVersionCode;
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Joins brand, model, manufacturer and product with "_". Each part goes through filter first,
     * which removes underscores so they appear only as separators; for example, model "Pixel 5"
     * contributes "Pixel5".
     */
    public static String getUA() {
        StringBuffer ua = new StringBuffer();
        String mb = "";
        try {
            mb = Build.BRAND;
        } catch (Exception e) {

        }
        ua.append(filter(mb)).append("_")
                .append(filter(Build.MODEL)).append("_")
                .append(filter(Build.MANUFACTURER)).append("_")
                .append(filter(Build.PRODUCT));
        return ua.toString();
    }

    /**
     * Keeps only characters above space that are not one of / _ & | -, e.g. "SM-G 960/F" becomes
     * "SMG960F". Null or empty input gives "NA". Input made entirely of dropped characters gives
     * an empty buffer, not "NA".
     */
    public static StringBuffer filter(String str) {
        StringBuffer nstr = new StringBuffer();
        if (TextUtils.isEmpty(str)) {
            return nstr.append(UN_DEFINED);
        }
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if ((chars[i] > ' ') && (chars[i] != '/') && (chars[i] != '_')
                    && (chars[i] != '&') && (chars[i] != '|') && (chars[i] != '-')) {
                nstr.append(chars[i]);
            }
        }
        return nstr;
    }

    /**
     * 获取手机的内核版本信息
     */
    public static String getLinuxKernalInfoEx() {
        InputStream in = null;
        InputStreamReader ir = null;
        BufferedReader belowLine = null;
        String result = "";
        try {
            String maxLen = "8192";

            String[] command = {"/system/bin/cat", "/proc/version"};

            ProcessBuilder sp = new ProcessBuilder(command);
            sp.directory(new File("/system/bin/"));
            sp.redirectErrorStream(true);
            Process p = sp.start();
            in = p.getInputStream();

            ir = new InputStreamReader(in);
            // The reader buffer is 8192 characters, parsed from the string above.
            belowLine = new BufferedReader(ir, Integer.parseInt(maxLen));
            String thisLine;
            while ((thisLine = belowLine.readLine()) != null) {
                result += thisLine;
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (ir != null) {
                    ir.close();
                }
                if (belowLine != null) {
                    belowLine.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Logger2.logInfoTagged(TAG, "----Linux Kernal is :" + result);
        return result;
    }

    /**
     * 获取手机的内核版本信息
     */
    public static String getLinuxCore_Ver() {
        Process process = null;
        String kernelVersion = "";
        try {
            process = Runtime.getRuntime().exec("cat /proc/version");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // get the output line
        InputStream inputStream = process.getInputStream();
        InputStreamReader ir = new InputStreamReader(inputStream);
        BufferedReader belowLine = new BufferedReader(ir, 8192);
        String consoleOutput = "";
        String line;
        try {
            while ((line = belowLine.readLine()) != null) {
                consoleOutput += line;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                belowLine.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            process.destroy();
        }
        // get the core version
        String coreVersion = consoleOutput;
        String procVerStr = "version ";
        try {
            if (coreVersion != "") {
                // If "version " is absent, indexOf returns -1 and the cut starts at index 7. If no
                // space follows, substring(0, -1) throws; the catch then leaves kernelVersion
                // holding everything after the cut.
                int kernelVersionindex = coreVersion.indexOf(procVerStr)
                        + procVerStr.length();
                kernelVersion = coreVersion.substring(kernelVersionindex);
                int kernelVersionendindex = kernelVersion.indexOf(" ");
                kernelVersion = kernelVersion.substring(0, kernelVersionendindex);
            }
        } catch (IndexOutOfBoundsException ex) {
            ex.printStackTrace();
        }
        return kernelVersion;
    }


    /**
     * Reloads from the file whenever the cached guid is empty or "NA", so this can still return ""
     * if the file is missing.
     */
    public static final String getPhoneGuidAndGen() {
        if (TextUtils.isEmpty(mPhoneGuid) || mPhoneGuid.equals(UN_DEFINED)) {
            Global.genPhoneGuid();
        }
        return mPhoneGuid;
    }

    /**
     * A missing file, unreadable file, empty content or "NA" all set mPhoneGuid to "".
     */
    public static void genPhoneGuid() {
        String pid = null;
        try {
            pid = FileUtil.read(AppContext.getContext().getFilesDir().getAbsolutePath() + "/.pid");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(pid) || UN_DEFINED.equals(pid)) {
            mPhoneGuid = "";
        } else {
            mPhoneGuid = pid;
        }
        AppContext.isAvailable();
    }

    /**
     * Both tickets must be non-null. A type-2 ticket matches a current type-3 ticket without
     * decoding. Otherwise the types must be equal and be 2 or 4, and the decoded openId of the
     * other ticket must end with the current ticket's openId; e.g. "abc123" against "123" matches.
     * Equal types other than 2 or 4 return false.
     */
    public static boolean checkTicketWithOpenid(Ticket otherTicket) {
        if ((otherTicket == null) || (ticket == null)) {
            return false;
        }
        Logger2.logDebugTagged(TAG, "Global.ticket.type = " + ticket.type + ", ticket.type = " + otherTicket.type);
        if ((otherTicket.type == 2) && (ticket.type == 3)) {
            return true;
        }
        if (otherTicket.type != ticket.type) {
            return false;
        }
        if (otherTicket.type == 2) {
            TicketWXOAuth2 otherWxTicket = (TicketWXOAuth2) JceCodec.decodeStruct(otherTicket.value, TicketWXOAuth2.class);
            TicketWXOAuth2 wxTicket = (TicketWXOAuth2) JceCodec.decodeStruct(ticket.value, TicketWXOAuth2.class);
            // A payload that fails to decode as the expected struct falls through to false.
            if (otherWxTicket != null && wxTicket != null) {
                if (otherWxTicket.openId.endsWith(wxTicket.openId)) {
                    return true;
                }
            }
        }
        if (otherTicket.type == 4) {
            TicketQQOAuth2 otherQqTicket = (TicketQQOAuth2) JceCodec.decodeStruct(otherTicket.value, TicketQQOAuth2.class);
            TicketQQOAuth2 qqTicket = (TicketQQOAuth2) JceCodec.decodeStruct(ticket.value, TicketQQOAuth2.class);
            if(otherQqTicket != null && qqTicket != null){
                if (otherQqTicket.openId.endsWith(qqTicket.openId)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isAppForeground() {
        return isAppForeground;
    }

    /**
     * The argument is stored unchanged as the flag returned by isAppForeground and printed by
     * printAllLog.
     */
    public static void setAppForeground(boolean aIsStopped) {
        isAppForeground = aIsStopped;
    }

    /**
     * Returns false when there is no context or no KeyguardManager.
     */
    public static boolean isScreenLocked() {
        if (AppContext.getContext() != null) {
            KeyguardManager keyguardManager = (KeyguardManager) AppContext.getContext().getSystemService(Context.KEYGUARD_SERVICE);
            if (keyguardManager != null) {
                return keyguardManager.inKeyguardRestrictedInputMode();
            }
        }
        return false;
    }

    /**
     * Builds a newline-separated dump of the session fields; null fields print as "null".
     */
    public static String printAllLog() {
        String log = "";
        log += "isAppForeground:" + isAppForeground + "\n";
        log += "mQUA:" + mQUA + "\n";
        log += "mPhoneGuid:" + mPhoneGuid + "\n";
        log += "clientIP:" + clientIP + "\n";
        log += "account:" + account + "\n";
        log += "aliasName:" + aliasName + "\n";
        log += "ticket:" + ticket + "\n";
        log += "qimei:" + qimei + "\n";
        return log;
    }
}
