/*
 * Converts between lists of JceStruct and lists of JceStructWrapper in either direction, and wraps
 * a single struct.
 */
package com.tencent.ngg.api.network;

import com.qq.taf.jce.JceStruct;

/**
 * [描述]Jce工具类
 */
public class JceStructWrappers {

    /**
     * 转类型
     */
    public static <T extends JceStruct> java.util.List<JceStructWrapper> toWrappers(java.util.List<T> structs) {
        // A new list is always returned; a null input gives an empty list rather than null, and
        // element order is kept.
        java.util.List<JceStructWrapper> wrapper = new java.util.ArrayList<>();
        if ((structs != null)) {
            for (JceStruct struct : structs) {
                wrapper.add(new JceStructWrapper(struct));
            }
        }
        return wrapper;
    }

    /**
     * 转类型
     */
    public static java.util.List<JceStruct> toStructs(java.util.List<JceStructWrapper> wrappers) {
        // Unwrapping works the same way: null gives an empty list, and each element's getStruct
        // result is added in order.
        java.util.List<JceStruct> rst = new java.util.ArrayList<>();
        if ((wrappers != null)) {
            for (JceStructWrapper wrapper : wrappers) {
                rst.add(wrapper.getStruct());
            }
        }
        return rst;
    }

    /**
     * 转类型
     */
    public static <T extends JceStruct> JceStructWrapper wrap(T struct) {
        return new JceStructWrapper<T>(struct);
    }
}
