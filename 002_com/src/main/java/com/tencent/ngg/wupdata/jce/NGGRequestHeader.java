/*
 * Request header in JCE tags 0 to 8 carrying an id, a body flag, compression and encryption
 * versions with the decompressed size, a checksum, key bytes and a ticket struct. Only requestId
 * is required on read. Primitive fields are always written, and reference fields only when they
 * are non-null.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class NGGRequestHeader extends JceStruct
{
	/**
	 * One-byte template set to 0 in the static block and used only so readFrom can decode tag 7 as
	 * a byte array.
	 */
	static byte[] cache_keyData = new byte[1];

	static SCTicket cache_scTicket = new SCTicket();

	public int requestId = 0;
	public byte bodyDataFlag = 0;
	public String dictVersion = "";
	public int compressVer = 0;
	public long decompressSize = 0L;
	public int encryptVer = 0;
	public String checkSum = "";
	public byte[] keyData = null;
	public SCTicket scTicket = null;

	public void writeTo(JceOutputStream os)
	{
		os.write(this.requestId, 0);
		os.write(this.bodyDataFlag, 1);
		if (this.dictVersion != null)
			os.write(this.dictVersion, 2);
		
		// Primitive fields default to 0, so a header built with the no-argument constructor still
		// writes tags 0, 1 and 3 to 5 as zeros.
		os.write(this.compressVer, 3);
		os.write(this.decompressSize, 4);
		os.write(this.encryptVer, 5);
		if (this.checkSum != null)
			os.write(this.checkSum, 6);
		
		if (this.keyData != null)
			os.write(this.keyData, 7);
		
		if (this.scTicket != null)
			os.write(this.scTicket, 8);
		
	}

	public void readFrom(JceInputStream is)
	{
		// Tag 0 must be present, because the required read fails without it. Absent optional
		// primitives keep their current field values.
		this.requestId = is.read(this.requestId, 0, true);
		this.bodyDataFlag = is.read(this.bodyDataFlag, 1, false);
		this.dictVersion = is.readString(2, false);
		this.compressVer = is.read(this.compressVer, 3, false);
		this.decompressSize = is.read(this.decompressSize, 4, false);
		this.encryptVer = is.read(this.encryptVer, 5, false);
		this.checkSum = is.readString(6, false);
		this.keyData = ((byte[])is.read(cache_keyData, 7, false));
		this.scTicket = ((SCTicket)is.read(cache_scTicket, 8, false));
	}

	public NGGRequestHeader()
	{
	}

	public NGGRequestHeader(int requestId, byte bodyDataFlag, String dictVersion, int compressVer, long decompressSize, int encryptVer, String checkSum, byte[] keyData, SCTicket scTicket)
	{
		this.requestId = requestId;
		this.bodyDataFlag = bodyDataFlag;
		this.dictVersion = dictVersion;
		this.compressVer = compressVer;
		this.decompressSize = decompressSize;
		this.encryptVer = encryptVer;
		this.checkSum = checkSum;
		this.keyData = keyData;
		this.scTicket = scTicket;
	}

	static
	{
		cache_keyData[0] = 0;
	}
}
