/*
 * Carries one log file as a JCE struct: its name, raw bytes, creation time, uncompressed size and
 * compression version. writeTo encodes them under tags 0 to 4, and readFrom decodes them under the
 * same tags. Both methods must keep the same tag numbers, or a round trip puts values into the
 * wrong fields.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class DyeLogReportItem extends JceStruct
{
	/**
	 * One-byte prototype, set once in the static block, that makes the decoder read tag 1 as a
	 * byte array rather than some other type.
	 */
	static byte[] cache_fileContent;

	public DyeLogReportItem()
	{
		fileName = "";
		fileContent = null;
		createTime = 0;
		decompressSize = 0;
		compressVer = 0;
	}

	public DyeLogReportItem(String fileName, byte[] fileContent, long createTime, long decompressSize, int compressVer)
	{
		this.fileName = fileName;
		this.fileContent = fileContent;
		this.createTime = createTime;
		this.decompressSize = decompressSize;
		this.compressVer = compressVer;
	}

	public void readFrom(JceInputStream _is)
	{
		fileName = _is.readString(0, false);
		fileContent = _is.read(cache_fileContent, 1, false);
		createTime = _is.read(createTime, 2, false);
		decompressSize = _is.read(decompressSize, 3, false);
		compressVer = _is.read(compressVer, 4, false);
	}

	public void writeTo(JceOutputStream _os)
	{
		if (null != fileName)
		{
			_os.write(fileName, 0);
		}
		// The string and byte array are left out of the stream when null, while the three numbers
		// are always written.
		if (null != fileContent)
		{
			_os.write(fileContent, 1);
		}
		_os.write(createTime, 2);
		_os.write(decompressSize, 3);
		_os.write(compressVer, 4);
	}

	static
	{
		cache_fileContent = new byte[1];
		cache_fileContent[0] = 0;
	}

	public String fileName;
	public byte[] fileContent;
	public long createTime;
	public long decompressSize;
	public int compressVer;
}
