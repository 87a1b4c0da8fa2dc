/*
 * Carries one page of circle sections with an end flag and page index as a JCE struct under tags 0
 * to 3; only the return code is required when reading.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.leaf.jce.DyDivDataModelSection;

import java.util.ArrayList;

public final class GetGameVideoCircleListResponse extends JceStruct{
	/**
	 * Its single placeholder section is the template for each element decoded from tag 1.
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

	// 页号(从0开始)
	public int pageIndex = 0;

	public GetGameVideoCircleListResponse() {

	}

	public GetGameVideoCircleListResponse(int ret,ArrayList<DyDivDataModelSection> result,boolean isEnd,int pageIndex){
		this.ret = ret;
		this.result = result;
		this.isEnd = isEnd;
		this.pageIndex = pageIndex;
	}
	@Override
	public void writeTo(JceOutputStream _os) {
		_os.write(this.ret, 0);
		// A null result drops tag 1 from the output, which readFrom accepts since that tag is
		// optional.
		if (null != this.result) {
			_os.write(this.result, 1);
		}
		_os.write(this.isEnd, 2);
		_os.write(this.pageIndex, 3);
	}

	@Override
	public void readFrom(JceInputStream _is) {
		this.ret = _is.read(this.ret, 0, true);
		this.result = (ArrayList<DyDivDataModelSection>)_is.read(cache_result, 1, false);
		// A missing tag 2 keeps isEnd at true on a new object.
		this.isEnd = _is.read(this.isEnd, 2, false);
		this.pageIndex = _is.read(this.pageIndex, 3, false);
	}

}
