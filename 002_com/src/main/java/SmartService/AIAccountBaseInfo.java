package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Account of the signed-in user: account type, account id, app id, token type and access token.
 */
public final class AIAccountBaseInfo extends JceStruct {

    public int eAcctType = 0;
    public String strAcctId = "";
    public String strAppId = "";
    public int iTokenType = 0;
    public String strAccessToken = "";

    public AIAccountBaseInfo() {
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.eAcctType, 0);
        if (this.strAcctId != null) {
            _os.write(this.strAcctId, 1);
        }
        if (this.strAppId != null) {
            _os.write(this.strAppId, 2);
        }
        _os.write(this.iTokenType, 3);
        if (this.strAccessToken != null) {
            _os.write(this.strAccessToken, 4);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.eAcctType = _is.read(this.eAcctType, 0, false);
        this.strAcctId = _is.readString(1, false);
        this.strAppId = _is.readString(2, false);
        this.iTokenType = _is.read(this.iTokenType, 3, false);
        this.strAccessToken = _is.readString(4, false);
    }
}
