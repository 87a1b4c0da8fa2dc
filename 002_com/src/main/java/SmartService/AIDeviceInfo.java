/*
 * Carries one device's identity strings and two timestamps as a JCE struct, with its twenty fields
 * numbered as tags 0 through 19. writeTo emits each field under its tag, and readFrom reads the
 * same tags back in the same ascending order, so the tag numbers must match on both ends. A null
 * string is left out of the output, and readFrom treats every tag as optional.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class AIDeviceInfo extends JceStruct
{
	/**
	 * String fields start as empty strings rather than null, so a freshly built instance writes
	 * all of its string tags. Only a field set to null is left out.
	 */
	public String strQua = "";
	public String strIMEI = "";
	public String strLC = "";
	public String strMAC = "";
	public String strQIMEI = "";
	/**
	 * Both times default to 0 and, being primitives, are always written, so a reader cannot tell
	 * an unset time from a real 0.
	 */
	public long enrollTime = 0L;
	public long bindTime = 0L;
	public String strGuid = "";
	public String strDeviceName = "";
	public String strDeviceOEMUrl = "";
	public String strDeviceOEM = "";
	public String strDeviceType = "";
	public String strDeviceSerial = "";
	public String strDeviceId = "";
	public String strDeviceMark = "";
	public String strProductID = "";
	public String strDSN = "";
	public String strDeviceExtra = "";
	public String strDeviceOEMToken = "";
	public String strDeviceBusinessExtra = "";

	public AIDeviceInfo()
	{
	}

	/**
	 * Stores every argument as given, with no checks; null strings are accepted, and writeTo later
	 * skips them.
	 */
	public AIDeviceInfo(String strQua, String strIMEI, String strLC, String strMAC, String strQIMEI, long enrollTime, long bindTime, String strGuid, String strDeviceName, String strDeviceOEMUrl, String strDeviceOEM, String strDeviceType, String strDeviceSerial, String strDeviceId, String strDeviceMark, String strProductID, String strDSN, String strDeviceExtra, String strDeviceOEMToken, String strDeviceBusinessExtra)
	{
		this.strQua = strQua;
		this.strIMEI = strIMEI;
		this.strLC = strLC;
		this.strMAC = strMAC;
		this.strQIMEI = strQIMEI;
		this.enrollTime = enrollTime;
		this.bindTime = bindTime;
		this.strGuid = strGuid;
		this.strDeviceName = strDeviceName;
		this.strDeviceOEMUrl = strDeviceOEMUrl;
		this.strDeviceOEM = strDeviceOEM;
		this.strDeviceType = strDeviceType;
		this.strDeviceSerial = strDeviceSerial;
		this.strDeviceId = strDeviceId;
		this.strDeviceMark = strDeviceMark;
		this.strProductID = strProductID;
		this.strDSN = strDSN;
		this.strDeviceExtra = strDeviceExtra;
		this.strDeviceOEMToken = strDeviceOEMToken;
		this.strDeviceBusinessExtra = strDeviceBusinessExtra;
	}

	@Override
	public void writeTo(JceOutputStream _os)
	{
		// Each string is written only when it is not null. For example, with strMAC null the
		// output holds tags 0, 1, 2, 4, 5 and onward, but no tag 3.
		if (this.strQua != null)
		{
			_os.write(this.strQua, 0);
		}
		if (this.strIMEI != null)
		{
			_os.write(this.strIMEI, 1);
		}
		if (this.strLC != null)
		{
			_os.write(this.strLC, 2);
		}
		if (this.strMAC != null)
		{
			_os.write(this.strMAC, 3);
		}
		if (this.strQIMEI != null)
		{
			_os.write(this.strQIMEI, 4);
		}
		// The two longs have no null case, so tags 5 and 6 are written unconditionally.
		_os.write(this.enrollTime, 5);
		_os.write(this.bindTime, 6);
		if (this.strGuid != null)
		{
			_os.write(this.strGuid, 7);
		}
		if (this.strDeviceName != null)
		{
			_os.write(this.strDeviceName, 8);
		}
		if (this.strDeviceOEMUrl != null)
		{
			_os.write(this.strDeviceOEMUrl, 9);
		}
		if (this.strDeviceOEM != null)
		{
			_os.write(this.strDeviceOEM, 10);
		}
		if (this.strDeviceType != null)
		{
			_os.write(this.strDeviceType, 11);
		}
		if (this.strDeviceSerial != null)
		{
			_os.write(this.strDeviceSerial, 12);
		}
		if (this.strDeviceId != null)
		{
			_os.write(this.strDeviceId, 13);
		}
		if (this.strDeviceMark != null)
		{
			_os.write(this.strDeviceMark, 14);
		}
		if (this.strProductID != null)
		{
			_os.write(this.strProductID, 15);
		}
		if (this.strDSN != null)
		{
			_os.write(this.strDSN, 16);
		}
		if (this.strDeviceExtra != null)
		{
			_os.write(this.strDeviceExtra, 17);
		}
		if (this.strDeviceOEMToken != null)
		{
			_os.write(this.strDeviceOEMToken, 18);
		}
		if (this.strDeviceBusinessExtra != null)
		{
			_os.write(this.strDeviceBusinessExtra, 19);
		}
	}

	@Override
	public void readFrom(JceInputStream _is)
	{
		// Each tag is read as optional, so input from a writer that skipped null fields still
		// decodes.
		this.strQua = _is.readString(0, false);
		this.strIMEI = _is.readString(1, false);
		this.strLC = _is.readString(2, false);
		this.strMAC = _is.readString(3, false);
		this.strQIMEI = _is.readString(4, false);
		// For the longs, the current field value is passed as the fallback, so an absent tag 5 or
		// 6 leaves enrollTime or bindTime unchanged.
		this.enrollTime = _is.read(this.enrollTime, 5, false);
		this.bindTime = _is.read(this.bindTime, 6, false);
		this.strGuid = _is.readString(7, false);
		this.strDeviceName = _is.readString(8, false);
		this.strDeviceOEMUrl = _is.readString(9, false);
		this.strDeviceOEM = _is.readString(10, false);
		this.strDeviceType = _is.readString(11, false);
		this.strDeviceSerial = _is.readString(12, false);
		this.strDeviceId = _is.readString(13, false);
		this.strDeviceMark = _is.readString(14, false);
		this.strProductID = _is.readString(15, false);
		this.strDSN = _is.readString(16, false);
		this.strDeviceExtra = _is.readString(17, false);
		this.strDeviceOEMToken = _is.readString(18, false);
		this.strDeviceBusinessExtra = _is.readString(19, false);
	}
}
