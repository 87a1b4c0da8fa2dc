/*
 * Holds an update-check reply as a JCE struct of eighteen public fields, each bound to a fixed tag
 * from 0 to 17 in declaration order. writeTo emits every numeric field and each string field that
 * is not null, and readFrom reads the same tags back as optional, so the tag numbers in the two
 * methods must stay paired for a round trip to work. Both constructors start from zero numbers and
 * empty strings, and the full constructor then overwrites every field with its argument. toString
 * renders all fields for logging.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class CheckUpdateResponse
        extends JceStruct
{

    public CheckUpdateResponse()
    {
        ret = 0;
        versionCode = 0;
        versionName = "";
        buildNo = 0;
        publishTime = 0L;
        updateType = 0;
        md5 = "";
        url = "";
        fileSize = 0L;
        icon = "";
        versionType = 0;
        isForce = 0;
        isPopWindow = 0;
        popWindowTitle = "";
        versionFeature = "";
        diffapkUrl = "";
        diffapkMd5 = "";
        diffFileSize = 0L;
    }

    /**
     * The eighteen arguments follow tag order 0 to 17 and are stored as given, so a null string is
     * kept here and later left out by writeTo.
     */
    public CheckUpdateResponse(int ret, int versionCode, String versionName, int buildNo, long publishTime, int updateType, String md5, 
            String url, long fileSize, String icon, int versionType, int isForce, int isPopWindow, 
            String popWindowTitle, String versionFeature, String diffapkUrl, String diffapkMd5, long diffFileSize)
    {
        this.ret = 0;
        this.versionCode = 0;
        this.versionName = "";
        this.buildNo = 0;
        this.publishTime = 0L;
        this.updateType = 0;
        this.md5 = "";
        this.url = "";
        this.fileSize = 0L;
        this.icon = "";
        this.versionType = 0;
        this.isForce = 0;
        this.isPopWindow = 0;
        this.popWindowTitle = "";
        this.versionFeature = "";
        this.diffapkUrl = "";
        this.diffapkMd5 = "";
        this.diffFileSize = 0L;
        this.ret = ret;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.buildNo = buildNo;
        this.publishTime = publishTime;
        this.updateType = updateType;
        this.md5 = md5;
        this.url = url;
        this.fileSize = fileSize;
        this.icon = icon;
        this.versionType = versionType;
        this.isForce = isForce;
        this.isPopWindow = isPopWindow;
        this.popWindowTitle = popWindowTitle;
        this.versionFeature = versionFeature;
        this.diffapkUrl = diffapkUrl;
        this.diffapkMd5 = diffapkMd5;
        this.diffFileSize = diffFileSize;
    }

    /**
     * Numeric fields are written unconditionally, while string fields are skipped when null, so a
     * receiver sees their tag as absent. publishTime, fileSize and diffFileSize go through the
     * long overload and are read back into longs at tags 4, 8 and 17.
     */
    public void writeTo(JceOutputStream stream)
    {
        stream.write(ret, 0);
        stream.write(versionCode, 1);
        if(versionName != null)
            stream.write(versionName, 2);
        stream.write(buildNo, 3);
        stream.write(publishTime, 4);
        stream.write(updateType, 5);
        if(md5 != null)
            stream.write(md5, 6);
        if(url != null)
            stream.write(url, 7);
        stream.write(fileSize, 8);
        if(icon != null)
            stream.write(icon, 9);
        stream.write(versionType, 10);
        stream.write(isForce, 11);
        stream.write(isPopWindow, 12);
        if(popWindowTitle != null)
            stream.write(popWindowTitle, 13);
        if(versionFeature != null)
            stream.write(versionFeature, 14);
        if(diffapkUrl != null)
            stream.write(diffapkUrl, 15);
        if(diffapkMd5 != null)
            stream.write(diffapkMd5, 16);
        stream.write(diffFileSize, 17);
    }

    /**
     * Every tag is read as optional. Numeric reads pass the field's current value as the fallback
     * for a missing tag, while string reads take no fallback, so a missing string tag can leave
     * that field null even on a fresh instance.
     */
    public void readFrom(JceInputStream stream)
    {
        ret = stream.read(ret, 0, false);
        versionCode = stream.read(versionCode, 1, false);
        versionName = stream.readString(2, false);
        buildNo = stream.read(buildNo, 3, false);
        publishTime = stream.read(publishTime, 4, false);
        updateType = stream.read(updateType, 5, false);
        md5 = stream.readString(6, false);
        url = stream.readString(7, false);
        fileSize = stream.read(fileSize, 8, false);
        icon = stream.readString(9, false);
        versionType = stream.read(versionType, 10, false);
        isForce = stream.read(isForce, 11, false);
        isPopWindow = stream.read(isPopWindow, 12, false);
        popWindowTitle = stream.readString(13, false);
        versionFeature = stream.readString(14, false);
        diffapkUrl = stream.readString(15, false);
        diffapkMd5 = stream.readString(16, false);
        diffFileSize = stream.read(diffFileSize, 17, false);
    }

    /**
     * String fields are wrapped in single quotes and numbers are not; a default instance prints as
     * CheckUpdateResponse{ret=0, versionCode=0, versionName='', buildNo=0, ... diffFileSize=0},
     * and a null string shows as 'null'.
     */
    public String toString()
    {
        return (new StringBuilder()).append("CheckUpdateResponse{ret=").append(ret).append(", versionCode=").append(versionCode).append(", versionName='").append(versionName).append('\'').append(", buildNo=").append(buildNo).append(", publishTime=").append(publishTime).append(", updateType=").append(updateType).append(", md5='").append(md5).append('\'').append(", url='").append(url).append('\'').append(", fileSize=").append(fileSize).append(", icon='").append(icon).append('\'').append(", versionType=").append(versionType).append(", isForce=").append(isForce).append(", isPopWindow=").append(isPopWindow).append(", popWindowTitle='").append(popWindowTitle).append('\'').append(", versionFeature='").append(versionFeature).append('\'').append(", diffapkUrl='").append(diffapkUrl).append('\'').append(", diffapkMd5='").append(diffapkMd5).append('\'').append(", diffFileSize=").append(diffFileSize).append('}').toString();
    }

    public int ret;
    public int versionCode;
    public String versionName;
    public int buildNo;
    public long publishTime;
    public int updateType;
    public String md5;
    public String url;
    public long fileSize;
    public String icon;
    public int versionType;
    public int isForce;
    public int isPopWindow;
    public String popWindowTitle;
    public String versionFeature;
    public String diffapkUrl;
    public String diffapkMd5;
    public long diffFileSize;
}
