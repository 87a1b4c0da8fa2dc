package com.tencent.ngg.multipush.utils;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * JCE 转换
 */
public class JceUtils {

    public static final String ServerEncoding = "utf-8";

    /**
     * Expects zlib data in the format java.util.zip.Inflater reads by default. On a format error
     * it returns whatever was inflated before the error.
     */
    public static byte[] ungzip(byte[] in) {
        Inflater decompress = new Inflater();
        // The buffer starts at the input length and grows as needed.
        ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream(in.length);
        try {
            byte[] tempData = new byte[1024];
            decompress.setInput(in);
            while (!decompress.finished()) {
                int count = decompress.inflate(tempData);
                if (count == 0 && (decompress.needsInput() || decompress.needsDictionary())) {
                    break;
                }
                localByteArrayOutputStream.write(tempData, 0, count);

            }

        } catch (DataFormatException dfe) {
            // 数据格式错误时返回已解压的部分
        } finally {
            decompress.end();
            if (localByteArrayOutputStream != null) {
                try {
                    localByteArrayOutputStream.close();
                } catch (IOException e) {
                }
            }
        }
        return localByteArrayOutputStream.toByteArray();

    }

    /**
     * The list given to read() holds one prototype instance of classType, which needs a public
     * no-arg constructor. Reads the optional list at tag 0. Null input or any exception gives
     * null.
     */
    public static List<? extends JceStruct> bytes2JceList(byte[] bytes, Class<? extends JceStruct> classType) {
        List<? extends JceStruct> result = null;
        if (bytes == null) {
            return result;
        }

        try {
            JceInputStream inputStream = new JceInputStream(bytes);
            inputStream.setServerEncoding(ServerEncoding);
            @SuppressWarnings("unchecked")
            List<JceStruct> structs = new ArrayList<JceStruct>();

            structs.add(classType.newInstance());
            result = (List<? extends JceStruct>) inputStream.read(structs, 0, false);
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }

        return result;
    }

    /**
     * Writes the list at tag 0, the tag bytes2JceList reads. Null input or any exception gives
     * null.
     */
    public static byte[] jcelist2Bytes(List<? extends JceStruct> list) {
        byte[] result = null;
        if (list == null) {
            return result;
        }

        try {
            JceOutputStream jce = new JceOutputStream();
            jce.setServerEncoding(ServerEncoding);
            jce.write(list, 0);

            result = jce.toByteArray();
        } catch (Exception e) {
            result = null;
        }

        return result;
    }

    /**
     * Catches Throwable, so errors raised inside readFrom also give null.
     */
    public static JceStruct bytes2JceObj(byte[] bytes, Class<? extends JceStruct> classType) {
        JceStruct result = null;
        if (bytes == null) {
            return result;
        }

        try {
            JceInputStream inputStream = new JceInputStream(bytes);
            inputStream.setServerEncoding(ServerEncoding);
            result = classType.newInstance();
            result.readFrom(inputStream);
        } catch (Throwable t) {
            t.printStackTrace();
            result = null;
        }

        return result;
    }

    /**
     * Unlike the other converters, exceptions from writeTo reach the caller.
     */
    public static byte[] jceObj2Bytes(JceStruct jceObj) {
        byte[] result = null;
        if (jceObj == null) {
            return result;
        }

        JceOutputStream jce = new JceOutputStream();
        jce.setServerEncoding(ServerEncoding);
        jceObj.writeTo(jce);

        result = jce.toByteArray();

        return result;
    }

    /**
     * Reads versionCode at tag 0 and the list at tag 1. An exception before the wrapper exists
     * gives null. An exception after that returns the partly filled wrapper.
     */
    public static JceWrapper bytes2JceWrapper(byte[] bytes, Class<? extends JceStruct> classType) {
        JceWrapper result = null;
        if (bytes == null) {
            return result;
        }

        try {
            JceInputStream inputStream = new JceInputStream(bytes);
            inputStream.setServerEncoding(ServerEncoding);

            @SuppressWarnings("unchecked")
            List<JceStruct> structs = new ArrayList<JceStruct>();
            structs.add(classType.newInstance());

            result = new JceWrapper();

            result.versionCode = inputStream.read(0, 0, false);

            @SuppressWarnings("unchecked")
            List<JceStruct> temp = (List<JceStruct>) inputStream.read(structs, 1, false);
            result.jceObjList = temp;

        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Writes tag 0 versionCode and tag 1 list, the layout bytes2JceWrapper reads. Exceptions from
     * writing reach the caller.
     */
    public static byte[] jceWrapper2Bytes(JceWrapper jw) {
        byte[] result = null;
        if (jw == null || jw.jceObjList == null) {
            return result;

        }

        JceOutputStream jce = new JceOutputStream();
        jce.setServerEncoding(ServerEncoding);

        jce.write(jw.versionCode, 0);
        jce.write(jw.jceObjList, 1);

        result = jce.toByteArray();

        return result;
    }

    public static byte[] encrypt(byte[] data, byte[] key) {
        Cryptor cryptor = new Cryptor();
        return cryptor.encrypt(data, key);

    }

    /**
     * Each call uses a new Cryptor.
     */
    public static byte[] decrypt(byte[] data, byte[] key) {
        Cryptor cryptor = new Cryptor();
        return cryptor.decrypt(data, key, 10);

    }
}
