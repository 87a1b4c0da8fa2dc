/*
 * Request of three ints at JCE tags 0, 1 and 2: local version, scene and phone type id. All are
 * always written and read as optional, so an absent tag keeps the field's current value, which is
 * zero after the no-argument constructor.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetPermissionSolutionRequest extends JceStruct {
	public GetPermissionSolutionRequest() {
		this.localVersion = 0;
		this.scene = 0;
		this.phoneTypeId = 0;
	}

	/**
	 * The zero defaults are overwritten at once by the arguments.
	 */
	public GetPermissionSolutionRequest(int localVersion, int scene,
			int phoneTypeId) {
		this.localVersion = 0;
		this.scene = 0;
		this.phoneTypeId = 0;
		this.localVersion = localVersion;
		this.scene = scene;
		this.phoneTypeId = phoneTypeId;
	}

	public void readFrom(JceInputStream _is) {
		this.localVersion = _is.read(this.localVersion, 0, false);
		this.scene = _is.read(this.scene, 1, false);
		this.phoneTypeId = _is.read(this.phoneTypeId, 2, false);
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(this.localVersion, 0);
		_os.write(this.scene, 1);
		_os.write(this.phoneTypeId, 2);
	}

	public int localVersion;
	public int scene;
	public int phoneTypeId;
}
