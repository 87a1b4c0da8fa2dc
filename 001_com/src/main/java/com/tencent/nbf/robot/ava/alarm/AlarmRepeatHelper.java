/*
 * Converts between repeat-day text and the int arrays and weekday indices used in AlarmManager2's
 * repeat rules. parseRepeatDays produces the length-coded array that createRepeatRule reads.
 * weekdayName turns indices back into labels for describeRepeatRule, and normalizeRepeatText maps
 * whole joined strings to their final display text.
 */
package com.tencent.nbf.robot.ava.alarm;

import android.text.TextUtils;

public class AlarmRepeatHelper {

    /**
     * The array length carries the meaning: empty means no repeat, and length 8 holds one
     * zero-based day in its last slot. Any other length lists one weekday index per character of
     * the remaining text.
     */
    public static int[] parseRepeatDays(String repeatText){
        int dataList[] = null;
        if("".equals(repeatText)){
            dataList = new int[]{};
        }
        else if("".equals(repeatText)){
            dataList =new int[]{0,1,2,3,4,5,6};
        }
        else if("".equals(repeatText)){
            dataList =new int[]{1,2,3,4,5};
        }
        else if("".equals(repeatText)){
            dataList =new int[]{0,6};

        }
        else if(repeatText.startsWith("")){
            dataList =new int[8];
            String dayText = repeatText.replace("","").replace("","");

            int selectedDay = 0;
            // Text that is not all digits leaves selectedDay at 0, so the stored day becomes -1.
            if(TextUtils.isDigitsOnly(dayText)) {
                selectedDay = Integer.parseInt(dayText);
            }
            // Stored zero-based, so day 15 is stored as 14.
            dataList[dataList.length -1] = selectedDay -1;
        }
        else{
            String dayText = repeatText.replace("","");
            // One entry per remaining character, so three day characters give a three-element
            // array.
            dataList =new int[dayText.length()];
            for(int i = 0; i < dataList.length ; i++){
                dataList[i] = weekdayIndex("" + dayText.charAt(i));
            }
        }
        return dataList;
    }

    /**
     * Returns 0 to 6 from the first test that matches; text that matches none also gives 0.
     */
    private static int weekdayIndex(String weekday){
        int index = 0;
        if( weekday.contains("")){
            index =0;
        }else if( weekday.contains("")){
            index= 1 ;
        }else if( weekday.contains("")){
            index=2 ;
        }else if(weekday.contains("")){
            index= 3;
        }else if(weekday.contains("")){
            index=4 ;
        }else if(weekday.contains("")){
            index=5 ;
        }else if(weekday.contains("")){
            index=6 ;
        }
        return index;
    }

    public static String formatRepeatText(String days) {
        String text = "";
        text += days;
        if("".equals(days)){
            text = "\u6bcf\u5468\u4e00/\u4e8c/\u4e09/\u56db/\u4e94" ;
        }
        if("".equals(days)){
            text = "\u6bcf\u5468\u65e5\u4e00/\u4e8c/\u4e09/\u56db/\u4e94/\u516d" ;
        }
        if("".equals(days)){
            text = "" ;
        }

        return text;
    }

    /**
     * Returns the input unchanged unless it equals one of the listed whole strings, which it
     * replaces.
     */
    public static String normalizeRepeatText(String days) {
        String text = "";
        text += days;
        if("\u6bcf\u5468\u4e00/\u4e8c/\u4e09/\u56db/\u4e94".equals(days)){
            text = "" ;
        }
        if("\u6bcf\u5468\u65e5/\u4e00/\u4e8c/\u4e09/\u56db/\u4e94/\u516d".equals(days)){
            text = "" ;
        }
        if("".equals(days)){
            text = "" ;
        }

        return text;
    }

    /**
     * Maps 0 to 6 to labels, and any other number takes the default branch. A null argument throws
     * NullPointerException when the switch unboxes it.
     */
    public static String weekdayName(Integer number){
        String weekday = "";
        switch (number){
            case 0 : weekday = "";
                break;
            case 1 : weekday = "";
                break;
            case 2 : weekday = "";
                break;
            case 3 : weekday = "";
                break;
            case 4 : weekday = "";
                break;
            case 5 : weekday = "";
                break;
            case 6 : weekday = "";
                break;
            default: weekday = "";
                break;
        }

        return weekday;
    }
}
