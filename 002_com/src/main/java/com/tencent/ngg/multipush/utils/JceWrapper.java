package com.tencent.ngg.multipush.utils;

import com.qq.taf.jce.JceStruct;

import java.util.List;

/**
 * A versioned list of JCE structs, as JceUtils writes and reads it.
 */
public class JceWrapper {
    public int versionCode;
    public List<JceStruct> jceObjList;
}
