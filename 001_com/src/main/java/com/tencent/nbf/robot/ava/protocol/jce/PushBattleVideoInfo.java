/*
 * Carries a push message's title, text, two platform-specific URIs and a list of video strings as
 * JCE tags 0 through 4. Every field is optional on read, and any null field is simply left out
 * when writing.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class PushBattleVideoInfo extends JceStruct {

    public String title = "";
    public String content = "";
    public String androidUri = "";
    public String iOSUri = "";
    public ArrayList<String> videoList = null;

    public PushBattleVideoInfo(){
    }

    public PushBattleVideoInfo(String title, String content, String androidUri, String iOSUri, ArrayList<String> videoList){
        this.title = title;
        this.content = content;
        this.androidUri = androidUri;
        this.iOSUri = iOSUri;
        this.videoList = videoList;
    }

    public void writeTo(JceOutputStream stream)
    {
        if(null != title) {
            stream.write(title, 0);
        }
        if(null != content) {
            stream.write(content, 1);
        }
        if(null != androidUri) {
            stream.write(androidUri, 2);
        }
        if(null != iOSUri) {
            stream.write(iOSUri, 3);
        }
        if(null != videoList) {
            stream.write(videoList, 4);
        }
    }

    /**
     * Holds one empty string so that the reader, given this list at tag 4, learns that the
     * elements decode as strings. That one element is needed for this, and the list is shared by
     * all instances.
     */
    static ArrayList<String> cache_videoList = new ArrayList<String>();
    static
    {
        cache_videoList.add("");
    }
    public void readFrom(JceInputStream stream)
    {
        this.title = stream.readString(0, false);
        this.content = stream.readString(1, false);
        this.androidUri = stream.readString(2, false);
        this.iOSUri = stream.readString(3, false);
        this.videoList = (ArrayList<String>) stream.read(cache_videoList, 4, false);
    }
}
