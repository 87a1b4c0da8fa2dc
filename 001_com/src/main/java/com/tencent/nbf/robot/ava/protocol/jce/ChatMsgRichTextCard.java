/*
 * Describes a rich text card as JCE tags 0 to 4: title, description, icon, media url and action
 * url. Title and icon are mandatory on both sides, because they are written without a null check
 * and read as required. The other three fields are optional.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ChatMsgRichTextCard
    extends JceStruct
{

    public ChatMsgRichTextCard()
    {
        title = "";
        desc = "";
        icon = "";
        mediaUrl = "";
        actionUrl = "";
    }

    public ChatMsgRichTextCard(String title, String desc, String icon, String mediaUrl, String actionUrl)
    {
        this.title = "";
        this.desc = "";
        this.icon = "";
        this.mediaUrl = "";
        this.actionUrl = "";
        // The arguments overwrite the empty defaults set just above.
        this.title = title;
        this.desc = desc;
        this.icon = icon;
        this.mediaUrl = mediaUrl;
        this.actionUrl = actionUrl;
    }

    public void writeTo(JceOutputStream stream)
    {
        stream.write(title, 0);
        if (desc != null)
        {
            stream.write(desc, 1);
        }
        stream.write(icon, 2);
        if (mediaUrl != null)
        {
            stream.write(mediaUrl, 3);
        }
        if (actionUrl != null)
        {
            stream.write(actionUrl, 4);
        }
    }

    public void readFrom(JceInputStream stream)
    {
        // A missing tag 0 or 2 makes decoding throw, while a missing tag 1, 3 or 4 leaves that
        // field null.
        title = stream.readString(0, true);
        desc = stream.readString(1, false);
        icon = stream.readString(2, true);
        mediaUrl = stream.readString(3, false);
        actionUrl = stream.readString(4, false);
    }

    //卡片的标题
    public String title;
    //描述信息
    public String desc;
    //卡片icon或封面
    public String icon;
    //多媒体的url
    public String mediaUrl;
    //卡片跳转url
    public String actionUrl;
}
