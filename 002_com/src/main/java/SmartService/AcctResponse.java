package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Reply to AcctRequest: retCode 0 on success, and the tokens as JSON in strJsonBlobInfo.
 */
public final class AcctResponse extends JceStruct {

    public int retCode = 0;
    public String errMsg = "";
    public String strLoginType = "";
    public String strJsonBlobInfo = "";

    public AcctResponse() {
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.retCode, 0);
        if (this.errMsg != null) {
            _os.write(this.errMsg, 1);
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
        this.retCode = _is.read(this.retCode, 0, true);
        this.errMsg = _is.readString(1, false);
        this.strLoginType = _is.readString(2, false);
        this.strJsonBlobInfo = _is.readString(3, false);
    }
}
