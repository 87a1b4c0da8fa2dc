/*
 * Static bindings to the native library "mmap", loaded when the class is initialised. Callers open
 * a path to get an int descriptor and treat a negative one as failure. They use getAddress for
 * reads and writes, then close the descriptor.
 */
package com.tencent.ngg.log.storage;

public class JNI_Mmap {
    static {
        System.loadLibrary("mmap");
    }

    public static native int getMode();

    public static native void setMode(int mode);

    public static native int open(String fileName, int mode);

    public static native byte[] read(int fd, int offset, int len);

    public static native byte[] readAll(int fd, int address);

    public static native int write(int fd, byte[] src, int len, int address);

    public static native int writeAppend(int fd, byte[] src, int len, int address);

    public static native void close(int fd);

    public static native int getOffset(int fd);

    public static native int getAddress(int fd);

    public static native boolean flush();

}
