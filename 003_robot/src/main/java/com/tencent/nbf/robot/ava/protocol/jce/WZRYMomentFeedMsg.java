/*
 * Represents one moment feed entry: the poster's role name, icon and hashed ID, text and media
 * URLs, an action link, thumbnail size, optional share info, card type, per-platform jump paths,
 * and counters for likes and comments with sticky and official flags. writeTo emits tags 0 to 22
 * in field order and readFrom reads them back in that same order. Role name and role icon at tags
 * 0 and 1 are sent with no null check and required on read; every other tag is optional, and
 * strings and the share struct are skipped on write when null.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class WZRYMomentFeedMsg extends JceStruct
{
    //角色名称
    public String roleName = "";
    
    //角色头像
    public String roleIcon = "";
    
    //正文文字
    public String text = "";
    
    //图片url
    public String photoUrl = "";
    
    //视频url
    public String videoUrl = "";
    
    //动作文本
    public String actionText = "";
    
    //动作链接
    public String actionUrl = "";
    
    //vid
    public String vid = "";
    
    //动态类型，0:文本动态 1视频动态 2图片动态,3:行动 4直播
    public int feedType = 0;
    
    //视频缩略图
    public String thumbUrl = "";
    
    //缩略图高度
    public int thumbHeight = 0;
    
    //缩略图宽度
    public int thumbWidth = 0;
    
    //分享信息
    public WZRYMomentShareInfo shareInfo = null;
    
    /**
     * cardType
     * 行动动态
     * -1: 未知，1：视频动态, 2:图片动态， 3: 超链接动态,
     * 4:直播动态(dotaFeedType为2),用在荣耀版本
     */
    public int cardType = 0;
    
    //安卓侧跳转路径
    public String androidJumpPath = "";
    
    //iOS侧跳转路径
    public String iosJumpPath = "";
    
    //广播ID 例如动态ID 评论ID 最新回复ID 等
    public long feedId = 0L;
    
    //点赞数
    public long praiseNum = 0L;
    
    //是否已点赞
    public boolean isPraised = true;
    
    //评论数
    public long commentNum = 0L;
    
    //是否是官方账号的内容，是就是true
    public boolean isOfficial = true;
    
    //是否是吸顶动态，是就是true
    public boolean isSticky = false;
    
    //roleIdHashValue
    public String roleId = "";
    
    public WZRYMomentFeedMsg()
    {
    }
    
    public WZRYMomentFeedMsg(String roleName, String roleIcon, String text, String photoUrl, String videoUrl,
                             String actionText, String actionUrl, String vid, int feedType, String thumbUrl,
                             int thumbHeight, int thumbWidth, WZRYMomentShareInfo shareInfo, int cardType,
                             String androidJumpPath, String iosJumpPath, long feedId, long praiseNum, boolean isPraised,
                             long commentNum, boolean isOfficial, boolean isSticky, String roleId)
    {
        this.roleName = roleName;
        this.roleIcon = roleIcon;
        this.text = text;
        this.photoUrl = photoUrl;
        this.videoUrl = videoUrl;
        this.actionText = actionText;
        this.actionUrl = actionUrl;
        this.vid = vid;
        this.feedType = feedType;
        this.thumbUrl = thumbUrl;
        this.thumbHeight = thumbHeight;
        this.thumbWidth = thumbWidth;
        this.shareInfo = shareInfo;
        this.cardType = cardType;
        this.androidJumpPath = androidJumpPath;
        this.iosJumpPath = iosJumpPath;
        this.feedId = feedId;
        this.praiseNum = praiseNum;
        this.isPraised = isPraised;
        this.commentNum = commentNum;
        this.isOfficial = isOfficial;
        this.isSticky = isSticky;
        this.roleId = roleId;
    }
    
    public void writeTo(JceOutputStream os)
    {
        // roleName and roleIcon are written without a null check because readFrom demands tags 0
        // and 1; a feed without them cannot be decoded.
        os.write(this.roleName, 0);
        os.write(this.roleIcon, 1);
        if (null != this.text)
        {
            os.write(this.text, 2);
        }
        if (null != this.photoUrl)
        {
            os.write(this.photoUrl, 3);
        }
        if (null != this.videoUrl)
        {
            os.write(this.videoUrl, 4);
        }
        if (null != this.actionText)
        {
            os.write(this.actionText, 5);
        }
        if (null != this.actionUrl)
        {
            os.write(this.actionUrl, 6);
        }
        if (null != this.vid)
        {
            os.write(this.vid, 7);
        }
        // The int, long and boolean fields from here on are always written, so their tags appear
        // in every encoded feed even when zero or false.
        os.write(this.feedType, 8);
    
        if (null != this.thumbUrl)
        {
            os.write(this.thumbUrl, 9);
        }
        os.write(this.thumbHeight, 10);
    
        os.write(this.thumbWidth, 11);
        if (null != this.shareInfo)
        {
            // shareInfo is a nested WZRYMomentShareInfo at tag 12 and is left out entirely when
            // null.
            os.write(this.shareInfo, 12);
        }
        os.write(this.cardType, 13);
        if (null != this.androidJumpPath)
        {
            os.write(this.androidJumpPath, 14);
        }
        if (null != this.iosJumpPath)
        {
            os.write(this.iosJumpPath, 15);
        }
        os.write(this.feedId, 16);
    
        os.write(this.praiseNum, 17);
    
        os.write(this.isPraised, 18);
    
        os.write(this.commentNum, 19);
    
        os.write(this.isOfficial, 20);
    
        os.write(this.isSticky, 21);
        if (null != this.roleId)
        {
            os.write(this.roleId, 22);
        }
    }
    
    public void readFrom(JceInputStream is)
    {
        // A missing optional string tag turns its field into null, replacing the empty-string
        // default.
        this.roleName = is.readString(0, true);
        this.roleIcon = is.readString(1, true);
        this.text = is.readString(2, false);
        this.photoUrl = is.readString(3, false);
        this.videoUrl = is.readString(4, false);
        this.actionText = is.readString(5, false);
        this.actionUrl = is.readString(6, false);
        this.vid = is.readString(7, false);
        this.feedType = is.read(this.feedType, 8, false);
        this.thumbUrl = is.readString(9, false);
        this.thumbHeight = is.read(this.thumbHeight, 10, false);
        this.thumbWidth = is.read(this.thumbWidth, 11, false);
        // The static cache_shareInfo instance only tells the stream which struct type to decode at
        // tag 12; an absent tag yields null.
        this.shareInfo = (WZRYMomentShareInfo) is.read(cache_shareInfo, 12, false);
        this.cardType = is.read(this.cardType, 13, false);
        this.androidJumpPath = is.readString(14, false);
        this.iosJumpPath = is.readString(15, false);
        // feedId, praiseNum and commentNum are longs, so counts beyond the int range survive the
        // round trip.
        this.feedId = is.read(this.feedId, 16, false);
        this.praiseNum = is.read(this.praiseNum, 17, false);
        // Missing primitive tags keep the current value: on a fresh object, an absent tag 18 or 20
        // leaves isPraised or isOfficial true, while an absent tag 21 leaves isSticky false.
        this.isPraised = is.read(this.isPraised, 18, false);
        this.commentNum = is.read(this.commentNum, 19, false);
        this.isOfficial = is.read(this.isOfficial, 20, false);
        this.isSticky = is.read(this.isSticky, 21, false);
        this.roleId = is.readString(22, false);
    }
    
    static int cache_feedType = 0;
    
    static WZRYMomentShareInfo cache_shareInfo;
    static {
        // Created once at class load and shared by every readFrom call as the type sample for tag
        // 12.
        cache_shareInfo = new WZRYMomentShareInfo();
    }
}
