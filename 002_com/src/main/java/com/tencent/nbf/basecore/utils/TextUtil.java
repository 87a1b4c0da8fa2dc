package com.tencent.nbf.basecore.utils;

import android.content.Context;

import com.tencent.nbf.basecore.api.log.NBFLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class TextUtil
{
    public static final String TAG = "TextUtil";

    public static int parseIntValue(String value)
    {
        return parseIntValue(value, 0);
    }

    /**
     * Any exception, including a null or non-numeric string, yields def, e.g. "12a" returns def.
     */
    public static int parseIntValue(String value, int def)
    {
        try
        {
            return Integer.parseInt(value);
        } catch (Exception e)
        {
            return def;
        }
    }

    /**
     * 是否包含汉字
     */
    public static boolean isChinese(String str)
    {
        if (str == null)
        {
            return false;
        }
        char[] chars = str.toCharArray();
        // Stops at the first char inside the range checked by isChinese(char).
        for (char c : chars)
        {
            if (isChinese(c))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * 汉字转UniCode
     */
    public static String encode(String str)
    {
        StringBuffer unicode = new StringBuffer();
        // A null str throws here; toCharArray never returns null, so only an empty string reaches
        // the null return.
        char[] chars = str.toCharArray();

        if (chars == null || chars.length == 0) return null;
        for (char c : chars)
        {
            unicode.append("\\u").append(Integer.toHexString(c));
        }
        return unicode.toString();
    }

    /**
     * string是否含有繁体字
     */
    public static boolean hasTraditionalChinese(Context ctx, String string)
    {
        BufferedReader bufferedReader = null;
        try
        {
            InputStream is = ctx.getAssets().open("TC");
            InputStreamReader inputStreamReader = new InputStreamReader(is);
            bufferedReader = new BufferedReader(inputStreamReader);
            // Only the first line of the asset is read; each char of string is looked up in it,
            // and an IOException gives false.
            String readerLine = bufferedReader.readLine();
            for (char c : string.toCharArray())
            {
                if (readerLine != null && readerLine.contains(Character.toString(c)))
                {
                    return true;
                }
            }
            return false;
        } catch (IOException e)
        {
            NBFLog.d(TAG, e.getMessage());
            return false;
        } finally
        {
            if (bufferedReader != null)
            {
                try
                {
                    bufferedReader.close();
                } catch (IOException e)
                {
                    NBFLog.d(TAG, e.getMessage());
                }
            }
        }
    }

    public static boolean isChinese(char c)
    {
        return c >= 0x4e00 && c <= 0x9fa5;// 根据字符编码范围判断
    }
}
