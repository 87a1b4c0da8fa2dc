/*
 * Returns a SmartResult, the operation code and an optional list of AlarmInfo entries as a JCE
 * struct under tags 0 to 2. Only the result is read as required.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class AlarmManagementResp extends JceStruct
{
	static int cache_operation;
	static SmartResult cache_result;
	static ArrayList<AlarmInfo> cache_alarms;
	public SmartResult result = null;
	public int operation = 0;
	public ArrayList<AlarmInfo> alarms = null;

	public AlarmManagementResp()
	{
	}

	public AlarmManagementResp(SmartResult result, int operation, ArrayList<AlarmInfo> alarms)
	{
		this.result = result;
		this.operation = operation;
		this.alarms = alarms;
	}

	@Override
	public void writeTo(JceOutputStream _os)
	{
		_os.write(this.result, 0);
		_os.write(this.operation, 1);
		if (this.alarms != null)
		{
			_os.write(this.alarms, 2);
		}
	}

	@Override
	public void readFrom(JceInputStream _is)
	{
		this.result = ((SmartResult)_is.read(cache_result, 0, true));
		this.operation = _is.read(this.operation, 1, false);
		this.alarms = ((ArrayList)_is.read(cache_alarms, 2, false));
	}

	static
	{
		cache_result = new SmartResult();
		// The list prototype holds one AlarmInfo so the stream knows how to decode each element of
		// tag 2.
		cache_alarms = new ArrayList<>();
		AlarmInfo alarmInfo = new AlarmInfo();
		cache_alarms.add(alarmInfo);
	}
}
