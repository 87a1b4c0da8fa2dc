/*
 * Declares an activity that adds no behaviour of its own to BaseActivity.
 */
package com.tencent.nbf.aimda.setting.about;

import com.tencent.nbf.basecore.BaseActivity;

public class FeedbackActivity extends BaseActivity {

}
