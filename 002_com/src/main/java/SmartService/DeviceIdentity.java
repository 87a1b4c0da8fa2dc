package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Identity of a device in a DeviceInfoReq; the app sends none.
 */
public final class DeviceIdentity extends JceStruct {

    public DeviceIdentity() {
    }

    @Override
    public void writeTo(JceOutputStream _os) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
    }
}
