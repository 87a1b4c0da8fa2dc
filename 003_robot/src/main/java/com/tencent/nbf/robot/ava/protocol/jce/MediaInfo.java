/*
 * JCE struct describing a media item under tags 0 to 8 in field order: type, volume, play mode, a
 * collect flag, raw content bytes, play type, expiry time, a string map of extras and playback
 * progress. writeTo emits each tag in turn and skips content and extraInfo when they are null.
 * readFrom reads every tag as optional, passing the current value, so an absent numeric or boolean
 * tag keeps its default. The two static cache objects act as type samples for the reader.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class MediaInfo extends JceStruct
{
    
    public int mediaType = 0;
    
    public int volume = 0;
    
    public int playMode = 0;
    
    /**
     * Defaults to true, so a stream without tag 3 decodes with collect still true.
     */
    public boolean collect = true;
    
    public byte[] content = null;
    
    public int playType = 0;
    
    public long expireTime = 0L;
    
    public Map<String, String> extraInfo = null;
    
    public long progress = 0L;
    
    public MediaInfo()
    {
    }
    
    public MediaInfo(int mediaType,int volume,int playMode,boolean collect,byte[] content,int playType,long expireTime,Map<String, String> extraInfo,long progress)
    {
        this.mediaType = mediaType;
        this.volume = volume;
        this.playMode = playMode;
        this.collect = collect;
        this.content = content;
        this.playType = playType;
        this.expireTime = expireTime;
        this.extraInfo = extraInfo;
        this.progress = progress;
    }
    
    public void writeTo(JceOutputStream _os)
    {
        _os.write(this.mediaType, 0);
        _os.write(this.volume, 1);
        _os.write(this.playMode, 2);
        _os.write(this.collect, 3);
        if (null != this.content) 
        {
            _os.write(this.content, 4);
        }
        _os.write(this.playType, 5);
        _os.write(this.expireTime, 6);
        if (null != this.extraInfo) 
        {
            _os.write(this.extraInfo, 7);
        }
        _os.write(this.progress, 8);  
    }
    
    /**
     * Sample array whose only role is to tell the reader that tag 4 holds bytes.
     */
    static byte[] cache_content = null;
    static 
    {
        cache_content = (byte[])new byte[1];
        ((byte[])cache_content)[0] = (byte)0;
    }
    /**
     * Sample map with one String-to-String entry, which tells the reader the key and value types
     * of tag 7.
     */
    static Map<String, String> cache_extraInfo = null;
    static 
    {
        cache_extraInfo = new HashMap<>();
        cache_extraInfo.put("", "");
    }
    
    public void readFrom(JceInputStream _is)
    {
        this.mediaType = _is.read(this.mediaType, 0, false);
    	this.volume = _is.read(this.volume, 1, false);
    	this.playMode = _is.read(this.playMode, 2, false);
    	this.collect = _is.read(this.collect, 3, false);
    
        this.content = (byte[])_is.read(cache_content, 4, false);
    
    	this.playType = _is.read(this.playType, 5, false);
    	this.expireTime = _is.read(this.expireTime, 6, false);
    
        this.extraInfo = (Map)_is.read(cache_extraInfo, 7, false);
    
    	this.progress = _is.read(this.progress, 8, false);
    }

    
    /**
     * Lists every field except the content bytes.
     */
    public String toString()
    {
        return "MediaInfo{mediaType=" + this.mediaType + ", volume=" + this.volume + ", playMode=" + this.playMode + ", collect=" + this.collect + ", playType=" + this.playType + ", expireTime=" + this.expireTime + ", extraInfo=" + this.extraInfo + ", progress=" + this.progress + "}";
    }

}
