/*
 * Network result callback that always hides the loading dialog and, for any non-zero error code,
 * shows the common network-error string as a toast at the bottom of the screen.
 */
package com.tencent.nbf.robot.ava.ble;

import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.basecore.api.auth.INBFCallback;
import com.tencent.nbf.basecore.dialog.DialogUtils;
import com.tencent.nbf.basecore.utils.NBFToast;
import com.tencent.nbf.robot.ava.R;

class NetworkErrorCallback implements INBFCallback {

    @Override
    public void onResult(int errCode, int seqNum, String rsp) {
        DialogUtils.stopLoadingDialog();
        if (errCode != 0) {
            NBFToast.makeText(AppContextHolder.getAppContext(),
                    AppContextHolder.getAppContext().getResources().getString(R.string.network_error_common),
                    0).showBottom();
        }
    }
}
