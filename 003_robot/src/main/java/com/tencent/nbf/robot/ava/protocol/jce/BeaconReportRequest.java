/*
 * Carries one reported event as a JCE struct: event name, result code, optional string map of
 * parameters, consumed time, size and an immediate flag, under tags 0 to 5. Besides the public
 * fields and their getters and setters, it compares field by field in equals, copies through clone
 * and renders itself through JceDisplayer in full or compact form. Only the event name is required
 * when decoding, and the numeric tags fall back to the values the fields hold.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.HashMap;
import java.util.Map;

public final class BeaconReportRequest extends JceStruct implements Cloneable
{
	/**
	 * 默认构造
	 */
	public BeaconReportRequest()
	{
	}

	/**
	 * Returns the short type name as a fixed string.
	 */
	public String className()
	{
		return "BeaconReportRequest";
	}

    //事件
	public String eventName = "";
    //事件结果
	public int eventResult = 0;
    //自定义map
	public Map<String, String> params = null;
    //耗时
	public long consumeTime = 0;
    //事件的大小
	public long size = 0;
    //立刻上报
	public int isImmediately = 0;

	/**
	 * Returns the package-qualified name as a literal, so it has to be edited by hand if the
	 * package changes.
	 */
	public String fullClassName()
	{
		return "com.tencent.nbf.robot.ava.protocol.jce.BeaconReportRequest";
	}

	public BeaconReportRequest(String eventName, int eventResult, Map<String, String> params, long consumeTime, long size, int isImmediately)
	{
		this.eventName = eventName;
		this.eventResult = eventResult;
		this.params = params;
		this.consumeTime = consumeTime;
		this.size = size;
		this.isImmediately = isImmediately;
	}

	public String getEventName()
	{
		return eventName;
	}

	public void setEventName(String eventName)
	{
		this.eventName = eventName;
	}

	public int getEventResult()
	{
		return eventResult;
	}

	public void setEventResult(int eventResult)
	{
		this.eventResult = eventResult;
	}

	public Map<String, String> getParams()
	{
		return params;
	}

	public void setParams(Map<String, String> params)
	{
		this.params = params;
	}

	public long getConsumeTime()
	{
		return consumeTime;
	}

	public void setConsumeTime(long consumeTime)
	{
		this.consumeTime = consumeTime;
	}

	public long getSize()
	{
		return size;
	}

	public void setSize(long size)
	{
		this.size = size;
	}

	public int getIsImmediately()
	{
		return isImmediately;
	}

	public void setIsImmediately(int isImmediately)
	{
		this.isImmediately = isImmediately;
	}

	@Override
	public boolean equals(Object o)
	{
		if (!(o instanceof BeaconReportRequest))
		{
			return false;
		}
		BeaconReportRequest t = (BeaconReportRequest) o;
		// Compares all six fields through JceUtil.equals, so two requests with the same name,
		// result, params, time, size and flag are equal.
		return (
				JceUtil.equals(eventName, t.eventName)
						&& JceUtil.equals(eventResult, t.eventResult)
						&& JceUtil.equals(params, t.params)
						&& JceUtil.equals(consumeTime, t.consumeTime)
						&& JceUtil.equals(size, t.size)
						&& JceUtil.equals(isImmediately, t.isImmediately)
		);
	}

	@Override
	public int hashCode()
	{
		try
		{
			throw new Exception("Need define key first!");
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return 0;
	}

	@Override
	public Object clone()
	{
		// If super.clone throws while assertions are disabled, null is returned.
		Object o = null;
		try
		{
			o = super.clone();
		}
		catch (CloneNotSupportedException ex)
		{
			assert false; // impossible
		}
		return o;
	}

	@Override
	public void writeTo(JceOutputStream _os)
	{
		// The event name is written with no null check, unlike params, and readFrom requires tag
		// 0.
		_os.write(eventName, 0);
		_os.write(eventResult, 1);
		if (null != params)
		{
			_os.write(params, 2);
		}
		_os.write(consumeTime, 3);
		_os.write(size, 4);
		_os.write(isImmediately, 5);
	}

	/**
	 * Map with one empty entry, used as the key and value type sample for tag 2.
	 */
	static Map<String, String> cache_params;
	static
	{
		cache_params = new HashMap<String, String>();
		cache_params.put("", "");
	}

	@Override
	public void readFrom(JceInputStream _is)
	{
		this.eventName = _is.readString(0, true);
		// Each optional numeric read passes the field's current value as the fallback, so with tag
		// 1 absent eventResult stays 0 on a new instance.
		this.eventResult = _is.read(eventResult, 1, false);
		this.params = (Map<String, String>) _is.read(cache_params, 2, false);
		this.consumeTime = _is.read(consumeTime, 3, false);
		this.size = _is.read(size, 4, false);
		this.isImmediately = _is.read(isImmediately, 5, false);
	}

	@Override
	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		// Each call labels a field with its name, in the same order as the tags.
		_ds.display(eventName, "eventName");
		_ds.display(eventResult, "eventResult");
		_ds.display(params, "params");
		_ds.display(consumeTime, "consumeTime");
		_ds.display(size, "size");
		_ds.display(isImmediately, "isImmediately");
	}

	@Override
	public void displaySimple(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		// The second argument is true for every field except the last one, isImmediately.
		_ds.displaySimple(eventName, true);
		_ds.displaySimple(eventResult, true);
		_ds.displaySimple(params, true);
		_ds.displaySimple(consumeTime, true);
		_ds.displaySimple(size, true);
		_ds.displaySimple(isImmediately, false);
	}

}
