/*
 * Wraps an id type, an id string with an extra string, a nested AIDeviceInfo and a platform type
 * into one JCE struct under tags 0 through 4. writeTo and readFrom walk the tags in the same
 * order. Null strings and a null devInfo are left out, while the two ints are always written.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class AIPushDeviceInfo extends JceStruct
{
	static int cache_eIdType;
	static int cache_ePlatformType;
	static AIDeviceInfo cache_devInfo;
	public int eIdType = 0;
	public String strId = "";
	public String strIdExtra = "";
	public AIDeviceInfo devInfo = null;
	public int ePlatformType = 0;

	public AIPushDeviceInfo()
	{
	}

	public AIPushDeviceInfo(int eIdType, String strId, String strIdExtra, AIDeviceInfo devInfo, int ePlatformType)
	{
		this.eIdType = eIdType;
		this.strId = strId;
		this.strIdExtra = strIdExtra;
		this.devInfo = devInfo;
		this.ePlatformType = ePlatformType;
	}

	@Override
	public void writeTo(JceOutputStream _os)
	{
		_os.write(this.eIdType, 0);
		if (this.strId != null)
		{
			_os.write(this.strId, 1);
		}
		if (this.strIdExtra != null)
		{
			_os.write(this.strIdExtra, 2);
		}
		if (this.devInfo != null)
		{
			_os.write(this.devInfo, 3);
		}
		_os.write(this.ePlatformType, 4);
	}

	@Override
	public void readFrom(JceInputStream _is)
	{
		this.eIdType = _is.read(this.eIdType, 0, false);
		this.strId = _is.readString(1, false);
		this.strIdExtra = _is.readString(2, false);
		// cache_devInfo is a shared prototype, built once in the static block below, that tells
		// the stream to decode tag 3 as an AIDeviceInfo.
		this.devInfo = ((AIDeviceInfo)_is.read(cache_devInfo, 3, false));
		this.ePlatformType = _is.read(this.ePlatformType, 4, false);
	}

	static
	{
		cache_devInfo = new AIDeviceInfo();
	}
}
