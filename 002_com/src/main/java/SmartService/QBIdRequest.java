/*
 * Packs an IDCenterIdStruct, a map from Integer keys to IDCenterTokenStruct, a signature, a push
 * id type, a push id and its extra string into a JCE struct under tags 0 to 5. Tags 0 and 1 are
 * written without null checks and read as required. The rest are optional, with strings skipped
 * when null.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class QBIdRequest extends JceStruct
{
	static int cache_ePushIdType;
	static IDCenterIdStruct cache_stId;
	static Map<Integer, IDCenterTokenStruct> cache_mapTokens;
	public IDCenterIdStruct stId = null;
	public Map<Integer, IDCenterTokenStruct> mapTokens = null;
	public String sSignature = "";
	public int ePushIdType = 0;
	public String strPushId = "";
	public String strPushIdExtra = "";

	public QBIdRequest()
	{
	}

	public QBIdRequest(IDCenterIdStruct stId, Map<Integer, IDCenterTokenStruct> mapTokens, String sSignature, int ePushIdType, String strPushId, String strPushIdExtra)
	{
		this.stId = stId;
		this.mapTokens = mapTokens;
		this.sSignature = sSignature;
		this.ePushIdType = ePushIdType;
		this.strPushId = strPushId;
		this.strPushIdExtra = strPushIdExtra;
	}

	@Override
	public void writeTo(JceOutputStream _os)
	{
		_os.write(this.stId, 0);
		_os.write(this.mapTokens, 1);
		if (this.sSignature != null)
		{
			_os.write(this.sSignature, 2);
		}
		_os.write(this.ePushIdType, 3);
		if (this.strPushId != null)
		{
			_os.write(this.strPushId, 4);
		}
		if (this.strPushIdExtra != null)
		{
			_os.write(this.strPushIdExtra, 5);
		}
	}

	@Override
	public void readFrom(JceInputStream _is)
	{
		this.stId = ((IDCenterIdStruct)_is.read(cache_stId, 0, true));
		this.mapTokens = ((Map)_is.read(cache_mapTokens, 1, true));
		this.sSignature = _is.readString(2, false);
		this.ePushIdType = _is.read(this.ePushIdType, 3, false);
		this.strPushId = _is.readString(4, false);
		this.strPushIdExtra = _is.readString(5, false);
	}

	/**
	 * The map prototype holds one Integer-to-IDCenterTokenStruct entry, which gives the stream the
	 * key and value types to decode tag 1 with.
	 */
	static
	{
		cache_stId = new IDCenterIdStruct();
		cache_mapTokens = new HashMap<>();
		Integer tokenKey = 0;
		IDCenterTokenStruct tokenStruct = new IDCenterTokenStruct();
		cache_mapTokens.put(tokenKey, tokenStruct);
	}
}
