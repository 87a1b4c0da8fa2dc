/*
 * A dialog fragment that shows a privacy notice with confirm and cancel controls and reports the
 * choice to a PrivacyDialogListener. It cannot be dismissed by Back, by a touch outside it, or by
 * cancel. The notice comes from a string resource, and the two protocol titles in it are made
 * clickable and coloured, so a tap opens the matching web page. The fragment forwards the clicks
 * but does not close itself.
 */
package com.tencent.nbf.aimda.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.tencent.nbf.aimda.login.UrlClickableSpan;
import com.tencent.phone.trbt.R;

public class PrivacyDialog extends DialogFragment implements View.OnClickListener {
    private PrivacyDialogListener listener;
    private TextView protocolText;

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Returning true for the Back key consumes it, so Back cannot close the dialog; all other
        // keys are passed on.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

        return dialog;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
        view = inflater.inflate(R.layout.bd, container);
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        view.findViewById(R.id.ma).setOnClickListener(this);

        view.findViewById(R.id.ly).setOnClickListener(this);

        protocolText = view.findViewById(R.id.mo);
        String region = getResources().getString(R.string.dm);

        String protocol1 = "《腾讯态客服务许可协议》";
        String protocol2 = "《用户隐私协议》";

        int start1 = region.indexOf(protocol1);
        int start2 = region.indexOf(protocol2);

        // If either title is missing from the resource text, the text view keeps its layout text
        // and no links are added.
        if (start1 < 0 || start2 < 0) {
            return;
        }

        SpannableStringBuilder ssb = new SpannableStringBuilder(region);
        // Link spans make the titles clickable, and separate colour spans draw them in the accent
        // colour.
        ssb.setSpan(createLink("http://protocol.example/open/mobile/html/protocol.html"), start1, start1 + protocol1.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ssb.setSpan(createLink("https://privacy.example/document/preview/privacy"), start2, start2 + protocol2.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bv)), start1, start1 + protocol1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bv)), start2, start2 + protocol2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is needed for taps to reach the ClickableSpans. The transparent
        // highlight hides the press highlight on a tapped link.
        protocolText.setMovementMethod(LinkMovementMethod.getInstance());
        protocolText.setHighlightColor(getResources().getColor(android.R.color.transparent));
        protocolText.setText(ssb);
    }

    private UrlClickableSpan createLink(String url) {
        return new UrlClickableSpan(url, new UrlClickableSpan.OnSpanClickListener() {
            @Override
            public void onSpanClick(View widget) {
                // Each span opens its own URL through an ACTION_VIEW intent started from this
                // fragment.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // With no listener set, a click on either control does nothing.
        if (viewId == R.id.ly) {
            if (listener != null) {
                listener.onCancel();
            }
        } else if (viewId == R.id.ma) {
            if (listener != null) {
                listener.onConfirm();
            }
        }
    }

    public void setListener(PrivacyDialogListener listener) {
        this.listener = listener;
    }

    public interface PrivacyDialogListener {
        void onConfirm();
        void onCancel();
    }
}
