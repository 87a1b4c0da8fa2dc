/*
 * Carries a request header, account info, an operation code and an optional list of AlarmInfo
 * entries as a JCE struct under tags 0 to 3. Tags 0 to 2 are read as required. The alarm list is
 * optional and is written only when not null.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class AlarmManagementReq extends JceStruct
{
	static int cache_operation;
	static SmartHeader cache_header;
	static AIAccountBaseInfo cache_accountInfo;
	static ArrayList<AlarmInfo> cache_alarms;
	public SmartHeader header = null;
	public AIAccountBaseInfo accountInfo = null;
	public int operation = 2;
	public ArrayList<AlarmInfo> alarms = null;

	public AlarmManagementReq()
	{
	}

	public AlarmManagementReq(SmartHeader header, AIAccountBaseInfo accountInfo, int operation, ArrayList<AlarmInfo> alarms)
	{
		this.header = header;
		this.accountInfo = accountInfo;
		this.operation = operation;
		this.alarms = alarms;
	}

	@Override
	public void writeTo(JceOutputStream _os)
	{
		_os.write(this.header, 0);
		_os.write(this.accountInfo, 1);
		_os.write(this.operation, 2);
		if (this.alarms != null)
		{
			_os.write(this.alarms, 3);
		}
	}

	/**
	 * Static blocks run in textual order, so this block must stay above the one that adds to
	 * cache_alarms; otherwise that add would hit a null list.
	 */
	static
	{
		cache_alarms = new ArrayList<>();
	}

	@Override
	public void readFrom(JceInputStream _is)
	{
		this.header = ((SmartHeader)_is.read(cache_header, 0, true));
		this.accountInfo = ((AIAccountBaseInfo)_is.read(cache_accountInfo, 1, true));
		this.operation = _is.read(this.operation, 2, true);
		this.alarms = ((ArrayList)_is.read(cache_alarms, 3, false));
	}

	static
	{
		cache_header = new SmartHeader();
		cache_accountInfo = new AIAccountBaseInfo();
		AlarmInfo alarmInfo = new AlarmInfo();
		cache_alarms.add(alarmInfo);
	}
}
