/*
 * Requests an operation, coded as an int, on a list of song entries, sent over JCE with a required
 * tag 0 for the operation and an optional tag 1 for the list. toString prints both fields.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class CollocetMusicOperRequest
    extends JceStruct
{

    public CollocetMusicOperRequest()
    {
        oper = 0;
        dissSongList = null;
    }

    public CollocetMusicOperRequest(int oper, ArrayList<DissSongInfo> dissSongList)
    {
        this.oper = 0;
        this.dissSongList = null;
        this.oper = oper;
        this.dissSongList = dissSongList;
    }

    public void writeTo(JceOutputStream stream)
    {
        stream.write(oper, 0);
        if (dissSongList != null)
        {
            stream.write(dissSongList, 1);
        }
    }

    public void readFrom(JceInputStream stream)
    {
        // oper is required, so decoding throws if tag 0 is missing.
        oper = stream.read(oper, 0, true);
        // The static one-element list holding a default DissSongInfo tells the decoder that tag 1
        // holds a list of that struct.
        dissSongList = (ArrayList)stream.read(dissSongListCache, 1, false);
    }

    @Override
    public String toString()
    {
        return (new StringBuilder()).append("CollocetMusicOperRequest{oper=").append(oper).append(", dissSongList=").append(dissSongList).append('}').toString();
    }

    public int oper;
    static ArrayList<DissSongInfo> dissSongListCache;

    static 
    {
        dissSongListCache = new ArrayList<>();
        DissSongInfo info = new DissSongInfo();
        dissSongListCache.add(info);
    }

    public ArrayList<DissSongInfo> dissSongList;
}
