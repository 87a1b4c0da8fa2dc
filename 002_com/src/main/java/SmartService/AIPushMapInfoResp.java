package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Reply to AIPushMapInfoReq: retCode 0 on success.
 */
public final class AIPushMapInfoResp extends JceStruct {

    public int retCode = 0;
    public String errMsg = "";

    public AIPushMapInfoResp() {
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.retCode, 0);
        if (this.errMsg != null) {
            _os.write(this.errMsg, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.retCode = _is.read(this.retCode, 0, true);
        this.errMsg = _is.readString(1, false);
    }
}
