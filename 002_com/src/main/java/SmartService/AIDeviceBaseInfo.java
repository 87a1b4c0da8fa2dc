package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Device part of an account or alarm request; the app sends it empty.
 */
public final class AIDeviceBaseInfo extends JceStruct {

    public AIDeviceBaseInfo() {
    }

    @Override
    public void writeTo(JceOutputStream _os) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
    }
}
