package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Sign-in or token refresh (strLoginType LOGIN or REFRESH) with the account and its JSON extras.
 */
public final class AcctRequest extends JceStruct {

    static AIAccountBaseInfo cache_sAccountBaseInfo = new AIAccountBaseInfo();
    static AIDeviceBaseInfo cache_sDeviceBaseInfo = new AIDeviceBaseInfo();

    public AIAccountBaseInfo sAccountBaseInfo = null;
    public AIDeviceBaseInfo sDeviceBaseInfo = null;
    public String strLoginType = "";
    public String strJsonBlobInfo = "";

    public AcctRequest() {
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.sAccountBaseInfo, 0);
        if (this.sDeviceBaseInfo != null) {
            _os.write(this.sDeviceBaseInfo, 1);
        }
        if (this.strLoginType != null) {
            _os.write(this.strLoginType, 2);
        }
        if (this.strJsonBlobInfo != null) {
            _os.write(this.strJsonBlobInfo, 3);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.sAccountBaseInfo = (AIAccountBaseInfo) _is.read(cache_sAccountBaseInfo, 0, true);
        this.sDeviceBaseInfo = (AIDeviceBaseInfo) _is.read(cache_sDeviceBaseInfo, 1, false);
        this.strLoginType = _is.readString(2, false);
        this.strJsonBlobInfo = _is.readString(3, false);
    }
}
