/*
 * Holds one statistics event and converts it to and from the tagged JCE binary format. writeTo and
 * readFrom share tag numbers 0 to 4, and the display methods render the same fields as text. Two
 * opaque byte arrays travel alongside the numeric type and event fields. StatReportRequest carries
 * a list of these records, so this class's encoding is what each entry of that list becomes.
 */
package com.tencent.ngg.log.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class StatReportItem extends JceStruct implements Cloneable {
	static int cache_type;
	/**
	 * This one-byte array is passed to the reader only as a template that marks tag 3 as a byte
	 * array. cache_recommendId plays the same role for tag 4.
	 */
	static byte[] cache_data = (byte[])(new byte [] {0});
	static byte[] cache_recommendId;
	
	public int type = 0;
	public long occur_time = 0;//发生该事件的时间戳
	public long occur_scence = 0;//产生该事件的场景
	public byte[] data = null;
	public byte[] recommendId = null;

	static {
		cache_recommendId = (byte[])(new byte [] {0});
	}
	
	public StatReportItem(){
		
	}

	public StatReportItem(int type, long occur_time, long occur_scence, byte[] data,
			byte[] recommendId) { 
		super();
		this.type = type;
		this.occur_time = occur_time;
		this.occur_scence = occur_scence;
		this.data = data;
		this.recommendId = recommendId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getOccur_time() {
		return occur_time;
	}

	public void setOccur_time(long occur_time) {
		this.occur_time = occur_time;
	}

	public long getOccur_scence() {
		return occur_scence;
	}

	public void setOccur_scence(long occur_scence) {
		this.occur_scence = occur_scence;
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public byte[] getRecommendId() {
		return recommendId;
	}

	public void setRecommendId(byte[] recommendId) {
		this.recommendId = recommendId;
	}

	@Override
	public boolean equals(Object o){
		if (!(o instanceof StatReportItem)){
			return false;
		}
		StatReportItem t = (StatReportItem) o;
		return (JceUtil.equals(type, t.type))
				&& (JceUtil.equals(occur_time, t.occur_time))
				&& (JceUtil.equals(occur_scence, t.occur_scence))
				&& (JceUtil.equals(data, t.data))
				&& (JceUtil.equals(recommendId, t.recommendId));  
	}
	
	@Override
	public int hashCode(){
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
	public Object clone(){
		Object o = null;
        try
        {
            o = super.clone();
        }
        catch (CloneNotSupportedException ex)
        {
        }
        
        return o;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		// The three numeric fields are always written. data and recommendId are written only when
		// non-null, so an item with both arrays null encodes tags 0, 1 and 2 alone.
		_os.write(type, 0);
		_os.write(occur_time, 1);
		_os.write(occur_scence, 2);
		if (data != null) {
            _os.write(data, 3);
        }
		if(recommendId != null){
			 _os.write(recommendId,4);
		}
		
	}

	@Override
	public void readFrom(JceInputStream _is) {
		// With required false, a missing tag does not stop decoding. The numeric reads pass the
		// current value as the fallback, and the array reads pass the static templates.
		this.type = _is.read(type, 0, false);
		this.occur_time = _is.read(occur_time, 1, false);
		this.occur_scence = _is.read(occur_scence, 2, false);
		this.data = (byte[]) (_is.read(cache_data, 3, false));
		this.recommendId = (byte[]) (_is.read(cache_recommendId, 4, false));
	}

	public String className() {	
		return "jce.StatReportItem";
	}

	public String fullClassName() {
		return "com.tencent.ngg.log.jce.StatReportItem";
	}
	
	@Override
	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(type, "type");
		_ds.display(occur_time, "occur_time");
		_ds.display(occur_scence, "occur_scence");
		_ds.display(data, "data");
		_ds.display(recommendId, "recommendId");
	}
	
	@Override
	public void displaySimple(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		// Output follows tag order, and only the last field passes false because no separator
		// follows it.
		_ds.displaySimple(type, true);
		_ds.displaySimple(occur_time, true);
		_ds.displaySimple(occur_scence, true);
		_ds.displaySimple(data, true);
		_ds.displaySimple(recommendId, false);
	}
	
}
