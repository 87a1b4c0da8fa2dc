package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Network state at the time of a report: Wi-Fi SSID and RSSI, and the call that failed.
 */
public final class TerminalStatus extends JceStruct {

    public String ssid = "";
    public int rssi = 0;
    public String url = "";

    public TerminalStatus() {
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (this.ssid != null) {
            _os.write(this.ssid, 0);
        }
        _os.write(this.rssi, 1);
        if (this.url != null) {
            _os.write(this.url, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.ssid = _is.readString(0, false);
        this.rssi = _is.read(this.rssi, 1, false);
        this.url = _is.readString(2, false);
    }
}
