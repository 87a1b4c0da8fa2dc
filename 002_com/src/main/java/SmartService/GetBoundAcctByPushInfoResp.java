package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Reply to getBoundAcctByPushInfo: the account bound to the device.
 */
public final class GetBoundAcctByPushInfoResp extends JceStruct {

    static AIAcctInfo cache_acctInfo = new AIAcctInfo();

    public int retCode = 0;
    public String errMsg = "";
    public AIAcctInfo acctInfo = null;

    public GetBoundAcctByPushInfoResp() {
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.retCode, 0);
        if (this.errMsg != null) {
            _os.write(this.errMsg, 1);
        }
        if (this.acctInfo != null) {
            _os.write(this.acctInfo, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.retCode = _is.read(this.retCode, 0, true);
        this.errMsg = _is.readString(1, false);
        this.acctInfo = (AIAcctInfo) _is.read(cache_acctInfo, 2, false);
    }
}
