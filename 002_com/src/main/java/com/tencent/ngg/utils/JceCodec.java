/*
 * Converts JCE structs and lists of structs to and from byte arrays, setting UTF-8 as the string
 * encoding on both sides so encoded text decodes the same way. Lists are written and read under
 * tag 0, so encodeStructList and decodeStructList pair with each other, while single structs go
 * through the struct's own writeTo and readFrom.
 */
package com.tencent.ngg.utils;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;
import java.util.List;

public class JceCodec {
    /**
     * The one fresh jClass instance put in the list is the template that read uses for the
     * elements at tag 0, and false marks that tag as not required. Any exception, including jClass
     * lacking an accessible no-arg constructor, sets the result to null.
     */
    public static List<? extends JceStruct> decodeStructList(byte[] buffer, Class<? extends JceStruct> jClass) {
        List jStructList = null;
        try {
            if (buffer != null) {
                JceInputStream inputStream = new JceInputStream(buffer);
                inputStream.setServerEncoding("utf-8");
                jStructList = new ArrayList();
                jStructList.add(jClass.newInstance());
                jStructList = (List) inputStream.read(jStructList, 0, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            jStructList = null;
        }
        return jStructList;
    }

    public static byte[] encodeStructList(List<? extends JceStruct> jStructList) {
        byte[] buffer = null;
        try {
            if (jStructList != null) {
                JceOutputStream outputStream = new JceOutputStream();
                outputStream.setServerEncoding("utf-8");
                outputStream.write((List) jStructList, 0);
                buffer = outputStream.toByteArray();
            }

        } catch (Exception e) {
            e.printStackTrace();
            buffer = null;
        }
        return buffer;
    }

    /**
     * Null or zero-length input returns null without creating an instance; exceptions and errors
     * from newInstance or readFrom are caught and also give null.
     */
    public static JceStruct decodeStruct(byte[] buffer, Class<? extends JceStruct> jClass) {
        JceStruct jStruct = null;
        try {
            if (buffer != null && buffer.length != 0)  {
                JceInputStream inputStream = new JceInputStream(buffer);
                inputStream.setServerEncoding("utf-8");
                jStruct = jClass.newInstance();
                jStruct.readFrom(inputStream);
            }
        } catch (Throwable t) {
            jStruct = null;
            t.printStackTrace();
        }
        return jStruct;
    }

    /**
     * Unlike the other three methods this one catches nothing, so an exception thrown by writeTo
     * reaches the caller.
     */
    public static byte[] encodeStruct(JceStruct jStruct) {
        byte[] buffer = null;
        if (jStruct != null) {
            JceOutputStream outputStream = new JceOutputStream();
            outputStream.setServerEncoding("utf-8");
            jStruct.writeTo(outputStream);
            buffer = outputStream.toByteArray();
        }
        return buffer;
    }
}
