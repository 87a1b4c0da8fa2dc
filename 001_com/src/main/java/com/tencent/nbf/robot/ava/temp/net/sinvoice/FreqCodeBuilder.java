/*
 * Turns text fields into a list of frequency-table indices for tone transmission. encodeCodes
 * emits a three-entry header from headerFreqs, then each field in array order through encodeText.
 * encodeText places each field's character indices between the table's min-char and max-char
 * codes. logFreqs only maps indices to frequencies for logging.
 */
package com.tencent.nbf.robot.ava.temp.net.sinvoice;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class FreqCodeBuilder {

    private static final String TAG = "SinVoicePlayer";

    /**
     * 把要发送的各段内容编码成频率码列表
     * 结构是：[头部码][第1段数据码][第2段数据码]...
     */
    public static List<Integer> encodeCodes(final String[] codes) {
        //声音频率
        List<Integer> freqs = new ArrayList<>();
        //头文件
        List<Integer> headerFreqs = headerFreqs();
        freqs.addAll(headerFreqs);
        logFreqs(headerFreqs);

        for (int i = 0; i < codes.length; i++) {
            List<Integer> data = encodeText(codes[i]);
            freqs.addAll(data);
            //打印data
            Log.d(TAG, "code[" + i + "] = " + data.toString());
            logFreqs(data);
        }

        return freqs;
    }

    /**
     * 得到要编码的内容的频率列表。
     *
     * @param dataStr 编码的内容
     * @return 编码后的对应的频率列表
     */
    public static List<Integer> encodeText(final String dataStr) {
        List<Integer> code = new ArrayList<>();
        // An empty or null field yields only the closing max-char code, without the leading
        // min-char code.
        if (!TextUtils.isEmpty(dataStr)) {
            int freqIdx = FrequencyTable.getInstance().getMinChar();
            code.add(freqIdx);

            // The previous index starts out as the min-char code, so a first character that maps
            // to that same index also gets a separator.
            freqIdx = FrequencyTable.getInstance().getMinChar();
            for (int i = 0; i < dataStr.length(); i++) {
                char c = dataStr.charAt(i);//取得string中的i位置  的 char值
                int idx = FrequencyTable.getInstance().getCharFrequency(c);
                // Characters the table does not map (index -1) are dropped and leave the previous
                // index unchanged for the repeat check.
                if (idx > -1) {

                    // For example, "aab" with a mapping to i and b to j yields [min, i, start, i,
                    // j, max].
                    if (idx == freqIdx) {
                        //当两个字符相同时，我们需要额外在中间添加一个空频率，用于区分这两个相同的字符
                        code.add(FrequencyTable.getInstance().getStartCode());
                    }
                    code.add(idx);
                    freqIdx = idx;
                }
            }
        }
        //结束标志
        code.add(FrequencyTable.getInstance().getMaxChar());
        return code;
    }

    public static void logFreqs(List<Integer> freqs) {
        List<Integer> mFrequencys = new ArrayList<>();
        for (int i = 0; i < freqs.size(); i++) {
            mFrequencys.add(FrequencyTable.getInstance().getFrequency((freqs.get(i))));
        }

        Log.d(TAG, "Freqs: " + mFrequencys.toString());
    }

    public static List<Integer> headerFreqs() {
        boolean isExtended = FrequencyTable.getInstance().isExtended();
        List<Integer> headerFreqs = new ArrayList<>();
        // The header depends only on whether the table is extended: [31, 31, 29] if it is,
        // otherwise [30, 30, 28].
        headerFreqs.add(isExtended ? 31 : 30);
        headerFreqs.add(isExtended ? 31 : 30);
        headerFreqs.add(isExtended ? 29 : 28);
        return headerFreqs;
    }

}
