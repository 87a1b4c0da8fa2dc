package com.tencent.nbf.robot.ava.contact;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The six-character invite code field of ContactsInvitedActivity (its layout names it; the screen reads and fills it as content).
 */
public class ContactCodeEditText extends EditText {
    public ContactCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getContent() {
        return getText().toString();
    }

    public void setContent(String content) {
        setText(content);
    }
}
