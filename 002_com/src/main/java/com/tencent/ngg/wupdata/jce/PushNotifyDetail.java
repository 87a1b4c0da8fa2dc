/*
 * Describes one push notification in JCE tagged form under tags 0 to 9, with readFrom mirroring
 * the tags used by writeTo. It holds a title and content, a notification type, extra key-value
 * data, an action type, and several target strings plus a parameter map. Two static sample maps
 * supply the element types the reader needs for the map fields.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class PushNotifyDetail extends JceStruct {

	public String title = "";

	public String content = "";

	public int notifyType = 0;

	public Map<String, String> extra = null;

	public int actionType = 0;

	public String url = "";

	public String activityPath = "";

	public String activityJumpUrl = "";

	public String scheme = "";

	public Map<String, String> activityParam = null;

	public PushNotifyDetail() {
	}

	public PushNotifyDetail(String title, String content, int notifyType, Map<String, String> extra, int actionType, String url, String activityPath, String activityJumpUrl, String scheme, Map<String, String> activityParam) {
		this.title = title;
		this.content = content;
		this.notifyType = notifyType;
		this.extra = extra;
		this.actionType = actionType;
		this.url = url;
		this.activityPath = activityPath;
		this.activityJumpUrl = activityJumpUrl;
		this.scheme = scheme;
		this.activityParam = activityParam;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		// title and content are written with no null check, unlike the later String fields, so
		// both must be non-null before serialising.
		_os.write(this.title, 0);
		_os.write(this.content, 1);
		_os.write(this.notifyType, 2);
		if (null != this.extra) {
			_os.write(this.extra, 3);
		}
		_os.write(this.actionType, 4);
		if (null != this.url) {
			_os.write(this.url, 5);
		}
		if (null != this.activityPath) {
			_os.write(this.activityPath, 6);
		}
		if (null != this.activityJumpUrl) {
			_os.write(this.activityJumpUrl, 7);
		}
		if (null != this.scheme) {
			_os.write(this.scheme, 8);
		}
		if (null != this.activityParam) {
			_os.write(this.activityParam, 9);
		}
	}

	/**
	 * Each sample map holds one empty entry only so the reader knows to build String-to-String
	 * maps. The unchecked casts in readFrom rely on this.
	 */
	static Map<String, String> cache_extra;

	static {
		cache_extra = new HashMap<String, String>();
		cache_extra.put("", "");
	}

	static Map<String, String> cache_activityParam;

	static {
		cache_activityParam = new HashMap<String, String>();
		cache_activityParam.put("", "");
	}

	@Override
	public void readFrom(JceInputStream _is) {
		// Tags 0 and 1 are required, matching writeTo, which always emits them. Tags 2 to 9 are
		// optional, and the int fields keep their current value when their tag is absent.
		this.title = _is.readString(0, true);
		this.content = _is.readString(1, true);
		this.notifyType = _is.read(this.notifyType, 2, false);
		this.extra = (Map<String, String>) _is.read(cache_extra, 3, false);
		this.actionType = _is.read(this.actionType, 4, false);
		this.url = _is.readString(5, false);
		this.activityPath = _is.readString(6, false);
		this.activityJumpUrl = _is.readString(7, false);
		this.scheme = _is.readString(8, false);
		this.activityParam = (Map<String, String>) _is.read(cache_activityParam, 9, false);
	}

}
