package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Reply to QBIdRequest: header and the QB id.
 */
public final class QBIdResponse extends JceStruct {

    static IDCenterRspHeader cache_stRspHeader = new IDCenterRspHeader();
    static IDCenterQBIdStruct cache_stQBId = new IDCenterQBIdStruct();

    public IDCenterRspHeader stRspHeader = null;
    public IDCenterQBIdStruct stQBId = null;

    public QBIdResponse() {
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.stRspHeader, 0);
        if (this.stQBId != null) {
            _os.write(this.stQBId, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.stRspHeader = (IDCenterRspHeader) _is.read(cache_stRspHeader, 0, true);
        this.stQBId = (IDCenterQBIdStruct) _is.read(cache_stQBId, 1, false);
    }
}
