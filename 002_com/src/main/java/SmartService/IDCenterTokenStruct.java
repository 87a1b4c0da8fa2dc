package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * A token for the id center: token, app id and open id.
 */
public final class IDCenterTokenStruct extends JceStruct {

    public String sToken = "";
    public String sAppID = "";
    public String sOpenID = "";

    public IDCenterTokenStruct() {
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.sToken, 0);
        if (this.sAppID != null) {
            _os.write(this.sAppID, 1);
        }
        if (this.sOpenID != null) {
            _os.write(this.sOpenID, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.sToken = _is.readString(0, true);
        this.sAppID = _is.readString(1, false);
        this.sOpenID = _is.readString(2, false);
    }
}
