/*
 * JCE response carrying a result code, a map from Integer keys to DyLayout records, a version and
 * a screen resolution under tags 0 to 3. Each DyLayout in the map is encoded and decoded through
 * its own writeTo and readFrom.
 */
package com.tencent.leaf.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class GetDyLayoutResponse extends JceStruct
{

	/**
	 * Prototype holding key 0 and a default DyLayout, so the reader decodes tag 1 as Integer-keyed
	 * DyLayout records.
	 */
	static Map<Integer, DyLayout> cache_mapLayouts;
	public int ret;
	public Map<Integer, DyLayout> mapLayouts;
	public int version;
	public String screenResolution;
	
	public GetDyLayoutResponse()
	{
		ret = 0;
		mapLayouts = null;
		version = 0;
		screenResolution = "";
	}
	
	public GetDyLayoutResponse(int ret, Map<Integer, DyLayout> map_layouts, int version, String screenResolution)
	{
		this.ret = ret;
		this.mapLayouts = map_layouts;
		this.version = version;
		this.screenResolution = screenResolution;
	}
	
	public void writeTo(JceOutputStream _os)
	{
		_os.write(ret, 0);
		if (null != mapLayouts)
      		_os.write(mapLayouts, 1);
		_os.write(version, 2);
		if (null != screenResolution)
      		_os.write(screenResolution, 3);
	}
	
	/**
	 * ret under tag 0 is required; the map, version and screen resolution are optional.
	 */
	public void readFrom(JceInputStream _is)
	{
		ret = _is.read(ret, 0, true);
		mapLayouts = (Map<Integer, DyLayout>)_is.read(cache_mapLayouts, 1, false);
		version = _is.read(version, 2, false);
		screenResolution = _is.readString(3, false);
	}
	
	static 
	{
		cache_mapLayouts = new HashMap<Integer, DyLayout>();
		{
			int __key = 0;
			DyLayout __value = new DyLayout();
			cache_mapLayouts.put(__key, __value);
		}
	}
}
