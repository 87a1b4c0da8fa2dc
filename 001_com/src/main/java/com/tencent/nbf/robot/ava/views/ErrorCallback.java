/*
 * A LoadSir state whose only override is the error layout it shows.
 */
package com.tencent.nbf.robot.ava.views;

import com.kingja.loadsir.callback.Callback;
import com.tencent.nbf.robot.ava.R;

public class ErrorCallback extends Callback {

    @Override
    protected int onCreateView() {
        return R.layout.layout_error;
    }


}
