/*
 * JCE struct for one song under tags 0 to 8: id, name, singer list, play time, album id, album
 * name, album picture, a list id and a playable flag. Tags 0 to 2 are written with no null check
 * and read back as required. The string tags 4 to 7 are skipped on write when null and read as
 * optional.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class MusicSongInfo extends JceStruct
{
    
    public String sondId = "";
    
    public String songName = "";
    
    public ArrayList<String> singerList = null;
    
    public long playTime = 0L;
    
    public String albumId = "";
    
    public String albumName = "";
    
    public String albumPic = "";
    
    public String dissId = "";
    
    /**
     * Defaults to 1 and keeps that value when tag 8 is absent on read.
     */
    public int playable = 1;
    
    public MusicSongInfo()
    {
    }
    
    public MusicSongInfo(String sondId,String songName,ArrayList<String> singerList,long playTime,String albumId,String albumName,String albumPic,String dissId,int playable)
    {
        this.sondId = sondId;
        this.songName = songName;
        this.singerList = singerList;
        this.playTime = playTime;
        this.albumId = albumId;
        this.albumName = albumName;
        this.albumPic = albumPic;
        this.dissId = dissId;
        this.playable = playable;
    }
    
    public void writeTo(JceOutputStream _os)
    {
        // Tags 0 to 2 lack the null guard used for tags 4 to 7, so sondId, songName and singerList
        // need values before writeTo.
        _os.write(this.sondId, 0);
        _os.write(this.songName, 1);
        _os.write(this.singerList, 2);
        _os.write(this.playTime, 3);
        if (null != this.albumId) 
        {
            _os.write(this.albumId, 4);
        }
        if (null != this.albumName) 
        {
            _os.write(this.albumName, 5);
        }
        if (null != this.albumPic) 
        {
            _os.write(this.albumPic, 6);
        }
        if (null != this.dissId) 
        {
            _os.write(this.dissId, 7);
        }
        _os.write(this.playable, 8);  
    }
    
    /**
     * Sample list with one String element, which tells the reader that tag 2 is a list of strings.
     */
    static ArrayList<String> cache_singerList = null;
    static 
    {
        cache_singerList = new ArrayList();
        cache_singerList.add("");
    }
    
    public void readFrom(JceInputStream _is)
    {
        this.sondId = _is.readString(0, true);
    	this.songName = _is.readString(1, true);
    
        // Read as required, like tags 0 and 1, using the sample list above for the element type.
        this.singerList = (ArrayList)_is.read(cache_singerList, 2, true);
    
    	// playTime keeps its current value, 0 by default, if tag 3 is absent.
    	this.playTime = _is.read(this.playTime, 3, false);
    
        this.albumId = _is.readString(4, false);
    
        this.albumName = _is.readString(5, false);
    
        this.albumPic = _is.readString(6, false);
    
        this.dissId = _is.readString(7, false);
    
    	this.playable = _is.read(this.playable, 8, false);
    }

    
    public String toString()
    {
        // playable is printed inside quotes like the string fields, even though it is an int.
        return "MusicSongInfo{sondId='" + this.sondId + '\'' + ", songName='" + this.songName + '\'' + ", singerList=" + this.singerList + ", playTime=" + this.playTime + ", albumId='" + this.albumId + '\'' + ", albumName='" + this.albumName + '\'' + ", albumPic='" + this.albumPic + '\'' + ", dissId='" + this.dissId + '\'' + ", playable='" + this.playable + '\'' + '}';
    }

}
