package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * An account: type, id and app id.
 */
public final class AIAcctInfo extends JceStruct {

    public int eAcctType = 0;
    public String strAcctId = "";
    public String strAcctAppId = "";

    public AIAcctInfo() {
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.eAcctType, 0);
        if (this.strAcctId != null) {
            _os.write(this.strAcctId, 1);
        }
        if (this.strAcctAppId != null) {
            _os.write(this.strAcctAppId, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.eAcctType = _is.read(this.eAcctType, 0, false);
        this.strAcctId = _is.readString(1, false);
        this.strAcctAppId = _is.readString(2, false);
    }
}
