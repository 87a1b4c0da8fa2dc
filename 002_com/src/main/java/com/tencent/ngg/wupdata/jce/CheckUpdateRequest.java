/*
 * Carries an update check request: version type, manual flag, update frame version and a reserved
 * string, under tags 0 to 3. writeTo always writes the three ints and writes reserved only when it
 * is non-null.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 *  Description：检查更新请求  <br>
 */
public final class CheckUpdateRequest extends JceStruct {
	public int versionType = 0;
	public int isManual = 0;
	public int updateFrameVersion = 0;
	public String reserved = "";

	public CheckUpdateRequest(){

	}

	public CheckUpdateRequest(int versionType, int isManual, int updateFrameVersion, String reserved){
		this.versionType = versionType;
		this.isManual = isManual;
		this.updateFrameVersion = updateFrameVersion;
		this.reserved = reserved;
	}

	public void writeTo(JceOutputStream _os)
	{
		_os.write(this.versionType, 0);
		_os.write(this.isManual,1);
		_os.write(this.updateFrameVersion, 2);
		if (this.reserved != null)
			_os.write(this.reserved, 3);
	}

	public void readFrom(JceInputStream _is)
	{
		// Every tag is optional here; for each absent int tag, read returns the current field
		// value, so a default instance decodes to 0 for each missing number.
		this.versionType = _is.read(this.versionType, 0, false);
		this.isManual = _is.read(this.isManual, 1, false);
		this.updateFrameVersion = _is.read(this.updateFrameVersion, 2, false);
		this.reserved = _is.readString(3, false);
	}

	@Override
	public String toString() {
		// Builds a one-line debug form, with reserved in single quotes so an empty value stays
		// visible.
		return "CheckUpdateRequest{" +
				"versionType=" + versionType +
				", isManual=" + isManual +
				", updateFrameVersion=" + updateFrameVersion +
				", reserved='" + reserved + '\'' +
				'}';
	}
}
