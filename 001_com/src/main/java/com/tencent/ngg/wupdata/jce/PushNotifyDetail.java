/*
 * Holds a notification's title, text, two int type codes, several link strings and two string
 * maps, and converts them to and from the tagged JCE binary form. readFrom and writeTo use the
 * same tag numbers, 0 through 9, so output from one side can be read by the other. The static
 * cache maps serve only as type samples for decoding the map fields. Title and content are
 * required when decoding and are always written; every other reference field is written only when
 * non-null.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class PushNotifyDetail extends JceStruct
{

    public PushNotifyDetail()
    {
        title = "";
        content = "";
        notifyType = 0;
        extra = null;
        actionType = 0;
        url = "";
        activityPath = "";
        activityJumpUrl = "";
        scheme = "";
        activityParam = null;
    }

    /**
     * Fields are first reset to the same defaults as the no-arg constructor, then every argument
     * is stored as given, so a null string or map passed here stays null and writeTo leaves it
     * out.
     */
    public PushNotifyDetail(String title, String content, int notifyType, Map<String, String> extra, int actionType, String url, String activityPath, 
            String activityJumpUrl, String scheme, Map<String, String> activityParam)
    {
        this.title = "";
        this.content = "";
        this.notifyType = 0;
        this.extra = null;
        this.actionType = 0;
        this.url = "";
        this.activityPath = "";
        this.activityJumpUrl = "";
        this.scheme = "";
        this.activityParam = null;
        this.title = title;
        this.content = content;
        this.notifyType = notifyType;
        this.extra = extra;
        this.actionType = actionType;
        this.url = url;
        this.activityPath = activityPath;
        this.activityJumpUrl = activityJumpUrl;
        this.scheme = scheme;
        this.activityParam = activityParam;
    }

    public void readFrom(JceInputStream inputStream)
    {
        // Tags 0 and 1 are read as required and the rest as optional. For the int fields the
        // current value is passed as the default, so a fresh object keeps 0 when the tag is
        // absent.
        title = inputStream.readString(0, true);
        content = inputStream.readString(1, true);
        notifyType = inputStream.read(notifyType, 2, false);
        // cache_extra is passed only to tell the reader the map's key and value types; the decoded
        // map is assigned to extra.
        extra = (Map)inputStream.read(cache_extra, 3, false);
        actionType = inputStream.read(actionType, 4, false);
        url = inputStream.readString(5, false);
        activityPath = inputStream.readString(6, false);
        activityJumpUrl = inputStream.readString(7, false);
        scheme = inputStream.readString(8, false);
        activityParam = (Map)inputStream.read(cache_activityParam, 9, false);
    }

    public void writeTo(JceOutputStream outputStream)
    {
        // Tag numbers here must stay identical to those in readFrom; changing one on either side
        // breaks decoding of data written by the other.
        outputStream.write(title, 0);
        outputStream.write(content, 1);
        outputStream.write(notifyType, 2);
        if (extra != null)
        {
            outputStream.write(extra, 3);
        }
        outputStream.write(actionType, 4);
        if (url != null)
        {
            outputStream.write(url, 5);
        }
        if (activityPath != null)
        {
            outputStream.write(activityPath, 6);
        }
        if (activityJumpUrl != null)
        {
            outputStream.write(activityJumpUrl, 7);
        }
        if (scheme != null)
        {
            outputStream.write(scheme, 8);
        }
        if (activityParam != null)
        {
            outputStream.write(activityParam, 9);
        }
    }

    public String activityJumpUrl;
    public String activityPath;
    public Map<String, String> activityParam;
    public int actionType;
    public String content;
    public Map<String, String> extra;
    public int notifyType;
    public String scheme;
    public String title;
    public String url;
    static Map<String, String> cache_extra;
    static Map<String, String> cache_activityParam;

    /**
     * Each cache map holds one empty-string entry so that its key and value types can be seen at
     * run time and used as samples when decoding tags 3 and 9.
     */
    static 
    {
        cache_extra = new HashMap<>();
        cache_extra.put("", "");
        cache_activityParam = new HashMap<>();
        cache_activityParam.put("", "");
    }
}
