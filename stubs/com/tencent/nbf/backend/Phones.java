package com.tencent.nbf.backend;

// SendVerificationCode and Verify for the backend stand-in: sending a code to a phone keeps a new six-digit code for
// the user (as a VerifyRequest holding phone and code: what the text message carries); Verify with that phone and
// code binds the phone to the user's movie service settings (CatEyeMovieCfg.phone, which GetExternalServiceCfg
// answers), or with unbind set clears it, and uses the code up; any other phone or code answers ret 1 with a message.

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.robot.ava.protocol.jce.CatEyeMovieCfg;
import com.tencent.nbf.robot.ava.protocol.jce.SendVerificationCodeRequest;
import com.tencent.nbf.robot.ava.protocol.jce.VerifyRequest;
import com.tencent.nbf.robot.ava.protocol.jce.VerifyResponse;

import java.util.Collections;
import java.util.List;
import java.util.Random;

class Phones implements BackendStore.Rule {
    private static final Random RANDOM = new Random();

    @Override
    public void apply(BackendStore store, String user, String device, JceStruct req, JceStruct rsp) throws Exception {
        if (req instanceof SendVerificationCodeRequest) {
            VerifyRequest code = new VerifyRequest();
            code.uid = user;
            code.phone = ((SendVerificationCodeRequest) req).phone;
            code.verificationCode = String.format("%06d", RANDOM.nextInt(1000000));
            store.keep(user, "", code);
            return;
        }
        VerifyRequest sent = (VerifyRequest) req;
        VerifyResponse response = (VerifyResponse) rsp;
        List<JceStruct> codes = store.stored(user, VerifyRequest.class);
        VerifyRequest code = codes.isEmpty() ? null : (VerifyRequest) codes.get(codes.size() - 1);
        if (code == null || !code.phone.equals(sent.phone) || !code.verificationCode.equals(sent.verificationCode)) {
            response.ret = 1;
            response.msg = "验证码错误";
            return;
        }
        store.drop(user, VerifyRequest.class, Collections.singleton(user));
        List<JceStruct> cfgs = store.stored(user, CatEyeMovieCfg.class);
        CatEyeMovieCfg cfg = cfgs.isEmpty() ? new CatEyeMovieCfg() : (CatEyeMovieCfg) cfgs.get(0);
        cfg.phone = sent.unbind == 1 ? "" : sent.phone;
        store.keep(user, "", cfg);
        response.ret = 0;
        response.msg = "";
    }
}
