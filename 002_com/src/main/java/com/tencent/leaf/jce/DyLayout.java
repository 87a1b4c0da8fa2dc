/*
 * JCE record for one layout: a model type, a JSON string, a version, a screen resolution and a
 * parser version, under tags 0 to 4. It is the value type of GetDyLayoutResponse.mapLayouts.
 */
package com.tencent.leaf.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class DyLayout extends JceStruct
{
	
	public int model_type;
	public String json_str;

	public int version;
	public String screen_resolution;
	public int parser_version;

	public DyLayout()
	{
		model_type = 0;
		json_str = "";
		version = 0;
		screen_resolution = "";
		parser_version = 0;
	}

	public DyLayout(int model_type, String json_str, int version, String screen_resolution, int parser_version)
	{
		this.model_type = model_type;
		this.json_str = json_str;
		this.version = version;
		this.screen_resolution = screen_resolution;
		this.parser_version = parser_version;
	}

	/**
	 * Only screen_resolution is skipped when null; the other four fields, json_str included, are
	 * always written.
	 */
	public void writeTo(JceOutputStream _os)
	{
		_os.write(model_type, 0);
		_os.write(json_str, 1);
		_os.write(version, 2);
		if (null != screen_resolution)
      		_os.write(screen_resolution, 3);
		_os.write(parser_version, 4);
	}

	/**
	 * Tags 0 and 1 are read as required, so input without model_type or json_str fails to decode;
	 * tags 2 to 4 are optional.
	 */
	public void readFrom(JceInputStream _is)
	{
		model_type = _is.read(model_type, 0, true);
		json_str = _is.readString(1, true);
		version = _is.read(version, 2, false);
		screen_resolution = _is.readString(3, false);
		parser_version = _is.read(parser_version, 4, false);
	}
}
