/*
 * JCE struct describing the client under tags 0 to 23 in declaration order. It covers app version,
 * name and channel, SDK version, root flags, screen resolution and font size, and phone brand,
 * model and maker. orig at tag 0 is the one required field, and all others are optional on read.
 * Int fields are always written, while string fields other than orig are written only when
 * non-null.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ApaQua extends JceStruct {

    static int cache_platformType;

    /**
     * Tag 0, the only field readFrom requires and the only string written without a null check.
     */
    public String orig = "";

    // 应用版本号
    public String version = "";

    // 应用名称
    public String appName = "";

    // 应用主版本号
    public int appVersion = 0;

    // 渠道号
    public String channel = "";

    // 构建版本
    public String buildNumber = "";

    // 系统平台
    public String platform = "";

    // 平台类别
    public int platformType = 0;

    // SDK版本
    public String sdkVersionName = "";

    // SDK版本号
    public int sdkVersionCode = 0;

    // Rom Root状态
    public int romRootFlag = 0;

    // 应用层Root状态
    public int rootState = 0;

    // 临时Root
    public int tempRoot = 0;

    // 客户端VM类型
    public int clientVmType = 0;

    // x轴分辨率
    public int xResolution = 0;

    // y轴分辨率
    public int yResolution = 0;

    // 客户端字体大小
    public int fontSize = 0;

    // 手机品牌
    public String phoneBrand = "";

    // 手机型号
    public String phoneMode = "";

    // 手机制造商
    public String manufacture = "";

    public String productName = "";

    // 渠道号
    public String channelId = "";

    // 序列号
    public String serialNo = "";

    // 应用版本号
    public int appVersionCode = 0;

    public ApaQua() {
    }

    /**
     * Takes all twenty-four values in tag order, from orig at tag 0 to appVersionCode at tag 23,
     * and stores them unchanged.
     */
    public ApaQua(String orig, String version, String appName, int appVersion, String channel, String buildNumber, String platform, int platformType, String sdkVersionName, int sdkVersionCode, int romRootFlag, int rootState, int tempRoot, int clientVmType, int xResolution, int yResolution, int fontSize, String phoneBrand, String phoneMode, String manufacture, String productName, String channelId, String serialNo, int appVersionCode) {
        this.orig = orig;
        this.version = version;
        this.appName = appName;
        this.appVersion = appVersion;
        this.channel = channel;
        this.buildNumber = buildNumber;
        this.platform = platform;
        this.platformType = platformType;
        this.sdkVersionName = sdkVersionName;
        this.sdkVersionCode = sdkVersionCode;
        this.romRootFlag = romRootFlag;
        this.rootState = rootState;
        this.tempRoot = tempRoot;
        this.clientVmType = clientVmType;
        this.xResolution = xResolution;
        this.yResolution = yResolution;
        this.fontSize = fontSize;
        this.phoneBrand = phoneBrand;
        this.phoneMode = phoneMode;
        this.manufacture = manufacture;
        this.productName = productName;
        this.channelId = channelId;
        this.serialNo = serialNo;
        this.appVersionCode = appVersionCode;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // orig is written with no null check, unlike the other strings, in line with its required
        // read below.
        _os.write(this.orig, 0);
        if (null != this.version) {
            _os.write(this.version, 1);
        }
        if (null != this.appName) {
            _os.write(this.appName, 2);
        }
        // Int fields such as appVersion go out on every call, so a 0 is encoded rather than
        // omitted.
        _os.write(this.appVersion, 3);
        if (null != this.channel) {
            _os.write(this.channel, 4);
        }
        if (null != this.buildNumber) {
            _os.write(this.buildNumber, 5);
        }
        if (null != this.platform) {
            _os.write(this.platform, 6);
        }
        _os.write(this.platformType, 7);
        if (null != this.sdkVersionName) {
            _os.write(this.sdkVersionName, 8);
        }
        _os.write(this.sdkVersionCode, 9);
        // Tags 10 to 16 hold the root flags, VM type, x and y resolution and font size, all ints
        // written in order.
        _os.write(this.romRootFlag, 10);
        _os.write(this.rootState, 11);
        _os.write(this.tempRoot, 12);
        _os.write(this.clientVmType, 13);
        _os.write(this.xResolution, 14);
        _os.write(this.yResolution, 15);
        _os.write(this.fontSize, 16);
        if (null != this.phoneBrand) {
            _os.write(this.phoneBrand, 17);
        }
        if (null != this.phoneMode) {
            _os.write(this.phoneMode, 18);
        }
        if (null != this.manufacture) {
            _os.write(this.manufacture, 19);
        }
        if (null != this.productName) {
            _os.write(this.productName, 20);
        }
        if (null != this.channelId) {
            _os.write(this.channelId, 21);
        }
        if (null != this.serialNo) {
            _os.write(this.serialNo, 22);
        }
        _os.write(this.appVersionCode, 23);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // isRequire true makes decoding fail with an exception when tag 0 is missing, so a peer
        // must always send orig.
        this.orig = _is.readString(0, true);
        this.version = _is.readString(1, false);
        this.appName = _is.readString(2, false);
        // For an absent optional int tag, read returns the value passed in, so appVersion and the
        // other ints keep their current values.
        this.appVersion = _is.read(this.appVersion, 3, false);
        // Strings are assigned readString's result even when the tag is missing, since no current
        // value is passed in.
        this.channel = _is.readString(4, false);
        this.buildNumber = _is.readString(5, false);
        this.platform = _is.readString(6, false);
        this.platformType = _is.read(this.platformType, 7, false);
        this.sdkVersionName = _is.readString(8, false);
        this.sdkVersionCode = _is.read(this.sdkVersionCode, 9, false);
        this.romRootFlag = _is.read(this.romRootFlag, 10, false);
        this.rootState = _is.read(this.rootState, 11, false);
        this.tempRoot = _is.read(this.tempRoot, 12, false);
        this.clientVmType = _is.read(this.clientVmType, 13, false);
        this.xResolution = _is.read(this.xResolution, 14, false);
        this.yResolution = _is.read(this.yResolution, 15, false);
        this.fontSize = _is.read(this.fontSize, 16, false);
        this.phoneBrand = _is.readString(17, false);
        this.phoneMode = _is.readString(18, false);
        this.manufacture = _is.readString(19, false);
        this.productName = _is.readString(20, false);
        this.channelId = _is.readString(21, false);
        this.serialNo = _is.readString(22, false);
        // appVersionCode closes the numbering at tag 23, matching the last write in writeTo.
        this.appVersionCode = _is.read(this.appVersionCode, 23, false);
    }
}
