/*
 * Describes one alarm as a JCE struct: a nested AIDeviceBaseInfo, an id, a repeat type, a time and
 * a note under tags 0 to 4.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class AlarmInfo extends JceStruct
{
	static int cache_repeatType;
	static AIDeviceBaseInfo cache_deviceInfo = new AIDeviceBaseInfo();
	public AIDeviceBaseInfo deviceInfo = null;
	public long alarmId = 0L;
	public int repeatType = 0;
	public long alarmTime = 0L;
	public String note = "";

	public AlarmInfo()
	{
	}

	public AlarmInfo(AIDeviceBaseInfo deviceInfo, long alarmId, int repeatType, long alarmTime, String note)
	{
		this.deviceInfo = deviceInfo;
		this.alarmId = alarmId;
		this.repeatType = repeatType;
		this.alarmTime = alarmTime;
		this.note = note;
	}

	@Override
	public void writeTo(JceOutputStream _os)
	{
		// deviceInfo is written without a null check, and readFrom reads tag 0 as required, so a
		// usable instance is expected to have deviceInfo set.
		_os.write(this.deviceInfo, 0);
		_os.write(this.alarmId, 1);
		_os.write(this.repeatType, 2);
		_os.write(this.alarmTime, 3);
		// The note is the only field left out when null.
		if (this.note != null)
		{
			_os.write(this.note, 4);
		}
	}

	@Override
	public void readFrom(JceInputStream _is)
	{
		this.deviceInfo = ((AIDeviceBaseInfo)_is.read(cache_deviceInfo, 0, true));
		this.alarmId = _is.read(this.alarmId, 1, false);
		this.repeatType = _is.read(this.repeatType, 2, false);
		this.alarmTime = _is.read(this.alarmTime, 3, false);
		this.note = _is.readString(4, false);
	}
}
