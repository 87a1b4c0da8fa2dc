package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Profile of a user: nick name and head image URL.
 */
public final class UserInfo extends JceStruct {

    public String strNickName = "";
    public String strHeadImageURL = "";

    public UserInfo() {
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (this.strNickName != null) {
            _os.write(this.strNickName, 0);
        }
        if (this.strHeadImageURL != null) {
            _os.write(this.strHeadImageURL, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.strNickName = _is.readString(0, false);
        this.strHeadImageURL = _is.readString(1, false);
    }
}
