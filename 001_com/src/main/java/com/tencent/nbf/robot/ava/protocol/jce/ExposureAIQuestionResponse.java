/*
 * Carries a single integer result field, serialized as JCE tag 0.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ExposureAIQuestionResponse extends JceStruct {
	private static final long serialVersionUID = 0;
	public int ret = 0;

	public ExposureAIQuestionResponse() {
	}

	public ExposureAIQuestionResponse(int ret) {
		this.ret = ret;
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(ret, 0);
	}

	public void readFrom(JceInputStream _is) {
		// The true flag marks tag 0 as required, and the current ret is passed as the default
		// value.
		ret = _is.read(ret, 0, true);
	}
}
