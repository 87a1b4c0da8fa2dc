/*
 * Turns LRC-style lyrics into plain text: it drops the header up to the "[offset:" tag, removes
 * [mm:ss.xx] time tags and ends non-empty text with a newline.
 */
package com.tencent.nbf.robot.ava.mediaplayer.lyric;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class LyricParser {
    public LyricParser() {
    }

    public static String extractLyricText(String lyric) {
        String timeTags = "[offset:";
        // Without "[offset:" the search starts at 0, cutting after the first "]"; with no "]"
        // nothing is cut.
        int lastIndex = lyric.indexOf("]", lyric.indexOf(timeTags));
        lyric = lyric.substring(lastIndex + 1);
        lyric = stripTimeTags(lyric);
        if (!TextUtils.isEmpty(lyric)) {
            lyric += '\n';
        }

        return lyric;
    }

    private static String stripTimeTags(String src) {
        String regex = "\\[(\\d{2}:\\d{2}\\.\\d{2})\\]";
        Pattern pattern = Pattern.compile(regex);
        // e.g. "[00:12.34]Hi" splits into "" and "Hi", giving "Hi".
        String[] tempLyrics = pattern.split(src);
        StringBuilder sb = new StringBuilder("");
        int length = tempLyrics.length;

        for (int i = 0; i < length; ++i) {
            String s = tempLyrics[i];
            sb.append(s);
        }

        return sb.toString();
    }
}
