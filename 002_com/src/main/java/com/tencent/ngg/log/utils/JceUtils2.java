/*
 * Converts JCE structs, and lists of them stored at tag 0, to and from byte arrays with UTF-8
 * strings, so encodeJceList pairs with decodeJceList and encodeJceStruct with decodeJceStruct.
 */
package com.tencent.ngg.log.utils;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;
import java.util.List;

public class JceUtils2 {

  /**
   * decodeJceList
   *
   * @param data byte[]
   * @param clazz JceStruct.class
   * @return List
   */
  public static List<? extends JceStruct> decodeJceList(byte[] data, Class<? extends JceStruct> clazz) {
    if (data == null) {
      return null;
    }
    List<? extends JceStruct> localList = null;
    try {
      JceInputStream jis = new JceInputStream(data);
      jis.setServerEncoding("utf-8");
      // The reader needs a sample element to know what to build, so the list carries one fresh
      // instance of clazz, which therefore needs an accessible no-argument constructor; any
      // failure is printed and gives null.
      List store = new ArrayList();
      JceStruct jceObj = clazz.newInstance();
      store.add(jceObj);
      localList = (List<? extends JceStruct>) jis.read(store, 0, false);
    } catch (Exception localException) {
      localException.printStackTrace();
    }
    return localList;
  }

  /**
   * encodeJceList
   *
   * @param list List<? extends JceStruct>
   * @return byte[]
   */
  public static byte[] encodeJceList(List<? extends JceStruct> list) {
    if (list == null) {
      return null;
    }

    byte[] data = null;
    try {
      JceOutputStream jos = new JceOutputStream();
      jos.setServerEncoding("utf-8");
      jos.write(list, 0);
      data = jos.toByteArray();
    } catch (Exception e) {
      return null;
    }
    return data;
  }

  /**
   * decodeJceStruct
   *
   * @param data byte[]
   * @param clazz JceStruct.class
   * @return struct
   */
  public static JceStruct decodeJceStruct(byte[] data, Class<? extends JceStruct> clazz) {
    if (data == null) {
      return null;
    }
    JceStruct jceSturt = null;
    try {
      JceInputStream jis = new JceInputStream(data);
      jis.setServerEncoding("utf-8");
      jceSturt = clazz.newInstance();
      jceSturt.readFrom(jis);
    } catch (Throwable localException) {
      localException.printStackTrace();
      return null;
    }
    return jceSturt;
  }
  /**
   * encodeJceStruct
   *
   * @param obj JceStruct
   * @return byte[]
   */
  public static byte[] encodeJceStruct(JceStruct obj) {
    if (obj == null) {
      return null;
    }
    // Unlike the other three methods this one catches nothing, so a failure inside writeTo reaches
    // the caller.
    JceOutputStream jos = new JceOutputStream();
    jos.setServerEncoding("utf-8");
    obj.writeTo(jos);
    return jos.toByteArray();
  }

}
