/*
 * Bundles an account type, id and app id, a platform type, a guid, a device id with its type and
 * extra string, a nested AIDeviceInfo and a bind state into one JCE struct under tags 0 through 9.
 * writeTo emits the tags in ascending order, and readFrom reads them back in that order, treating
 * every tag as optional. The four ints are always written; the strings and devInfo are written
 * only when not null.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class AIPushMapInfoReq extends JceStruct
{
	static int cache_eAcctType;
	static int cache_eBindState;
	static int cache_eIdType;
	static int cache_ePlatformType;
	static AIDeviceInfo cache_devInfo;
	public int eAcctType = 0;
	public String strAcctId = "";
	public String strAcctAppId = "";
	/**
	 * ePlatformType is the one int that defaults to 1 instead of 0. A default instance therefore
	 * writes 1 at tag 3, and readFrom keeps the current value (1 on a fresh instance) when tag 3
	 * is absent.
	 */
	public int ePlatformType = 1;
	public String strGuid = "";
	public int eIdType = 0;
	public String strId = "";
	public String strIdExtra = "";
	public AIDeviceInfo devInfo = null;
	public int eBindState = 0;

	public AIPushMapInfoReq()
	{
	}

	public AIPushMapInfoReq(int eAcctType, String strAcctId, String strAcctAppId, int ePlatformType, String strGuid, int eIdType, String strId, String strIdExtra, AIDeviceInfo devInfo, int eBindState)
	{
		this.eAcctType = eAcctType;
		this.strAcctId = strAcctId;
		this.strAcctAppId = strAcctAppId;
		this.ePlatformType = ePlatformType;
		this.strGuid = strGuid;
		this.eIdType = eIdType;
		this.strId = strId;
		this.strIdExtra = strIdExtra;
		this.devInfo = devInfo;
		this.eBindState = eBindState;
	}

	@Override
	public void writeTo(JceOutputStream _os)
	{
		_os.write(this.eAcctType, 0);
		if (this.strAcctId != null)
		{
			_os.write(this.strAcctId, 1);
		}
		if (this.strAcctAppId != null)
		{
			_os.write(this.strAcctAppId, 2);
		}
		_os.write(this.ePlatformType, 3);
		if (this.strGuid != null)
		{
			_os.write(this.strGuid, 4);
		}
		_os.write(this.eIdType, 5);
		if (this.strId != null)
		{
			_os.write(this.strId, 6);
		}
		if (this.strIdExtra != null)
		{
			_os.write(this.strIdExtra, 7);
		}
		if (this.devInfo != null)
		{
			_os.write(this.devInfo, 8);
		}
		_os.write(this.eBindState, 9);
	}

	@Override
	public void readFrom(JceInputStream _is)
	{
		this.eAcctType = _is.read(this.eAcctType, 0, false);
		this.strAcctId = _is.readString(1, false);
		this.strAcctAppId = _is.readString(2, false);
		this.ePlatformType = _is.read(this.ePlatformType, 3, false);
		this.strGuid = _is.readString(4, false);
		this.eIdType = _is.read(this.eIdType, 5, false);
		this.strId = _is.readString(6, false);
		this.strIdExtra = _is.readString(7, false);
		// Decodes tag 8 using the static cache_devInfo prototype, which fixes the nested type.
		this.devInfo = ((AIDeviceInfo)_is.read(cache_devInfo, 8, false));
		this.eBindState = _is.read(this.eBindState, 9, false);
	}

	static
	{
		cache_devInfo = new AIDeviceInfo();
	}
}
