/*
 * Response of a result code, a list of PermissionSolution entries, a version and a phone type id
 * at tags 0 to 3. Only ret is required on decode. The list is written only when non-null, while
 * the three ints are always written.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class GetPermissionSolutionResponse extends JceStruct {
	/**
	 * Holds one default PermissionSolution, added in the static block, so the decoder knows the
	 * list element type.
	 */
	static ArrayList<PermissionSolution> cache_solutions;

	public GetPermissionSolutionResponse() {
		this.ret = 0;
		this.solutions = null;
		this.version = 0;
		this.phoneTypeId = 0;
	}

	public GetPermissionSolutionResponse(int ret,
			ArrayList<PermissionSolution> solutions, int version,
			int phoneTypeId) {
		this.ret = 0;
		this.solutions = null;
		this.version = 0;
		this.phoneTypeId = 0;
		this.ret = ret;
		this.solutions = solutions;
		this.version = version;
		this.phoneTypeId = phoneTypeId;
	}

	public void readFrom(JceInputStream _is) {
		this.ret = _is.read(this.ret, 0, true);
		// The cast is unchecked; the element type comes from the prototype list, not from the
		// generic parameter.
		this.solutions = (ArrayList<PermissionSolution>) _is.read(
				cache_solutions, 1, false);
		this.version = _is.read(this.version, 2, false);
		this.phoneTypeId = _is.read(this.phoneTypeId, 3, false);
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(this.ret, 0);
		if (null != this.solutions) {
			_os.write(this.solutions, 1);
		}
		_os.write(this.version, 2);
		_os.write(this.phoneTypeId, 3);
	}

	static {
		cache_solutions = new ArrayList();
		PermissionSolution tmp = new PermissionSolution();
		cache_solutions.add(tmp);
	}

	public int ret;
	public ArrayList<PermissionSolution> solutions;
	public int version;
	public int phoneTypeId;
}
