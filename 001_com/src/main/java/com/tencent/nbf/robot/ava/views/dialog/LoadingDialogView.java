/*
 * A RelativeLayout that inflates the dialog_loading layout into itself on construction and exposes
 * setters for its text and image.
 */
package com.tencent.nbf.robot.ava.views.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.nbf.robot.ava.R;

public class LoadingDialogView extends RelativeLayout {
    public boolean inflated = true;
    public LayoutInflater inflater;
    private TextView textView;
    private ImageView loadingImage;

    private Context context;


    public LoadingDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        this.context = context;
        inflate();
    }

    public void inflate() {
        inflated = true;
        // Any failure during inflation is swallowed and recorded as inflated = false, leaving the
        // child views null; that is why setText and setImage do nothing rather than throw when the
        // views are missing.
        try {
            inflater.inflate(R.layout.dialog_loading, this);
            loadingImage = findViewById(R.id.loadingImg_dialog_loading);
            textView = findViewById(R.id.text_dialog_loading);
        } catch (Throwable t) {
            inflated = false;
        }
    }

    public void setText(String text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    public void setImage(Drawable drawable) {
        if (loadingImage != null) {
          loadingImage.setImageDrawable(drawable);
        }
    }

}
