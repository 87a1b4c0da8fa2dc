/*
 * Pluggable formatter that FormatHelper asks first. isSupport decides whether format handles the
 * given string.
 */
package com.tencent.leaf.format;

public interface IDataFormatter {
    boolean isSupport(String dateFormat);

    String format(String dateFormat, Object... objs);
}
