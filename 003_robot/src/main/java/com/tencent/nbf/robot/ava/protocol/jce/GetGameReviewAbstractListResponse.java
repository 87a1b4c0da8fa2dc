package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class GetGameReviewAbstractListResponse extends JceStruct
{

    public GetGameReviewAbstractListResponse()
    {
        ret = 0;
        errMsg = "";
        gameList = null;
        isEnd = true;
    }

    public GetGameReviewAbstractListResponse(int ret, String errMsg, ArrayList<GameReplayAbstract> gameList, boolean isEnd)
    {
        this.ret = 0;
        this.errMsg = "";
        this.gameList = null;
        this.isEnd = true;
        this.ret = ret;
        this.errMsg = errMsg;
        this.gameList = gameList;
        this.isEnd = isEnd;
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        jceoutputstream.write(ret, 0);
        if (errMsg != null)
            jceoutputstream.write(errMsg, 1);
        if (gameList != null)
            jceoutputstream.write(gameList, 2);
        jceoutputstream.write(isEnd, 3);
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        ret = jceinputstream.read(ret, 0, false);
        errMsg = jceinputstream.readString(1, false);
        gameList = (ArrayList<GameReplayAbstract>)jceinputstream.read(cache_gameList, 2, false);
        isEnd = jceinputstream.read(isEnd, 3, false);
    }

    public int ret;
    public String errMsg;
    public ArrayList<GameReplayAbstract> gameList;
    public boolean isEnd;
    static ArrayList<GameReplayAbstract> cache_gameList = new ArrayList<>();

    static 
    {
        cache_gameList.add(new GameReplayAbstract());
    }
}
