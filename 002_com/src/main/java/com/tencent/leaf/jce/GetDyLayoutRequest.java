/*
 * JCE request made of a version, a map of Integer keys to Integer versions, a parser version and a
 * screen resolution, under tags 0 to 3. Its version and screenResolution tags line up with those
 * of GetDyLayoutResponse.
 */
package com.tencent.leaf.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class GetDyLayoutRequest extends JceStruct
{

	public int version;
	/**
	 * Prototype whose Integer key and value tell the reader how to decode tag 1. The static block
	 * fills it with the pair 0 to 0.
	 */
	static Map<Integer, Integer> cache_mapVersion;
	public Map<Integer, Integer> mapVersion;
	public int parserVersion;
	public String screenResolution;

	public GetDyLayoutRequest()
	{
		version = 0;
		mapVersion = null;
		parserVersion = 0;
		screenResolution = "";
	}

	/**
	 * The parser_version argument is stored in parserVersion, the field written under tag 2.
	 */
	public GetDyLayoutRequest(int version, Map<Integer, Integer> mapVersion, int parser_version, String screenResolution)
	{
		this.version = version;
		this.mapVersion = mapVersion;
		this.parserVersion = parser_version;
		this.screenResolution = screenResolution;
	}

	/**
	 * version and parserVersion are always written; the map and the resolution string are skipped
	 * when null.
	 */
	public void writeTo(JceOutputStream _os)
	{
		_os.write(version, 0);
		if (null != mapVersion)
      		_os.write(mapVersion, 1);
		_os.write(parserVersion, 2);
		if (null != screenResolution)
      		_os.write(screenResolution, 3);
	}

	/**
	 * Only version (tag 0) is read as required; tags 1 to 3 are optional.
	 */
	public void readFrom(JceInputStream _is)
	{
		version = _is.read(version, 0, true);
		mapVersion = (Map<Integer, Integer>)_is.read(cache_mapVersion, 1, false);
		parserVersion = _is.read(parserVersion, 2, false);
		screenResolution = _is.readString(3, false);
	}

	static 
	{
		cache_mapVersion = new HashMap<Integer, Integer>();
		{
			int __key = 0;
			int __value = 0;
			cache_mapVersion.put(__key, __value);
		}
	}
}
