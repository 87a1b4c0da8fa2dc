/*
 * A RelativeLayout that inflates a fixed layout into itself and keeps the TextView found in it, so
 * setText can change that text. Both constructors store the context and inflate, so setText works
 * right after either one.
 */
package com.tencent.nbf.aimda.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.phone.trbt.R;

public class AnnoView extends RelativeLayout {

    private static final String logTag = "AnnoView";

    private Context context = null;

    private TextView textView;

    public AnnoView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public AnnoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView(){
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.ao, this);
        textView = findViewById(R.id.gy);
    }

    public void setText(String str){
        textView.setText(str);
    }

}
