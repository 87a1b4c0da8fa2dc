/*
 * Converts JCE structs to and from byte arrays, with both directions set to UTF-8 so that strings
 * round-trip. copyJceObj chains the two conversions. A null input gives null in either direction.
 */
package com.tencent.leaf.utils;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public class JceUtils {

    /**
     * Instantiates clazz reflectively, so it needs an accessible no-argument constructor, and then
     * fills the new object with readFrom. Any Throwable from instantiation or decoding is printed
     * and turns into null.
     */
    public static JceStruct bytes2JceObj(byte[] bytes, Class<? extends JceStruct> clazz) {
        if (bytes == null) {
            return null;
        }
        try {
            JceInputStream jis = new JceInputStream(bytes);
            jis.setServerEncoding("utf-8");
            JceStruct jceStruct = clazz.newInstance();
            jceStruct.readFrom(jis);
            return jceStruct;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    public static byte[] jceObj2Bytes(JceStruct object) {
        if (object == null) {
            return null;
        }
        JceOutputStream jceOutputStream = new JceOutputStream();
        jceOutputStream.setServerEncoding("utf-8");
        object.writeTo(jceOutputStream);
        return jceOutputStream.toByteArray();
    }

    /**
     * A deep copy made by encoding and decoding; null for null.
     */
    public static JceStruct copyJceObj(JceStruct object) {
        return object == null ? null : bytes2JceObj(jceObj2Bytes(object), object.getClass());
    }
}
