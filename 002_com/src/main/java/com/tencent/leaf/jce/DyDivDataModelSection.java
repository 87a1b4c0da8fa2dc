/*
 * Wraps a list of DyDivDataModel records under JCE tag 0, so the whole list is written and read
 * through one writeTo/readFrom pair; the tag is optional on read and skipped on write when null.
 */
package com.tencent.leaf.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class DyDivDataModelSection extends JceStruct
{  
    static ArrayList<DyDivDataModel> cache_result;
	public ArrayList<DyDivDataModel> result;

	public DyDivDataModelSection()
	{
		result = null;
	}
	public DyDivDataModelSection(ArrayList<DyDivDataModel> result)
	{
		this.result = result;
	}
	public void writeTo(JceOutputStream _os)
	{
		if (null != result)
      		_os.write(result, 0);
	}
	public void readFrom(JceInputStream _is)
	{
		result = (ArrayList<DyDivDataModel>)_is.read(cache_result, 0, false);
	}
	static 
	{
		// Holds one default DyDivDataModel so the reader decodes tag 0 as a list of that type.
		cache_result = new  ArrayList<DyDivDataModel>();
		{
			DyDivDataModel model = new DyDivDataModel();
			cache_result.add(model);
		}
	}
}
