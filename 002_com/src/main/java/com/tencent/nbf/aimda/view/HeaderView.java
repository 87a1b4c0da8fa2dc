/*
 * A title bar that inflates its own layout and gives the header a height of the status-bar height
 * plus 56 dp. Setters change the title, the left and right buttons and a background image, and
 * each one does nothing if its child view is null. Clicks on the left button, the right button and
 * the right image all arrive at onClick, which maps them onto the two callbacks of one
 * HeaderClickListener.
 */
package com.tencent.nbf.aimda.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.utils.ViewUtils;
import com.tencent.phone.trbt.R;

public class HeaderView extends RelativeLayout implements View.OnClickListener {
    private static final String logTag = "HeaderView";

    private HeaderClickListener headerClickListener = null;

    /**
     * Both context fields get the same constructor argument: viewContext is used for inflating and
     * context for resources and dp conversion.
     */
    private Context viewContext = null;

    private Context context = null;

    private int reserved = 0;

    private ImageView bgImageView;
    private ImageButton leftButton;
    private Button rightButton;
    private ImageView rightImageView;
    private RelativeLayout titleLayout;
    private TextView titleView;
    private ImageView titleIconLeft;
    private ImageView titleIconRight;

    public HeaderView(Context context) {
        super(context);
        this.context = context;
        this.viewContext = context;
        initViews();
    }

    public HeaderView(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
        this.viewContext = context;
        initViews();
    }

    /**
     * Children can be looked up only after the layout is inflated into this view, so the inflate
     * call comes first.
     */
    private void initViews() {
        View headerView;

        LayoutInflater.from(viewContext).inflate(R.layout.bl, this);
        headerView = findViewById(R.id.iw);

        int statusBarHeight = ViewUtils.getStatusBarHeight();
        // Worked example: a 72 px status bar at density 3 gives 72 + 168 = 240 px, so the title
        // area sits below the status bar.
        final int headerHeight = statusBarHeight + ViewUtils.dp2px(context, 56.0F);

        headerView.setLayoutParams(
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight));

        // Posting defers the log until after layout, so it compares the computed height with the
        // height actually measured.
        headerView.post(new Runnable() {
            @Override
            public void run() {
                NBFLog.d(logTag, "HeaderViewHeight: " + headerHeight + " view height: " + headerView.getHeight());
            }
        });

        bgImageView = findViewById(R.id.ev);

        leftButton = findViewById(R.id.b6);
        leftButton.setOnClickListener(this);

        rightButton = findViewById(R.id.b7);
        rightButton.setOnClickListener(this);

        rightImageView = findViewById(R.id.f8);
        rightImageView.setOnClickListener(this);

        titleLayout = findViewById(R.id.j3);

        titleView = findViewById(R.id.n4);
        titleIconLeft = findViewById(R.id.f3);
        titleIconRight = findViewById(R.id.f4);
    }

    /**
     * A null or empty title is ignored and the previous title stays on screen.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title) && titleView != null) {
            titleView.setText(title);
        }
    }

    public void setTitleColor(int color) {
        if (titleView != null) {
            titleView.setTextColor(color);
        }
    }

    public void setTitleVisibility(int visibility) {
        if (titleLayout != null) {
            titleLayout.setVisibility(visibility);
        }
    }

    /**
     * The left drawable is set as the ImageButton's image, while setRightRes sets its drawable as
     * the right Button's background.
     */
    public void setLeftRes(int resId) {
        if (leftButton != null) {
            leftButton.setImageDrawable(context.getResources().getDrawable(resId));
        }
    }

    public void setRightRes(int resId) {
        if (rightButton != null) {
            rightButton.setBackground(context.getResources().getDrawable(resId));
        }
    }

    public void setLeftEnabled(boolean enabled) {
        if (leftButton != null) {
            leftButton.setEnabled(enabled);
        }
    }

    public void setRightEnabled(boolean enabled) {
        if (rightButton != null) {
            rightButton.setEnabled(enabled);
        }
    }

    public Button getRightBtn() {
        return rightButton;
    }

    public void setRightTextColor(int color) {
        if (rightButton != null) {
            rightButton.setTextColor(color);
        }
    }

    /**
     * A resId of 0 clears the text instead of looking up a resource.
     */
    public void setRightTitle(int resId) {
        if (rightButton != null) {
            if (0 == resId) {
                rightButton.setText("");
            } else {
                rightButton.setText(context.getResources().getString(resId));
            }
        }
    }

    public ImageView getRightIv() {
        return rightImageView;
    }

    /**
     * Takes a colour resource id and resolves it, while setBackgroundIvColorValue takes a colour
     * value directly.
     */
    public void setBackgroundIvColor(int colorRes) {
        if (bgImageView != null) {
            bgImageView.setBackgroundColor(context.getResources().getColor(colorRes));
        }
    }

    public void setBackgroundIvColorValue(int color) {
        if (bgImageView != null) {
            bgImageView.setBackgroundColor(color);
        }
    }

    /**
     * FIT_XY stretches the image to fill the header without keeping its aspect ratio.
     */
    public void setBackgroundIvRes(int res) {
        if (bgImageView != null) {
            bgImageView.setImageResource(res);
            bgImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }

    /**
     * The right button and the right image both call onRightClick, so a listener can tell them
     * apart only by the id of the view passed in. Clicks arrive with no listener set are only
     * logged.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.b6) {
            NBFLog.d(logTag, "header left button click");

            if (headerClickListener != null) {
                headerClickListener.onLeftClick(v);
            }
        } else if (id == R.id.b7) {
            NBFLog.d(logTag, "header right button click");

            if (headerClickListener != null) {
                headerClickListener.onRightClick(v);
            }
        } else if (id == R.id.f8) {
            NBFLog.d(logTag, "header right imageview click");

            if (headerClickListener != null) {
                headerClickListener.onRightClick(v);
            }
        }
    }

    public void setHeaderClickListener(HeaderClickListener listener) {
        headerClickListener = listener;
    }

    public interface HeaderClickListener {
        void onLeftClick(View view);

        void onRightClick(View view);
    }
}
