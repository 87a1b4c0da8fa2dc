/*
 * Enum-like set of four media content types, music, FM, news and joke, with wire values 1 to 4.
 * Construction fills the static array at indexes 0 to 3. The convert methods scan that array to
 * map a wire value or an exact, case-sensitive name back to the single shared instance.
 */
package com.tencent.ngg.wupdata.jce;

import java.io.Serializable;

public final class MediaContentType implements Serializable {
    public static final int _MEDIA_TYPE_MUSIC = 1;
    public static final int _MEDIA_TYPE_FM = 2;
    public static final int _MEDIA_TYPE_NEWS = 3;
    public static final int _MEDIA_TYPE_JOKE = 4;
    private static MediaContentType[] __values = new MediaContentType[4];
    public static final MediaContentType MEDIA_TYPE_MUSIC = new MediaContentType(0, _MEDIA_TYPE_MUSIC, "MEDIA_TYPE_MUSIC");
    public static final MediaContentType MEDIA_TYPE_FM = new MediaContentType(1, _MEDIA_TYPE_FM, "MEDIA_TYPE_FM");
    public static final MediaContentType MEDIA_TYPE_NEWS = new MediaContentType(2, _MEDIA_TYPE_NEWS, "MEDIA_TYPE_NEWS");
    public static final MediaContentType MEDIA_TYPE_JOKE = new MediaContentType(3, _MEDIA_TYPE_JOKE, "MEDIA_TYPE_JOKE");
    /**
     * Value and index differ by one here; for example, convert(3) returns MEDIA_TYPE_NEWS from
     * slot 2. The method still searches rather than computing the slot as value minus one.
     */
    public static MediaContentType convert(int value)
    {
        int i = 0;
        for(i = 0; i < __values.length; i++)
        {
            if (__values[i].value() == value)
            {
                return __values[i];
            }
        }
        return null;
    }
    /**
     * Matching uses String.equals, so convert("media_type_music") returns null.
     */
    public static MediaContentType convert(String name)
    {
        int i = 0;
        for(i = 0; i < __values.length; i++)
        {
            if (__values[i].toString().equals(name))
            {
                return __values[i];
            }
        }
        return null;
    }

    public int value()
    {
        return this.__value;
    }
    public String toString()
    {
        return this.__name;
    }
    private MediaContentType(int index, int value, String name)
    {
        __name = name;
        __value = value;
        __values[index] = this;
    }
    private String __name = new String();
    private int __value;
};
