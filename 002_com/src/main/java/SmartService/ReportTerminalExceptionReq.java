package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import java.util.ArrayList;

/**
 * Failure report: the reporting device and its items.
 */
public final class ReportTerminalExceptionReq extends JceStruct {

    static TerminalDeviceInfo cache_deviceInfo = new TerminalDeviceInfo();
    static ArrayList<ReportTerminalItem> cache_datas = new ArrayList<ReportTerminalItem>();

    static {
        cache_datas.add(new ReportTerminalItem());
    }

    public TerminalDeviceInfo deviceInfo = null;
    public ArrayList<ReportTerminalItem> datas = null;

    public ReportTerminalExceptionReq() {
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (this.deviceInfo != null) {
            _os.write(this.deviceInfo, 0);
        }
        if (this.datas != null) {
            _os.write(this.datas, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.deviceInfo = (TerminalDeviceInfo) _is.read(cache_deviceInfo, 0, false);
        this.datas = (ArrayList<ReportTerminalItem>) _is.read(cache_datas, 1, false);
    }
}
