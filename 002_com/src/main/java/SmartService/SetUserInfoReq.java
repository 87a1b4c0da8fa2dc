package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Stores the profile of an account.
 */
public final class SetUserInfoReq extends JceStruct {

    static UserInfo cache_userInfo = new UserInfo();

    public int eAcctType = 0;
    public String strAcctAppId = "";
    public String strAcctId = "";
    public UserInfo userInfo = null;

    public SetUserInfoReq() {
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.eAcctType, 0);
        if (this.strAcctAppId != null) {
            _os.write(this.strAcctAppId, 1);
        }
        if (this.strAcctId != null) {
            _os.write(this.strAcctId, 2);
        }
        if (this.userInfo != null) {
            _os.write(this.userInfo, 3);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.eAcctType = _is.read(this.eAcctType, 0, false);
        this.strAcctAppId = _is.readString(1, false);
        this.strAcctId = _is.readString(2, false);
        this.userInfo = (UserInfo) _is.read(cache_userInfo, 3, false);
    }
}
