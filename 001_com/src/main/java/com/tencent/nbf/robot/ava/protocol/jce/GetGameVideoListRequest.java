/*
 * Encodes a paged video-list request (page index, page size and optional video ids) under JCE tags
 * 0, 1 and 2.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class GetGameVideoListRequest extends JceStruct{
	// 页号(从0开始)
	public int pageIndex = 0;

	// 一页限制个数(如果不填的话，默认10)
	public int pageSize = 10;

	// 视频ID
	static ArrayList<String> cache_videoIds = new ArrayList<String>();
	static {
		// One empty string as the template element the decoder reads each tag 2 entry against.
		cache_videoIds.add("");
	}
	public ArrayList<String> videoIds = null;

	public GetGameVideoListRequest() {

	}

	public GetGameVideoListRequest(int pageIndex,int pageSize,ArrayList<String> videoIds){
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.videoIds = videoIds;
	}
	@Override
	public void writeTo(JceOutputStream _os) {
		_os.write(this.pageIndex, 0);
		_os.write(this.pageSize, 1);
		if(null != videoIds)
			_os.write(this.videoIds, 2);
	}

	/**
	 * The cast from the decoder's Object result to ArrayList<String> is unchecked; the element
	 * type comes from the template list, not from the compiler.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void readFrom(JceInputStream _is) {
		this.pageIndex = _is.read(pageIndex, 0, true);
		this.pageSize = _is.read(pageSize, 1, false);
		this.videoIds = (ArrayList<String>)_is.read(cache_videoIds, 2, false);
	}

}
