/*
 * JCE record with the same first four fields and tags as DyDivDataModel (view data map, id,
 * creation time, keywords). It is the element type of DyDivDataModel.subview_datas.
 */
package com.tencent.leaf.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class DySubDivDataModel extends JceStruct
{
	/**
	 * Prototype telling the reader that tag 0 is a String-to-String map; the static block fills it
	 * with one empty entry.
	 */
	static Map<String, String> cache_view_datas;
	public Map<String, String> view_datas;
	public String data_id;
	public long create_time;
	public String search_keywords;

	public DySubDivDataModel()
	{
		view_datas = null;
		data_id = "";
		create_time = 0;
		search_keywords = "";
	}

	public DySubDivDataModel(Map<String, String> view_datas, String data_id, long create_time, String search_keywords)
	{
		this.view_datas = view_datas;
		this.data_id = data_id;
		this.create_time = create_time;
		this.search_keywords = search_keywords;
	}

	/**
	 * A null map or string is left out of the output; create_time is always written under tag 2.
	 */
	public void writeTo(JceOutputStream _os)
	{
		if (null != view_datas)
      		_os.write(view_datas, 0);
		if (null != data_id)
      		_os.write(data_id, 1);
		_os.write(create_time, 2);
		if (null != search_keywords)
      		_os.write(search_keywords, 3);
	}

	/**
	 * All four tags are optional and use the same numbers as writeTo.
	 */
	public void readFrom(JceInputStream _is)
	{
		view_datas = (Map<String, String>)_is.read(cache_view_datas, 0, false);
		data_id = _is.readString(1, false);
		create_time = _is.read(create_time, 2, false);
		search_keywords = _is.readString(3, false);
	}

	static 
	{
		cache_view_datas = new HashMap<String, String>();
		{
			cache_view_datas.put("", "");
		}
	}
}
