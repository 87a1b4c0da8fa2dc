/*
 * Encodes a paged request for a user's contributed videos: page index, page size and uid under
 * tags 0, 1 and 2.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetGameContributeVideoListRequest extends JceStruct{

	// 页号(从0开始)
	public int pageIndex = 0;

	// 一页限制个数(如果不填的话，默认10)
	public int pageSize = 10;

	// 用户id
	public String uid = "";
	public GetGameContributeVideoListRequest(){
		
	}
	public GetGameContributeVideoListRequest(int pageIndex,int pageSize,String uid){
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.uid = uid;
	}
	@Override
	public void writeTo(JceOutputStream _os) {
		_os.write(this.pageIndex, 0);
		_os.write(this.pageSize, 1);
		if (null != this.uid) {
			_os.write(this.uid, 2);
		}
	}

	@Override
	public void readFrom(JceInputStream _is) {
		this.pageIndex = _is.read(this.pageIndex, 0, true);
		// Tag 1 is optional and the current field is passed as the fallback, so a fresh object
		// that receives no tag 1 keeps pageSize 10.
		this.pageSize = _is.read(this.pageSize, 1, false);
		this.uid = _is.readString(2, false);
	}

}
