package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * An id in the id center: the id and its type (2 WeChat, 4 QQ).
 */
public final class IDCenterIdStruct extends JceStruct {

    public String sId = "";
    public int eType = 0;

    public IDCenterIdStruct() {
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.sId, 0);
        _os.write(this.eType, 1);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.sId = _is.readString(0, true);
        this.eType = _is.read(this.eType, 1, false);
    }
}
