package com.tencent.nbf.robot.ava.friendcircle.skill;

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.robot.ava.protocol.jce.GetMomentTypeMsgRequest;

public class SkillRecommendNetworkLoader extends FriendCircleNetworkLoader {
    protected int pageSize = 15;

    public SkillRecommendNetworkLoader() {
        tag = "SkillRecommendNetworkLoader";
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    protected JceStruct createRequest() {
        GetMomentTypeMsgRequest request = new GetMomentTypeMsgRequest();
        request.feedType = 3;
        request.pageSize = pageSize;
        request.context = context;
        return request;
    }
}
