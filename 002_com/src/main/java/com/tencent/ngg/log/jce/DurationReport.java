/*
 * Holds one timed event (a type code, an event name, and start and end times) as a Jce struct that
 * can be encoded to and decoded from the Jce tagged binary format. writeTo and readFrom use the
 * same tag numbers, 0 through 3, in field order so that a peer can decode what is sent. display
 * and displaySimple render the same four fields as text for logging.
 */
package com.tencent.ngg.log.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class DurationReport extends JceStruct implements Cloneable {
	/**
	 * Each primitive field's current value is passed to readFrom as its fallback, so a freshly
	 * built instance falls back to these zeros when a tag is missing.
	 */
	public int type = 0;

	public String eventName = "";

	public long startTime = 0;

	public long endTime = 0;

	public DurationReport() {
	}

	public DurationReport(int type, String eventName, long startTime,
			long endTime) {
		this.type = type;
		this.eventName = eventName;
		this.startTime = startTime;
		this.endTime = endTime;
	}

	/**
	 * @return the type
	 */
	public int getType() {
		return type;
	}

	/**
	 * @param _type
	 *            the type to set
	 */
	public void setType(int _type) {
		this.type = _type;
	}

	/**
	 * @return the eventName
	 */
	public String getEventName() {
		return eventName;
	}

	/**
	 * @param _eventName
	 *            the eventName to set
	 */
	public void setEventName(String _eventName) {
		this.eventName = _eventName;
	}

	/**
	 * @return the startTime
	 */
	public long getStartTime() {
		return startTime;
	}

	/**
	 * @param _startTime
	 *            the startTime to set
	 */
	public void setStartTime(long _startTime) {
		this.startTime = _startTime;
	}

	/**
	 * @return the endTime
	 */
	public long getEndTime() {
		return endTime;
	}

	/**
	 * @param _endTime
	 *            the endTime to set
	 */
	public void setEndTime(long _endTime) {
		this.endTime = _endTime;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof DurationReport)) {
			return false;
		}
		DurationReport t = (DurationReport) obj;
		// Field-by-field equality over all four fields: two distinct instances with the same
		// values compare equal.
		return (JceUtil.equals(this.type, t.type))
				&& (JceUtil.equals(this.eventName, t.eventName))
				&& (JceUtil.equals(this.startTime, t.startTime))
				&& (JceUtil.equals(this.endTime, t.endTime));
	}

	@Override
	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	@Override
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException ex) {
		}
		return o;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.write(type, 0);
		// A null eventName is skipped rather than written, so the encoded output then has no tag 1
		// and the reader sees that field as absent.
		if (null != eventName) {
			_os.write(eventName, 1);
		}
		_os.write(startTime, 2);
		_os.write(endTime, 3);
	}

	@Override
	public void readFrom(JceInputStream _is) {
		// Every read is non-required (false), so a missing tag yields the value passed in instead
		// of failing. The tags here must match those in writeTo, or fields land in the wrong
		// place.
		this.type = _is.read(type, 0, false);
		this.eventName = _is.readString(1, false);
		this.startTime = _is.read(startTime, 2, false);
		this.endTime = _is.read(endTime, 3, false);
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(type, "type");
		_ds.display(eventName, "eventName");
		_ds.display(startTime, "startTime");
		_ds.display(endTime, "endTime");
	}

	@Override
	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(type, true);
		_ds.displaySimple(eventName, true);
		_ds.displaySimple(startTime, true);
		// The boolean tells the displayer whether a separator follows the value, so only the last
		// field passes false.
		_ds.displaySimple(endTime, false);
	}

	public String fullClassName() {
		return "com.tencent.cgcore.log.jce.DurationReport";
	}

	public String className() {
		return "model.DurationReport";
	}
}
