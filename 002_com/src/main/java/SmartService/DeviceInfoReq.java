/*
 * Packs a query type, an AIAcctInfo, a guid string, an id type and a DeviceIdentity into a JCE
 * struct under tags 0 to 4. Every tag is optional on read. The two ints are always written, while
 * the other three fields are skipped when null.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class DeviceInfoReq extends JceStruct
{
	static int cache_eIdType;
	static int cache_queryType;
	static AIAcctInfo cache_acctInfo;
	static DeviceIdentity cache_devIdentity;
	public int queryType = 0;
	public AIAcctInfo acctInfo = null;
	public String strGuid = "";
	public int eIdType = 0;
	public DeviceIdentity devIdentity = null;

	public DeviceInfoReq()
	{
	}

	public DeviceInfoReq(int queryType, AIAcctInfo acctInfo, String strGuid, int eIdType, DeviceIdentity devIdentity)
	{
		this.queryType = queryType;
		this.acctInfo = acctInfo;
		this.strGuid = strGuid;
		this.eIdType = eIdType;
		this.devIdentity = devIdentity;
	}

	@Override
	public void writeTo(JceOutputStream _os)
	{
		_os.write(this.queryType, 0);
		if (this.acctInfo != null)
		{
			_os.write(this.acctInfo, 1);
		}
		if (this.strGuid != null)
		{
			_os.write(this.strGuid, 2);
		}
		_os.write(this.eIdType, 3);
		if (this.devIdentity != null)
		{
			_os.write(this.devIdentity, 4);
		}
	}

	@Override
	public void readFrom(JceInputStream _is)
	{
		this.queryType = _is.read(this.queryType, 0, false);
		this.acctInfo = ((AIAcctInfo)_is.read(cache_acctInfo, 1, false));
		this.strGuid = _is.readString(2, false);
		this.eIdType = _is.read(this.eIdType, 3, false);
		this.devIdentity = ((DeviceIdentity)_is.read(cache_devIdentity, 4, false));
	}

	/**
	 * Builds the two prototypes that readFrom passes for tags 1 and 4, so the stream decodes them
	 * as AIAcctInfo and DeviceIdentity.
	 */
	static
	{
		cache_acctInfo = new AIAcctInfo();
		cache_devIdentity = new DeviceIdentity();
	}
}
