/*
 * Carries one log file for upload, with the name at tag 0, raw content bytes at tag 1, and then
 * creation time, decompressed size and compression version at tags 2 to 4. writeTo skips the name
 * and the content when they are null, and readFrom reads every tag as optional.
 */
package com.tencent.ngg.wupdata.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class DyeLogReportItem
        extends JceStruct
{

    public DyeLogReportItem()
    {
        fileName = "";
        fileContent = null;
        createTime = 0L;
        decompressSize = 0L;
        compressVer = 0;
    }

    /**
     * fileContent is stored by reference, so later changes to the caller's array show up in what
     * writeTo sends.
     */
    public DyeLogReportItem(String fileName, byte[] fileContent, long createTime, long decompressSize, int compressVer)
    {
        this.fileName = "";
        this.fileContent = null;
        this.createTime = 0L;
        this.decompressSize = 0L;
        this.compressVer = 0;
        this.fileName = fileName;
        this.fileContent = fileContent;
        this.createTime = createTime;
        this.decompressSize = decompressSize;
        this.compressVer = compressVer;
    }

    public void writeTo(JceOutputStream stream)
    {
        if(fileName != null)
            stream.write(fileName, 0);
        if(fileContent != null)
            stream.write(fileContent, 1);
        stream.write(createTime, 2);
        stream.write(decompressSize, 3);
        stream.write(compressVer, 4);
    }

    public void readFrom(JceInputStream stream)
    {
        fileName = stream.readString(0, false);
        // cache_fileContent is passed so that the reader picks byte-array decoding for tag 1.
        fileContent = (byte[])stream.read(cache_fileContent, 1, false);
        createTime = stream.read(createTime, 2, false);
        decompressSize = stream.read(decompressSize, 3, false);
        compressVer = stream.read(compressVer, 4, false);
    }

    public String fileName;
    public byte fileContent[];
    public long createTime;
    public long decompressSize;
    public int compressVer;
    static byte cache_fileContent[];

    /**
     * The one-element array serves only as a type sample and is shared by all readFrom calls.
     */
    static 
    {
        cache_fileContent = (new byte[] {
            0
        });
    }
}
