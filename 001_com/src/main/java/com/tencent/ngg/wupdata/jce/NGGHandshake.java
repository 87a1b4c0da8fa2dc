/*
 * Holds the client's handshake message as a JCE struct with thirteen tags. These run from a device
 * id through network and terminal details to the last message seen and an extra byte map. On read
 * only deviceId (tag 0), net (tag 5) and areacode (tag 6) are required. The static cache_ fields
 * tell the reader which type to build for the struct, byte-array and map tags. writeTo mirrors the
 * tag order of readFrom and skips optional fields that are null.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class NGGHandshake extends JceStruct {

	/**
	 * Templates are created once at class load and shared by every instance, so reads need no
	 * setup call.
	 */
	static Ticket cache_ticket = new Ticket();

	static Net cache_net = new Net();

	static AndroidTerminal cache_androidTerminal = new AndroidTerminal();

	static TerminalExtra cache_terminalExtra = new TerminalExtra();

	static IOSTerminal cache_iosTerminal = new IOSTerminal();

	/**
	 * This one-byte array only marks tag 11 as a byte array for the reader.
	 */
	static byte[] cache_lastMsgContext = new byte[] {0};

	static Map<String, byte[]> cache_extra;

	public String deviceId = "";

	public String alias = "";

	public String account = "";

	public Ticket ticket = null;

	public String qua = "";

	public Net net = null;

	public long areacode = 0L;

	public AndroidTerminal androidTerminal = null;

	public TerminalExtra terminalExtra = null;

	public IOSTerminal iosTerminal = null;

	public String lastMsgId = "";

	public byte[] lastMsgContext = null;

	public Map<String, byte[]> extra = null;

	static {
		// The map gets a single sample entry so the reader can tell that its key type is String
		// and its value type is byte[].
		cache_extra = new HashMap<String, byte[]>();
		byte[] bytes = {0};

		cache_extra.put("", bytes);
	}

	public NGGHandshake() {
	}

	public NGGHandshake(String deviceId, String alias, String account,
			Ticket ticket, String qua, Net net, long areacode,
			AndroidTerminal androidTerminal, TerminalExtra terminalExtra,
			IOSTerminal iosTerminal, String lastMsgId, byte[] lastMsgContext,
			Map<String, byte[]> extra) {
		this.deviceId = deviceId;
		this.alias = alias;
		this.account = account;
		this.ticket = ticket;
		this.qua = qua;
		this.net = net;
		this.areacode = areacode;
		this.androidTerminal = androidTerminal;
		this.terminalExtra = terminalExtra;
		this.iosTerminal = iosTerminal;
		this.lastMsgId = lastMsgId;
		this.lastMsgContext = lastMsgContext;
		this.extra = extra;
	}

	public void readFrom(JceInputStream _ois) {
		this.deviceId = _ois.readString(0, true);
		this.alias = _ois.readString(1, false);
		this.account = _ois.readString(2, false);
		this.ticket = (Ticket) _ois.read(cache_ticket, 3, false);
		this.qua = _ois.readString(4, false);
		// Tags 5 and 6 are required, so a handshake that lacks net or areacode fails to read, even
		// though tags 1 to 4 before them may be absent.
		this.net = (Net) _ois.read(cache_net, 5, true);
		this.areacode = _ois.read(this.areacode, 6, true);
		this.androidTerminal = (AndroidTerminal) _ois.read(cache_androidTerminal, 7, false);
		this.terminalExtra = (TerminalExtra) _ois.read(cache_terminalExtra, 8, false);
		this.iosTerminal = (IOSTerminal) _ois.read(cache_iosTerminal, 9, false);
		this.lastMsgId = _ois.readString(10, false);
		this.lastMsgContext = (byte[]) _ois.read(cache_lastMsgContext, 11, false);
		this.extra = (Map<String, byte[]>) _ois.read(cache_extra, 12, false);
	}

	public void writeTo(JceOutputStream _oos) {
		_oos.write(this.deviceId, 0);

		if (null != this.alias) {
			_oos.write(this.alias, 1);
		}

		if (null != this.account) {
			_oos.write(this.account, 2);
		}

		if (null != this.ticket) {
			_oos.write(this.ticket, 3);
		}

		if (null != this.qua) {
			_oos.write(this.qua, 4);
		}

		// net and areacode are written without a null check, matching their required status on
		// read. Every other field after deviceId is written only when non-null.
		_oos.write(this.net, 5);
		_oos.write(this.areacode, 6);

		if (null != this.androidTerminal) {
			_oos.write(this.androidTerminal, 7);
		}

		if (null != this.terminalExtra) {
			_oos.write(this.terminalExtra, 8);
		}

		if (null != this.iosTerminal) {
			_oos.write(this.iosTerminal, 9);
		}

		if (null != this.lastMsgId) {
			_oos.write(this.lastMsgId, 10);
		}

		if (null != this.lastMsgContext) {
			_oos.write(this.lastMsgContext, 11);
		}

		if (null != this.extra) {
			_oos.write(this.extra, 12);
		}
	}
}
