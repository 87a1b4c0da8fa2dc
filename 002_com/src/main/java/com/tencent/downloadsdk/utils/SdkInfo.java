/*
 * Holds SDK and device fields that the caller fills in, then formats them into a fixed-order
 * user-agent string using '/', '&' and '_' as separators. sdkVersion must be a non-empty string,
 * because buildKey reads its first character.
 */
package com.tencent.downloadsdk.utils;

import android.text.TextUtils;

public final class SdkInfo{
		public String buildNo;
		public String sdkVersion;
		
		public String channel;
		public String tag;
		public String osVersion;
		public String deviceModel;

		public int screenWidth;
		public int screenHeight;
		public int netType;
		private String buildKey(){
			// sdkVersion "100" with buildNo "100" gives "01100". An empty sdkVersion makes
			// subSequence throw.
			return new StringBuffer().append("0").append(this.sdkVersion.subSequence(0, 1)).append(this.buildNo).toString();
		}
		public String buildUserAgent()
		{
			String key = buildKey();
			StringBuffer sb = new StringBuffer();
			String v = sb.append("TMASDK_").append(this.sdkVersion).toString();
			// The tag is added only when non-empty: "TMASDK_100" or "TMASDK_100_beta".
			if(!TextUtils.isEmpty(this.tag)){
				v = sb.append("_").append(this.tag).toString();
			}
			
			StringBuffer ua = new StringBuffer();
			
			ua.append(v).append("/");
			ua.append(key).append("&"); 
			ua.append("NA").append("/");
			ua.append(key).append("&"); 	
			ua.append(this.osVersion).append("_").append(this.netType).append("&");
			// Integer division by 16, so a 1080x2400 screen gives "67_150_14".
			ua.append(this.screenWidth / 16).append("_").append(this.screenHeight / 16).append("_").append(14).append("&");
			ua.append(this.deviceModel).append("&");
			ua.append(this.channel).append("&");
			ua.append("NA").append("&");
			ua.append("V3");
			return ua.toString();
		}
	}
