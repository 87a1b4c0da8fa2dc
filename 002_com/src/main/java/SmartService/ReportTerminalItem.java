package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * One reported failure: code, message, extra text, key, time in ms and status.
 */
public final class ReportTerminalItem extends JceStruct {

    static TerminalStatus cache_status = new TerminalStatus();

    public int code = 0;
    public String msg = "";
    public String extra = "";
    public String reportKey = "";
    public long time = 0L;
    public TerminalStatus status = null;

    public ReportTerminalItem() {
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.code, 0);
        if (this.msg != null) {
            _os.write(this.msg, 1);
        }
        if (this.extra != null) {
            _os.write(this.extra, 2);
        }
        if (this.reportKey != null) {
            _os.write(this.reportKey, 3);
        }
        _os.write(this.time, 4);
        if (this.status != null) {
            _os.write(this.status, 5);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.code = _is.read(this.code, 0, false);
        this.msg = _is.readString(1, false);
        this.extra = _is.readString(2, false);
        this.reportKey = _is.readString(3, false);
        this.time = _is.read(this.time, 4, false);
        this.status = (TerminalStatus) _is.read(cache_status, 5, false);
    }
}
