package com.tencent.ngg.wupdata.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zips a file or a whole directory into one zip file; entries are named relative to the source.
 */
public class ZipCompress {
    private final String zipFileName;
    private final String sourcePath;

    public ZipCompress(String zipFileName, String sourcePath) {
        this.zipFileName = zipFileName;
        this.sourcePath = sourcePath;
    }

    public void zip() throws IOException {
        File source = new File(sourcePath);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFileName))) {
            add(out, source, source.getName());
        }
    }

    private void add(ZipOutputStream out, File file, String name) throws IOException {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            out.putNextEntry(new ZipEntry(name + "/"));
            out.closeEntry();
            if (children != null) {
                for (File child : children) {
                    add(out, child, name + "/" + child.getName());
                }
            }
            return;
        }
        out.putNextEntry(new ZipEntry(name));
        try (InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
        out.closeEntry();
    }
}
