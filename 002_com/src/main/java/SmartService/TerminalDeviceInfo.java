package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Who reports: app key, open id, nick name and QUA.
 */
public final class TerminalDeviceInfo extends JceStruct {

    public String appkey = "";
    public String openId = "";
    public String nickName = "";
    public String qua = "";

    public TerminalDeviceInfo() {
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (this.appkey != null) {
            _os.write(this.appkey, 0);
        }
        if (this.openId != null) {
            _os.write(this.openId, 1);
        }
        if (this.nickName != null) {
            _os.write(this.nickName, 2);
        }
        if (this.qua != null) {
            _os.write(this.qua, 3);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.appkey = _is.readString(0, false);
        this.openId = _is.readString(1, false);
        this.nickName = _is.readString(2, false);
        this.qua = _is.readString(3, false);
    }
}
