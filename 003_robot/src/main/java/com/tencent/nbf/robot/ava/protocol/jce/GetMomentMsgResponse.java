package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.basecore.jce.bot.ChatMsgContent;

import java.util.ArrayList;

public final class GetMomentMsgResponse extends JceStruct
{

    public GetMomentMsgResponse()
    {
        ret = 0;
        msgs = null;
        context = null;
        canPullHistory = true;
    }

    public GetMomentMsgResponse(int ret, ArrayList<ChatMsgContent> msgs, byte context[], boolean canPullHistory)
    {
        this.ret = 0;
        this.msgs = null;
        this.context = null;
        this.canPullHistory = true;
        this.ret = ret;
        this.msgs = msgs;
        this.context = context;
        this.canPullHistory = canPullHistory;
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        jceoutputstream.write(ret, 0);
        if (msgs != null)
            jceoutputstream.write(msgs, 1);
        if (context != null)
            jceoutputstream.write(context, 2);
        jceoutputstream.write(canPullHistory, 3);
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        ret = jceinputstream.read(ret, 0, false);
        msgs = (ArrayList<ChatMsgContent>)jceinputstream.read(cache_msgs, 1, false);
        context = jceinputstream.read(cache_context, 2, false);
        canPullHistory = jceinputstream.read(canPullHistory, 3, false);
    }

    private static final long serialVersionUID = 0L;
    public int ret;
    public ArrayList<ChatMsgContent> msgs;
    public byte context[];
    public boolean canPullHistory;
    static ArrayList<ChatMsgContent> cache_msgs = new ArrayList<>();
    static byte cache_context[];

    static 
    {
        cache_msgs.add(new ChatMsgContent());
        cache_context = (new byte[] {
            0
        });
    }
}
