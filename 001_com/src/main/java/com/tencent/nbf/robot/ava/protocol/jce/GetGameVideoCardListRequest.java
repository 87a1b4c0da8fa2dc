/*
 * Encodes a paged card-list request for a set of video ids, starting from a given card id, under
 * JCE tags 0 to 3; only the page index is required on reading.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class GetGameVideoCardListRequest extends JceStruct{
    // 页号(从0开始)
	public int pageIndex = 0;

	// 一页限制个数(如果不填的话，默认10)
	public int pageSize = 10;

	// 视频ID
	static ArrayList<String> cache_videoIds = new ArrayList<String>();
	public ArrayList<String> videoIds = null;

	static {
		// The one empty-string entry serves as the element template when readFrom decodes the tag
		// 2 list of strings.
		cache_videoIds.add("");
	}
	
	// 起始卡片id
	public String cardId = "";
	
	public GetGameVideoCardListRequest(){
		
	}
	public GetGameVideoCardListRequest(int pageIndex,int pageSize,ArrayList<String> videoIds,String cardId){
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.videoIds = videoIds;
		this.cardId = cardId;
	}
	@Override
	public void writeTo(JceOutputStream _os) {
		_os.write(this.pageIndex, 0);
		_os.write(this.pageSize, 1);
		// Tags 2 and 3 are skipped for null values, matching readFrom, which reads both as
		// optional.
		if (null != this.videoIds) {
			_os.write(this.videoIds, 2);
		}
		if (null != this.cardId) {
			_os.write(this.cardId, 3);
		}
	}

	@Override
	public void readFrom(JceInputStream _is) {
		this.pageIndex = _is.read(this.pageIndex, 0, true);
		this.pageSize = _is.read(this.pageSize, 1, false);
		this.videoIds = (ArrayList<String>)_is.read(cache_videoIds, 2, false);
		this.cardId = _is.readString(3, false);
	}

}
