/*
 * Sign-in result as a JCE struct, with ret, msg, a list of TaskBenifit, levelJumpTo and upLevel at
 * tags 0 to 4. ret is required on read and the rest are optional, and toString prints all five
 * fields.
 */
package com.tencent.nbf.robot.ava.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class DoSignInResponse extends JceStruct
{
	private static final long serialVersionUID = 0L;
	public int ret = 0;
	public String msg = "";
	/**
	 * Holds one default TaskBenifit so the JCE reader knows the element type of the list at tag 2.
	 */
	static ArrayList<TaskBenifit> cache_benifit;
	public ArrayList<TaskBenifit> benifit = null;

	/**
	 * Defaults to -1, and upLevel defaults to true; both are passed as defaults on read, so a
	 * payload lacking tag 3 or 4 leaves these values in place.
	 */
	public int levelJumpTo = -1;

	public boolean upLevel = true;

	public DoSignInResponse() {
	}

	public DoSignInResponse(int ret, String msg, ArrayList<TaskBenifit> benifit, int levelJumpTo, boolean upLevel) {
		this.ret = ret;
		this.msg = msg;
		this.benifit = benifit;
		this.levelJumpTo = levelJumpTo;
		this.upLevel = upLevel;
	}

	@Override
    public void writeTo(JceOutputStream jceOutputStream)
	{
		jceOutputStream.write(this.ret, 0);
		if (this.msg != null) {
			jceOutputStream.write(this.msg, 1);
		}
		// Only the list is skipped when null; levelJumpTo and upLevel are always written.
		if (this.benifit != null) {
			jceOutputStream.write(this.benifit, 2);
		}
		jceOutputStream.write(this.levelJumpTo, 3);
		jceOutputStream.write(this.upLevel, 4);
	}

	@Override
    public void readFrom(JceInputStream jceInputStream)
	{
		this.ret = jceInputStream.read(this.ret, 0, true);
		this.msg = jceInputStream.readString(1, false);
		this.benifit = ((ArrayList<TaskBenifit>)jceInputStream.read(cache_benifit, 2, false));
		this.levelJumpTo = jceInputStream.read(this.levelJumpTo, 3, false);
		this.upLevel = jceInputStream.read(this.upLevel, 4, false);
	}

	public String toString() {
		return "DoSignInResponse{ret=" + this.ret + ", msg='" + this.msg + '\'' + ", benifit=" + this.benifit + ", levelJumpTo=" + this.levelJumpTo + ", upLevel=" + this.upLevel + '}';
	}

	static
	{
		cache_benifit = new ArrayList<TaskBenifit>();
		TaskBenifit benifit = new TaskBenifit();
		cache_benifit.add(benifit);
	}
}
