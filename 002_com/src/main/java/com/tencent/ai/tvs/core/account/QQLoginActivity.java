/*
 * Host activity for QQ login: it reads the request id from its intent, hands itself to the
 * callback that LoginManager registered under that id, and forwards the login result before
 * finishing.
 */
package com.tencent.ai.tvs.core.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class QQLoginActivity extends Activity {
    public static final String EXTRA_REQ_ID = "REQ_ID";

    private int reqId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            reqId = intent.getIntExtra(EXTRA_REQ_ID, -1);
        }

        // A missing id reads as -1, so this activity closes without dispatching anything.
        if (reqId < 0) finish();
        else LoginManager.dispatchActivity(reqId, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 11101) {
            LoginManager.dispatchActivityResult(reqId, requestCode, resultCode, data);
        }
        // Finishes after every result, whether or not it was forwarded.
        finish();
    }
}
