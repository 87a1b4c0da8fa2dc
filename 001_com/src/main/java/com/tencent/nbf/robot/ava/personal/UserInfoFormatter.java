/*
 * Static helpers that turn the signed-in user's profile into display strings. Each getter first
 * re-reads NBFAuth.getUserInfo into currentUser, so results follow the latest cached user. Each
 * returns an empty string when there is no user or no value.
 */
package com.tencent.nbf.robot.ava.personal;

import android.text.TextUtils;

import com.tencent.nbf.basecore.api.auth.NBFAuth;
import com.tencent.nbf.basecore.jce.BizUserInfo;
import com.tencent.nbf.robot.ava.personal.time.ServerTime;

import java.util.Date;

public class UserInfoFormatter {
    private static BizUserInfo currentUser;
    private static String[] options = new String[]{"学生党", "上班族", "自由职业"};

    private static void refreshUser() {
        currentUser = NBFAuth.getUserInfo();
    }

    public static String getName() {
        refreshUser();
        if (currentUser != null && !TextUtils.isEmpty(currentUser.name)) {
            return currentUser.name;
        }
        return "";
    }

    public static String getGenderText() {
        refreshUser();
        String genderStr = "";
        if (currentUser != null) {
            // Only 1 and 2 map to labels; 0 or any other value gives an empty string.
            if (currentUser.gender == 1) {
                genderStr = "男";
            } else if (currentUser.gender == 2) {
                genderStr = "女";
            }
        }
        return genderStr;
    }

    public static String getBirthdayText() {
        refreshUser();
        String text = "";
        // 0 means unset. For example, 86400 becomes 86,400,000 ms, and the long literal keeps the
        // multiplication from overflowing int.
        if (currentUser != null && currentUser.birthday != 0) {
            // birthday is stored in seconds
            long birthdayInMills = currentUser.birthday * 1000L;
            Date birthday = new Date(birthdayInMills);
            text = ServerTime.formatDate(birthday);
        }
        return text;
    }
}
