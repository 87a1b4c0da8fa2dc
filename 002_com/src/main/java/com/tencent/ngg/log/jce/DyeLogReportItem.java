/*
 * Packages one log file as a Jce struct: its name, its raw bytes, a creation time, a decompressed
 * size and a compression version number. writeTo omits the name and the byte content when they are
 * null and always writes the three numeric tags. readFrom decodes the same five tags, using a
 * static one-byte array to tell the stream that tag 1 holds a byte array.
 */
package com.tencent.ngg.log.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class DyeLogReportItem extends JceStruct implements Cloneable {
	public String fileName = "";

	/**
	 * Null by default, so an item built with the no-argument constructor writes no tag 1 until
	 * content is set.
	 */
	public byte[] fileContent = null;

	public long createTime = 0;

	public long decompressSize = 0;

	public int compressVer = 0;

	public DyeLogReportItem() {
	}

	public DyeLogReportItem(String fileName, byte[] fileContent,
			long createTime, long decompressSize, int compressVer) {
		this.fileName = fileName;
		// The array reference is stored as given, so later changes the caller makes to that array
		// show up in this item and in what writeTo sends.
		this.fileContent = fileContent;
		this.createTime = createTime;
		this.decompressSize = decompressSize;
		this.compressVer = compressVer;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String _fileName) {
		this.fileName = _fileName;
	}

	public byte[] getFileContent() {
		return fileContent;
	}

	public void setFileContent(byte[] _fileContent) {
		this.fileContent = _fileContent;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long _createTime) {
		this.createTime = _createTime;
	}

	public long getDecompressSize() {
		return decompressSize;
	}

	public void setDecompressSize(long _decompressSize) {
		this.decompressSize = _decompressSize;
	}

	public int getCompressVer() {
		return compressVer;
	}

	public void setCompressVer(int _compressVer) {
		this.compressVer = _compressVer;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof DyeLogReportItem)) {
			return false;
		}
		DyeLogReportItem t = (DyeLogReportItem) obj;
		return (JceUtil.equals(this.fileName, t.fileName))
				&& (JceUtil.equals(this.fileContent, t.fileContent))
				&& (JceUtil.equals(this.createTime, t.createTime))
				&& (JceUtil.equals(this.decompressSize, t.decompressSize))
				&& (JceUtil.equals(this.compressVer, t.compressVer));
	}

	@Override
	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	@Override
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException ex) {
		}
		return o;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		// A null name or null content is left out of the output, and the receiver then sees that
		// tag as absent.
		if (null != fileName) {
			_os.write(fileName, 0);
		}
		if (null != fileContent) {
			_os.write(fileContent, 1);
		}
		_os.write(createTime, 2);
		_os.write(decompressSize, 3);
		_os.write(compressVer, 4);
	}

	/**
	 * Serves as a type template for readFrom, marking tag 1 as a byte array. It is static and
	 * shared by every instance.
	 */
	static byte[] cache_fileContent = new byte[1];
	static {
		cache_fileContent[0] = 0;
	}

	@Override
	public void readFrom(JceInputStream _is) {
		this.fileName = _is.readString(0, false);
		// Unlike the numeric reads, this one passes the shared template rather than the field
		// itself, so the field's previous bytes are not the fallback when tag 1 is missing.
		this.fileContent = (byte[]) _is.read(cache_fileContent, 1, false);
		this.createTime = _is.read(createTime, 2, false);
		this.decompressSize = _is.read(decompressSize, 3, false);
		this.compressVer = _is.read(compressVer, 4, false);
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(fileName, "fileName");
		_ds.display(fileContent, "fileContent");
		_ds.display(createTime, "createTime");
		_ds.display(decompressSize, "decompressSize");
		_ds.display(compressVer, "compressVer");
	}

	@Override
	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(fileName, true);
		_ds.displaySimple(fileContent, true);
		_ds.displaySimple(createTime, true);
		_ds.displaySimple(decompressSize, true);
		_ds.displaySimple(compressVer, false);
	}

	public String fullClassName() {
		return "com.tencent.cgcore.log.jce.DyeLogReportItem";
	}

	public String className() {
		return "model.DyeLogReportItem";
	}
}
