package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * The QB id the id center gives out.
 */
public final class IDCenterQBIdStruct extends JceStruct {

    public String sQBId = "";

    public IDCenterQBIdStruct() {
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (this.sQBId != null) {
            _os.write(this.sQBId, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.sQBId = _is.readString(0, false);
    }
}
