/*
 * JCE record for one data item: a String-to-String map of view data, an id, a creation time,
 * search keywords, a list of nested DySubDivDataModel records, a type byte and a
 * String-to-byte-array map. writeTo and readFrom use the same tags, 0 to 6, and every tag is
 * optional on read.
 */
package com.tencent.leaf.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class DyDivDataModel extends JceStruct
{
	/**
	 * Prototype passed to JceInputStream.read so the reader knows tag 0 holds a String-to-String
	 * map. The static block below fills it with one empty entry.
	 */
	static Map<String, String> cache_view_datas;
	public Map<String, String> view_datas;
	public String data_id;
	public long create_time;
	public String search_keywords;

    static ArrayList<DySubDivDataModel> cache_subview_datas;
	public ArrayList<DySubDivDataModel> subview_datas;

	public byte type;

    static Map<String, byte []> cache_recommend_ids;
	public Map<String, byte []> recommend_ids;

	/**
	 * The three collections start null, so writeTo leaves out tags 0, 4 and 6 until they are set.
	 * The strings start empty, so they are written.
	 */
	public DyDivDataModel()
	{
		view_datas = null;
		data_id = "";
		create_time = 0;
		search_keywords = "";
		subview_datas = null;
		type = 0;
		recommend_ids = null;
	}
	public DyDivDataModel(Map<String, String> view_datas, String data_id, long create_time, String search_keywords, ArrayList<DySubDivDataModel> subview_datas, byte type, Map<String, byte []> recommend_ids)
	{
		this.view_datas = view_datas;
		this.data_id = data_id;
		this.create_time = create_time;
		this.search_keywords = search_keywords;
		this.subview_datas = subview_datas;
		this.type = type;
		this.recommend_ids = recommend_ids;
	}
	/**
	 * Null object fields are skipped, so their tags are absent from the output; create_time and
	 * type are always written. These tag numbers must stay matched with readFrom.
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
		if (null != subview_datas)
      		_os.write(subview_datas, 4);
		_os.write(type, 5);
		if (null != recommend_ids)
      		_os.write(recommend_ids, 6);
	}
	/**
	 * Every tag is read as optional (false), so input lacking any of them still decodes. The
	 * cache_ prototypes give the element types for the map and list fields.
	 */
	public void readFrom(JceInputStream _is)
	{
		view_datas = (Map<String, String>)_is.read(cache_view_datas, 0, false);
		data_id = _is.readString(1, false);
		create_time = _is.read(create_time, 2, false);
		search_keywords = _is.readString(3, false);
		subview_datas = (ArrayList<DySubDivDataModel>)_is.read(cache_subview_datas, 4, false);
		type = _is.read(type, 5, false);
		recommend_ids = (Map<String, byte []>)_is.read(cache_recommend_ids, 6, false);
	}
	static 
	{
		cache_view_datas = new HashMap<String, String>();
		{
			cache_view_datas.put("", "");
		}
	}
	/**
	 * One default DySubDivDataModel gives the reader the element type for tag 4, so nested records
	 * decode through DySubDivDataModel.readFrom.
	 */
	static 
	{
		cache_subview_datas = new  ArrayList<DySubDivDataModel>();
		{
			DySubDivDataModel model = new DySubDivDataModel();
			cache_subview_datas.add(model);
		}
	}
	/**
	 * The one-byte array value tells the reader that tag 6 maps String keys to byte arrays.
	 */
	static 
	{
		cache_recommend_ids = new HashMap<String, byte []>();
		{
			byte[] __value = new byte[1];
			__value[0] = 0;
   			cache_recommend_ids.put("", __value);
		}
	}
}
