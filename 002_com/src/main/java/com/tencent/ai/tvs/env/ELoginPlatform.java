/*
 * Converts between login channels and integer codes.
 */
package com.tencent.ai.tvs.env;

/**
 * 登陆渠道。
 */
public enum ELoginPlatform {
    /** 微信 */
    WX,
    /** QQ */
    QQOpen,
    /** 第三方 */
    ThirdParty,
    /** 未知 */
    Unknown;

    /**
     * Only 3 and 2 are recognized; any other code, including 11, becomes Unknown, so ThirdParty
     * does not survive a round trip through toCode.
     */
    public static ELoginPlatform fromCode(int code) {
        switch (code) {
            case 3:
                return WX;
            case 2:
                return QQOpen;
            default:
                return Unknown;
        }
    }

    /**
     * Unknown and null both map to -1.
     */
    public static int toCode(ELoginPlatform platform) {
        if (platform != null) {
            switch (platform) {
                case WX:
                    return 3;
                case QQOpen:
                    return 2;
                case ThirdParty:
                    return 11;
            }
        }

        return -1;
    }
}
