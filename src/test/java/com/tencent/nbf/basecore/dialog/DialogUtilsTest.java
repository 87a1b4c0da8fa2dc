package com.tencent.nbf.basecore.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.tencent.nbf.basecore.R;
import com.tencent.nbf.basecore.dialog.dialogplus.DialogPlus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The two-button dialog shows its texts and hands the right button's click to the caller.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogUtilsTest {

    @Test
    public void twoButtonDialogShowsAndHandsOnTheClick() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final boolean[] clicked = {false};

        DialogPlus dialog = DialogUtils.showTwoButtonDlgV2(activity, "Unbind", "Unbind this robot?", "OK", "Cancel",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clicked[0] = true;
                    }
                }, null, null, true);

        assertTrue(dialog.isShowing());
        assertEquals("Unbind this robot?", ((TextView) dialog.findViewById(R.id.tv_tb_msg_txt)).getText().toString());
        assertEquals("Cancel", ((TextView) dialog.findViewById(R.id.tv_tb_left)).getText().toString());
        dialog.findViewById(R.id.tv_tb_right).performClick();
        assertTrue(clicked[0]);
        // the left button has no listener of its own: it closes the dialog
        dialog.findViewById(R.id.tv_tb_left).performClick();
        assertFalse(dialog.isShowing());
    }
}
