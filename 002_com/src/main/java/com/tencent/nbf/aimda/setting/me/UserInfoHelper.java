/*
 * Maps fields of the current user info to display text for the Me list. Each getter first
 * re-fetches the info from NBFAuthStub into the shared static field. It returns an empty string
 * when there is no info or the field is unset.
 */
package com.tencent.nbf.aimda.setting.me;

import com.tencent.nbf.aimda.setting.me.utils.DateFormatter;
import com.tencent.nbf.basecore.jce.BizUserInfo;
import com.tencent.nbf.pluginframework.core.NBFAuthStub;

import java.util.Date;

/**
 * 用户信息好帮助类
 */
public class UserInfoHelper {
    private static BizUserInfo cachedUserInfo;
    private static String[] careerNames = {"学生党","上班族","自由职业"};

    private static void refreshUserInfo() {
        cachedUserInfo = NBFAuthStub.getInstance().getBizUserInfo();
    }

    public static String getGenderText() {
        refreshUserInfo();
        if(cachedUserInfo != null) {
            // Only 1 and 2 are shown; any other gender gives empty text.
            if(cachedUserInfo.gender == 1){
                return "男";
            }else if(cachedUserInfo.gender == 2){
                return "女";
            }
        }
        return "";
    }

    public static String getCareerText() {
        refreshUserInfo();
        if(cachedUserInfo != null) {
            if(cachedUserInfo.career-1 < 0){
                //没有设置职业的情况下，为空
                return "";
            }
            // Career values 1 to 3 index the names, so 1 gives the first entry.
            return careerNames[cachedUserInfo.career-1];
        }
        return "";
    }

    public static String getBirthdayText() {
        refreshUserInfo();
        if(cachedUserInfo != null) {
            if(cachedUserInfo.birthday != 0){
                    // Widening before the multiply keeps large second counts from overflowing int:
                    // 3,000,000 × 1000 exceeds the int maximum of 2,147,483,647.
                    long times = (long)cachedUserInfo.birthday * 1000;
                    Date date = new Date(times);
                    return DateFormatter.formatDate(date);
            }
        }
        return "";
    }
}
