/*
 * Holds one way of resolving a missing permission and converts it to and from the JCE tagged
 * binary format. writeTo emits the fields under tags 0 through 9 and readFrom reads the same tags
 * back, so the tag numbers in both methods must stay paired. Every tag is optional on read. Three
 * static sample collections tell the reader which element types to build for the map and the two
 * lists.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

// 无权限解决方案

public final class PermissionSolution extends JceStruct {

	public int types = 0;

	public String pkgName = "";

	public int pkgVersion = 0;

	public String pageClass = "";

	public String action = "";

	public String uri = "";

	public Map<String, String> params = null;

	// 引导文案样式
	public int guideTemplate = 0;

	public ArrayList<String> guideText = null;

	public ArrayList<String> guidePicUrl = null;

	public PermissionSolution() {
	}

	public PermissionSolution(int types, String pkgName, int pkgVersion, String pageClass, String action, String uri, Map<String, String> params, int guideTemplate, ArrayList<String> guideText, ArrayList<String> guidePicUrl) {
		this.types = types;
		this.pkgName = pkgName;
		this.pkgVersion = pkgVersion;
		this.pageClass = pageClass;
		this.action = action;
		this.uri = uri;
		this.params = params;
		this.guideTemplate = guideTemplate;
		this.guideText = guideText;
		this.guidePicUrl = guidePicUrl;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.write(this.types, 0);
		if (null != this.pkgName) {
			_os.write(this.pkgName, 1);
		}
		_os.write(this.pkgVersion, 2);
		if (null != this.pageClass) {
			_os.write(this.pageClass, 3);
		}
		if (null != this.action) {
			_os.write(this.action, 4);
		}
		if (null != this.uri) {
			_os.write(this.uri, 5);
		}
		if (null != this.params) {
			_os.write(this.params, 6);
		}
		_os.write(this.guideTemplate, 7);
		if (null != this.guideText) {
			_os.write(this.guideText, 8);
		}
		if (null != this.guidePicUrl) {
			_os.write(this.guidePicUrl, 9);
		}
	}

	/**
	 * Each static sample holds one empty entry only so that read can see the String element types.
	 * It is shared by every instance of the class.
	 */
	static Map<String, String> cache_params;

	static {
		cache_params = new HashMap<String, String>();
		cache_params.put("", "");
	}

	static ArrayList<String> cache_guideText;

	static {
		cache_guideText = new ArrayList<String>();
		cache_guideText.add("");
	}

	static ArrayList<String> cache_guidePicUrl;

	static {
		cache_guidePicUrl = new ArrayList<String>();
		cache_guidePicUrl.add("");
	}

	@Override
	public void readFrom(JceInputStream _is) {
		// Every call passes false, so any tag may be absent. For the int fields the current value
		// is the fallback in that case: a stream lacking tag 2 leaves pkgVersion at 0 on a freshly
		// built instance.
		this.types = _is.read(this.types, 0, false);
		this.pkgName = _is.readString(1, false);
		this.pkgVersion = _is.read(this.pkgVersion, 2, false);
		this.pageClass = _is.readString(3, false);
		this.action = _is.readString(4, false);
		this.uri = _is.readString(5, false);
		// The cast is unchecked, and the key and value types it relies on come from cache_params.
		this.params = (Map<String, String>) _is.read(cache_params, 6, false);
		this.guideTemplate = _is.read(this.guideTemplate, 7, false);
		this.guideText = (ArrayList<String>) _is.read(cache_guideText, 8, false);
		this.guidePicUrl = (ArrayList<String>) _is.read(cache_guidePicUrl, 9, false);
	}

}
