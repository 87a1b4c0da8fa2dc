package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Header of an id center reply: retCode 0 and iCode 200 mean success.
 */
public final class IDCenterRspHeader extends JceStruct {

    public int retCode = 0;
    public int iCode = 0;
    public String sErrMessage = "";

    public IDCenterRspHeader() {
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.retCode, 0);
        _os.write(this.iCode, 1);
        if (this.sErrMessage != null) {
            _os.write(this.sErrMessage, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.retCode = _is.read(this.retCode, 0, true);
        this.iCode = _is.read(this.iCode, 1, false);
        this.sErrMessage = _is.readString(2, false);
    }
}
