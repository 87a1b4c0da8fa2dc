/*
 * Declares an empty activity that takes all its behaviour from BaseActivity.
 */
package com.tencent.nbf.aimda.permission;

import com.tencent.nbf.basecore.BaseActivity;

public class PermissionDialogActivity extends BaseActivity {
}
