/*
 * Provides static string and number helpers: whitespace removal, comma-list conversion, lenient
 * parsing with defaults, zero-padded ids, joining and splitting, counts in 万/亿 units, fixed-digit
 * decimals and font-metric heights. Every method is static; the shared mutable state is
 * downloadStrings, which getDownloadNum reads its suffixes from. The parse methods catch
 * exceptions and return a default instead of throwing.
 */
package com.tencent.cgcore.network.utils;

import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

public class TextUtil
{
  public static final Spanned emptySpanned = new SpannableString("");
  /**
   * Indexes 0–2 hold the type suffix chosen by type % 3. Indexes 3, 4 and 5 hold the unit for
   * counts below 10^4, the 万 band and the 亿 band. All entries start as null.
   */
  public static String[] downloadStrings = new String[6];

  public static String replaceBlank(String text)
  {
    if (text == null)
      return null;
    // The \s* alternative matches every run of whitespace, so all whitespace is removed: "a b\tc"
    // becomes "abc".
    return Pattern.compile("\\s*|\t|\r|\n").matcher(text).replaceAll("");
  }

  // Formats a count with the units 万 (10^4) and 亿 (10^8).
  public static String getCountNum(long count)
  {
    // A negative count returns null.
    if (count < 0L)
      return null;
    DecimalFormat format;
    double d;
    StringBuilder builder = new StringBuilder();
    StringBuilder unit = new StringBuilder();
    if (count < 10000L)
    {
      format = new DecimalFormat("#0");
      d = count;
    }
    else if (count < 100000L)
    {
      // 12345 / 10000.0 = 1.2345, which formats as "1.2万".
      d = (count / 10000.0D);
      format = new DecimalFormat("#0.0");
      unit.append("万");
    }
    else if (count < 100000000L)
    {
      // Integer division truncates: 123456 / 10000 = 12, which gives "12万".
      d = (count / 10000L);
      format = new DecimalFormat("#0");
      unit.append("万");
    }
    else if (count < 1000000000L)
    {
      // 150000000 gives 1.5, which gives "1.5亿".
      d = (count / 100000000.0D);
      format = new DecimalFormat("#0.0");
      unit.append("亿");
    }
    else
    {
      // 2345678901 / 10^8 = 23, which gives "23亿".
      d = (count / 100000000L);
      format = new DecimalFormat("#0");
      unit.append("亿");
    }
    return builder.append(format.format(d)).append(unit).toString();
  }

  /**
   * Each element is followed by a comma, including the last: [a, b] becomes "a,b,". String2List
   * turns that back into the list.
   */
  public static String List2String(List<String> list)
  {
    StringBuilder builder = new StringBuilder();
    Iterator iterator = list.iterator();
    while (iterator.hasNext())
    {
      String str = (String)iterator.next();
      builder.append(str + ",");
    }
    return builder.toString();
  }

  public static ArrayList<String> String2List(String text)
  {
    ArrayList list = new ArrayList();
    String[] parts;
    if (!TextUtils.isEmpty(text))
    {
      // split drops trailing empty pieces, and the check below drops empty pieces in the middle:
      // "a,,b," becomes [a, b]. Null or "" input gives an empty list.
      parts = text.split(",");
      for (int i = 0; i < parts.length; i++)
      {
        String str = parts[i];
        if (!TextUtils.isEmpty(str))
          list.add(str);
      }
    }
    return list;
  }

  public static boolean listStringNotNull(List<String> list)
  {
    // Only the first element is checked.
    return (list != null) && (list.size() > 0) && (!TextUtils.isEmpty(list.get(0)));
  }

  public static boolean isStringEqual(String first, String second)
  {
    // Two nulls are equal. A null and a non-null value are unequal in either order.
    if ((first == null) && (second == null))
      return true;
    if (first != null)
      return first.equals(second);
    return false;
  }

  public static long parseLongValue(String text)
  {
    try
    {
      // Null, empty or non-numeric text returns 0; DevSettings.init relies on this.
      return Long.parseLong(text);
    }
    catch (Exception e)
    {
    }
    return 0L;
  }

  public static long parseLongValue(String text, long defaultValue)
  {
    try
    {
      return Long.parseLong(text);
    }
    catch (Exception e)
    {
    }
    return defaultValue;
  }

  public static int parseIntValue(String text)
  {
    return parseIntValue(text, 0);
  }

  public static int parseIntValue(String text, int defaultValue)
  {
    try
    {
      return Integer.parseInt(text);
    }
    catch (Exception e)
    {
    }
    return defaultValue;
  }

  // Pads the slot id with leading zeros to three digits.
  public static String parseSlotId(int slotId)
  {
    if (slotId < 0)
      return "000";
    StringBuilder builder = new StringBuilder();
    // Examples: 7 becomes "007", 42 becomes "042", and 1234 stays "1234" because longer ids are
    // not cut. Negative ids give "000".
    if (slotId < 10)
      builder.append("00");
    else if (slotId < 100)
      builder.append("0");
    return builder.append(slotId).toString();
  }

  public static String parseStatusId(int statusId)
  {
    if (statusId < 0)
      return "00";
    // 5 becomes "05"; 123 stays "123".
    return String.format("%02d", new Object[] { Integer.valueOf(statusId) });
  }

  // Splits on a literal separator and drops trailing empty parts.
  public static String[] split(String text, String separator)
  {
    if ((text == null) || (separator == null) || (separator.length() == 0))
      return null;
    ArrayList list = new ArrayList();
    int i = 0;
    while (true)
    {
      int j = text.indexOf(separator, i);
      if (j >= 0)
      {
        list.add(text.substring(i, j));
        // Moving past the whole separator lets multi-character separators work.
        i = j + separator.length();
      }
      else
      {
        list.add(text.substring(i));
        // "a,,b,," first gives [a, "", b, "", ""]; removing the trailing empties leaves [a, "",
        // b]. An empty text gives an empty array.
        for (int k = -1 + list.size(); (k >= 0) && (((String)list.get(k)).length() == 0); k--)
          list.remove(k);
        return (String[])list.toArray(new String[0]);
      }
    }
  }

  public static String join(String separator, List<String> list)
  {
    if (list == null)
      return null;
    StringBuffer buffer = new StringBuffer();
    for (int i = 0; i < list.size(); i++)
    {
      String str = list.get(i);
      buffer.append(str);
      // The separator goes only between items. A null list returns null.
      if (i != -1 + list.size())
        buffer.append(separator);
    }
    return new String(buffer);
  }

  public static String joinWithURLEncode(String separator, List<String> list)
  {
    // Unlike join, a null list returns "".
    if (list == null)
      return "";
    StringBuffer buffer = new StringBuffer();
    for (int i = 0; i < list.size(); i++)
    {
      String str = list.get(i);
      if (!TextUtils.isEmpty(str))
      {
        if (buffer.length() > 0)
          buffer.append(separator);
        // Null and empty items are skipped, and a separator is added only after something has been
        // written. The one-argument URLEncoder.encode uses the platform default charset and form
        // encoding: "a b" becomes "a+b".
        buffer.append(URLEncoder.encode(str));
      }
    }
    return new String(buffer);
  }

  public static String formatBeaConString(String text)
  {
    // Null or "" returns the literal text "null".
    if (!TextUtils.isEmpty(text))
      return text;
    return "null";
  }

  public static String trimMultiPrefixSpace(String text)
  {
    if (text == null)
      return text;
    // Each line is trimmed and ends with "\n", including the last: "  a\n b" becomes "a\nb\n".
    String[] lines = text.split("\n");
    String str = "";
    for (int i = 0; i < lines.length; i++)
    {
      String line = lines[i];
      if (line == null)
        continue;
      line = line.trim();
      int j = 0;
      while ((j < line.length()) && (line.charAt(j) == ' '))
        j++;
      if (j < line.length())
        line = line.substring(j);
      str = str + line + "\n";
    }
    return str;
  }

  public static String trimPrefixSpace(String text)
  {
    if (text == null)
      return null;
    text = text.trim();
    int i = 0;
    while ((i < text.length()) && (text.charAt(i) == ' '))
      i++;
    if (i < text.length())
      text = text.substring(i);
    return text;
  }

  public static String formatToString(double value, int digits)
  {
    StringBuilder builder = new StringBuilder();
    // With digits at or below 0, the value is rounded to the nearest integer: 2.6 gives "3".
    if (digits <= 0)
      return builder.append((int)Math.round(value)).toString();
    double scale = 1.0D;
    for (int i = 0; i < digits; i++)
      scale *= 10.0D;
    // This is the fractional part scaled to the requested digits: 3.14159 with 2 digits gives 14.
    long rounded = Math.round(scale * (value - (int)value));
    if (digits == 1)
    {
      // For example, 2.96 with 1 digit: k = 2 and 2.96 >= 2.95, so "3" is written. The fraction is
      // round(9.6) = 10, and 10 % 10 = 0, so the result is "3.0".
      int k = (int)value;
      // Values close to the next integer are rounded up.
      if (value >= 0.95D + k)
        builder.append(k + 1);
      else
        builder.append((int)value);
    }
    else
    {
      // A carry goes into the integer part: 2.996 with 2 digits gives rounded = 100, so 2 + 1 = 3
      // and the fraction is 0, which gives "3.00".
      builder.append((int)value + rounded / (long)scale);
    }
    builder.append(".");
    long fraction = Math.abs(rounded) % (long)scale;
    // Adding scale keeps leading zeros: fraction 5 with scale 100 gives "105", and dropping the
    // first digit leaves "05".
    builder.append(Long.toString((long)scale + fraction).substring(1));
    return builder.toString();
  }

  public static int getFontHeight(Paint paint)
  {
    int i = 0;
    if (paint != null)
    {
      Paint.FontMetrics fontMetrics = paint.getFontMetrics();
      // top is negative, so descent − top is the full line height; 2 px are added. A null paint
      // returns 0.
      i = (int)Math.ceil(fontMetrics.descent - fontMetrics.top) + 2;
    }
    return i;
  }

  public static int getExactlyDigitalHeight(Paint paint)
  {
    int i = 0;
    if (paint != null)
    {
      // ascent is negative above the baseline, so it is negated to get a positive height.
      float f = -paint.getFontMetrics().ascent;
      i = (int)Math.ceil(f);
    }
    return i;
  }

  public static String getDownloadNum(long count, int type)
  {
    // Uses the same bands as getCountNum, but takes its unit strings from downloadStrings.
    if (count < 0L)
      return null;
    DecimalFormat format;
    double d;
    StringBuilder builder = new StringBuilder();
    StringBuilder unit = new StringBuilder();
    if (count < 10000L)
    {
      format = new DecimalFormat("#0");
      d = count;
      unit.append(downloadStrings[3]);
    }
    else if (count < 100000L)
    {
      d = (count / 10000.0D);
      format = new DecimalFormat("#0.0");
      unit.append(downloadStrings[4]);
    }
    else if (count < 100000000L)
    {
      d = (count / 10000L);
      format = new DecimalFormat("#0");
      unit.append(downloadStrings[4]);
    }
    else if (count < 1000000000L)
    {
      d = (count / 100000000.0D);
      format = new DecimalFormat("#0.0");
      unit.append(downloadStrings[5]);
    }
    else
    {
      d = (count / 100000000L);
      format = new DecimalFormat("#0");
      unit.append(downloadStrings[5]);
    }
    // The type suffix is downloadStrings[type % 3], so type must be non-negative. For example,
    // 12345 with type 4 gives "1.2" + downloadStrings[4] + downloadStrings[1].
    return builder.append(format.format(d)).append(unit.append(downloadStrings[(type % 3)])).toString();
  }

  public static ArrayList<String> String2ListIgnoreSpace(String text)
  {
    ArrayList list = new ArrayList();
    String[] parts;
    if (!TextUtils.isEmpty(text))
    {
      parts = text.split(",");
      for (int i = 0; i < parts.length; i++)
      {
        // Pieces are trimmed before the empty check: " a , ,b" becomes [a, b].
        String str = parts[i].trim();
        if (!TextUtils.isEmpty(str))
          list.add(str);
      }
    }
    return list;
  }

  public static String replaceNullWithEmptyString(String text)
  {
    if (text == null)
      text = "";
    return text;
  }
}
