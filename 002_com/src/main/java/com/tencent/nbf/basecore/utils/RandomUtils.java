package com.tencent.nbf.basecore.utils;

import com.tencent.nbf.basecore.api.log.NBFLog;

import java.util.Random;

public class RandomUtils {
    public static final String TAG = "RandomUtils";
    private static Random random = new Random();

    /**
     * 获取[min,max]内的随机数
     */
    public static int getRandom(int min, int max) {
        int random_num = 0;
        try {
            // nextInt throws when max < min. That is logged and 0 is returned.
            random_num = random.nextInt(max - min + 1) + min;
        } catch (Exception e) {
            NBFLog.e(TAG, e + "");
        }
        return random_num;
    }
}
