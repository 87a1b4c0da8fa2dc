/*
 * Carries a return code with a movie config and a phone-charge config as one JCE struct, encoding
 * them under tags 0 to 2 in writeTo and decoding them in readFrom, where all three tags are
 * required.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 拉去外部服务配置响应
 * 
 * 
 */

public final class GetExternalServiceCfgResponse extends JceStruct {
    private static final long serialVersionUID = 0L;

    /**
     * Shared prototypes passed to the decoder so it knows which struct type to build for tags 1
     * and 2.
     */
    static CatEyeMovieCfg cache_movieCfg = new CatEyeMovieCfg();
    static PhoneChargeCfg cache_chargeCfg = new PhoneChargeCfg();
    // 返回码
    public int ret = 0;
    // 猫眼电影配置
    public CatEyeMovieCfg movieCfg = null;
    // 话费充值配置
    public PhoneChargeCfg chargeCfg = null;

    public GetExternalServiceCfgResponse() {
    }

    public GetExternalServiceCfgResponse(int ret, CatEyeMovieCfg movieCfg,
            PhoneChargeCfg chargeCfg) {
        this.ret = ret;
        this.movieCfg = movieCfg;
        this.chargeCfg = chargeCfg;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(ret, 0);
        _os.write(movieCfg, 1);
        _os.write(chargeCfg, 2);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        ret = _is.read(ret, 0, true);
        movieCfg = (CatEyeMovieCfg) _is.read(cache_movieCfg, 1, true);
        chargeCfg = (PhoneChargeCfg) _is.read(cache_chargeCfg, 2, true);
    }

}
