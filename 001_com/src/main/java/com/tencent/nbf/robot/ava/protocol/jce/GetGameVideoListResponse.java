/*
 * Carries one page of video sections, an end flag, a count of unwatched videos and the page index
 * as a JCE struct under tags 0 to 4; readFrom requires only the return code.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.leaf.jce.DyDivDataModelSection;

import java.util.ArrayList;

public final class GetGameVideoListResponse extends JceStruct{

	/**
	 * The placeholder section added below is the element template for decoding tag 1.
	 */
	static ArrayList<DyDivDataModelSection> cache_result = new ArrayList<DyDivDataModelSection>();
	static {
		cache_result.add(new DyDivDataModelSection());
	}
	// 返回码
	public int ret = 0;

	// 结果
	public ArrayList<DyDivDataModelSection> result = null;

	// 是否已经到最后一页, true表示没有数据了
	public boolean isEnd = true;

	// 平台上可观看，但是用户未观看的视频数量
	public int unwatchCount = 0;

	// 页号(从0开始)
	public int pageIndex = 0;
	
	public GetGameVideoListResponse() {

	}

	public GetGameVideoListResponse(int ret,ArrayList<DyDivDataModelSection> result,boolean isEnd, int unwatchCount, int pageIndex){
		this.ret = ret;
		this.result = result;
		this.isEnd = isEnd;
		this.unwatchCount = unwatchCount;
		this.pageIndex = pageIndex;
	}

	/**
	 * Tags must match readFrom: unwatchCount is tag 3 and pageIndex tag 4, unlike the other list
	 * responses here, where pageIndex is tag 3.
	 */
	public void writeTo(JceOutputStream _os) {
		_os.write(this.ret, 0);
		if(null != this.result)
			_os.write(this.result, 1);
		_os.write(this.isEnd, 2);
		_os.write(this.unwatchCount, 3);
		_os.write(this.pageIndex, 4);
	}

	public void readFrom(JceInputStream _is) {
		this.ret = _is.read(this.ret, 0, true);
		this.result = (ArrayList<DyDivDataModelSection>)_is.read(cache_result, 1, false);
		this.isEnd = _is.read(this.isEnd, 2, false);
		// Absent tags 3 and 4 leave both counters at their prior values, 0 on a new object.
		this.unwatchCount = _is.read(this.unwatchCount, 3, false);
		this.pageIndex = _is.read(this.pageIndex, 4, false);
	}

}
