/*
 * Reusable header bar: it inflates a shared layout into itself, sizes its root to the status bar
 * height plus 56dp, and exposes setters for the background, left and right buttons, and title.
 * Left-button clicks go to the listener's onLeftClick; the right button and the right image both
 * go to onRightClick, and shouldShowRightImageView picks which of the two is visible. Title
 * styling is chosen by an int type, TYPE_COMMON or TYPE_KING.
 */
package com.tencent.nbf.robot.ava.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.utils.ViewUtils;
import com.tencent.nbf.robot.ava.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class HeaderView extends RelativeLayout implements View.OnClickListener {

	private static final String TAG = HeaderView.class.getSimpleName();
	// 回调
	private OnHeaderClickListener mListener = null;
	/**
	 * Both contexts hold the constructor's context; inflation and the golden title color use
	 * mHostContext, other resource lookups use mContext.
	 */
	private Context mContext = null;
	private Context mHostContext = null;

	private RelativeLayout mTitleRl;
	private TextView mTitleTv;
	private ImageView mTitleLeftIv, mTitleRightIv;
	private Button mLeftBtn;
	private Button mRightBtn;
	private ImageView mRightIv;
	private ImageView mBackgroundIv;
	private ImageView mLeftIv;

	public HeaderView(Context context) {
		super(context);
		this.mContext = context;
		this.mHostContext = context;
		initViews();
	}

	public HeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		this.mHostContext = context;
		initViews();
	}

	private void initViews() {
		// Inflating with this as root attaches the layout directly, so every findViewById below
		// searches it.
		LayoutInflater.from(mHostContext).inflate(R.layout.header_common, this);
		final View view = findViewById(R.id.rl_header_root);
		final int statusBarHeight = ViewUtils.getStatusBarHeight();
		// For example, a 63-pixel status bar plus 56dp converting to 168 pixels gives a 231-pixel
		// root.
		final int height = statusBarHeight + ViewUtils.dp2px(mContext, 56);
		view.setLayoutParams(new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, height));

		// Posted so the log runs after layout, when getHeight reports the measured height rather
		// than 0.
		view.post(new Runnable() {
			@Override
			public void run() {
				NBFLog.d("HeaderViewHeight: " + height + " view height: " + view.getHeight());
			}
		});

		mBackgroundIv = (ImageView) findViewById(R.id.iv_background);

		mLeftBtn = (Button) findViewById(R.id.btn_left);
		mLeftBtn.setOnClickListener(this);
		mRightBtn = (Button) findViewById(R.id.btn_right);
		mRightBtn.setOnClickListener(this);
		mRightIv = (ImageView) findViewById(R.id.iv_right);
		mRightIv.setOnClickListener(this);
		mTitleRl = (RelativeLayout) findViewById(R.id.rl_title);
		mTitleTv = (TextView) findViewById(R.id.tv_title);
		mTitleLeftIv = findViewById(R.id.iv_king_left);
		mTitleRightIv = findViewById(R.id.iv_king_right);
	}

	/**
	 * A null or empty title leaves the current text unchanged.
	 */
	private void setTitle(String title) {
		if (!TextUtils.isEmpty(title) && mTitleTv != null) {
			mTitleTv.setText(title);
		}
	}

	/**
	 * An empty title also skips color and size, so the text keeps its previous style.
	 */
	private void setTitle(String title, int color, float fontSize) {
		if (!TextUtils.isEmpty(title) && mTitleTv != null) {
			mTitleTv.setText(title);
			mTitleTv.setTextColor(color);
			mTitleTv.setTextSize(fontSize);
		}
	}

	public ImageView getRightIv() {
		return mRightIv;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
			// 左右事件
			case R.id.btn_left:
				NBFLog.d("header left button click");
				if (mListener != null) {
					mListener.onLeftClick(view);
				}
				break;
			case R.id.btn_right:
				NBFLog.d("header right button click");
				if (mListener != null) {
					mListener.onRightClick(view);
				}
				break;
			case R.id.iv_right:
				NBFLog.d("header right imageview click");
				if (mListener != null) {
					mListener.onRightClick(view);
				}
				break;

			default:
				break;
		}
	}

	public void setBackgroundIvColor(int color) {
		if (mBackgroundIv != null) {
			// The argument is a color resource id, resolved here, not a packed color value.
			mBackgroundIv.setBackgroundColor(mContext.getResources().getColor(color));
		}
	}

	public void setBackgroundIvRes(int res) {
		if (mBackgroundIv != null) {
			mBackgroundIv.setImageResource(res);
			// FIT_XY stretches the image to the view's bounds without keeping its aspect ratio.
			mBackgroundIv.setScaleType(ImageView.ScaleType.FIT_XY);
		}
	}

	public void setHeaderClickListener(OnHeaderClickListener listener) {
		this.mListener = listener;
	}

	public void setLeftEnabled(boolean b) {
		if (mLeftBtn != null) {
			mLeftBtn.setEnabled(b);
		}
	}

	public void setLeftRes(int res) {
		if (mLeftBtn != null) {
			mLeftBtn.setBackground(mContext.getResources().getDrawable(res));
		}
	}

	public void setLeftTitle(int res) {
		if (mLeftBtn != null) {
			mLeftBtn.setText(mContext.getResources().getString(res));
		}
	}

	public void setRightEnabled(boolean b) {
		if (mRightBtn != null) {
			mRightBtn.setEnabled(b);
		}
	}

	public void setRightRes(int res) {
		if (mRightBtn != null) {
			mRightBtn.setBackground(mContext.getResources().getDrawable(res));
		}
	}

	public void setRightTitle(int res) {
		if (mRightBtn != null) {
			mRightBtn.setText(mContext.getResources().getString(res));
		}
	}

	//设置标题
	public void setTitle(String title, @TYPE int type) {
		// TYPE_COMMON: black text at 20sp, the unit setTextSize(float) uses.
		if (type == TYPE_COMMON) {
			setTitle(title, mContext.getResources().getColor(R.color.black), 20);
		}

		// TYPE_KING: golden text at 14sp plus the two side images, skipped if either image view is
		// missing; the side images are shown even for an empty title. Any other type changes
		// nothing.
		if (type == TYPE_KING && mTitleLeftIv != null && mTitleRightIv != null) {
			setTitle(title, mHostContext.getResources().getColor(R.color.avatar_golden), 14);
			mTitleLeftIv.setVisibility(VISIBLE);
			mTitleRightIv.setVisibility(VISIBLE);
		}
	}

	public void setTitleVisibility(int visibility) {
		if (mTitleRl != null) {
			mTitleRl.setVisibility(visibility);
		}
	}

	/**
	 * true shows the image and hides the button, false the reverse; either way a right tap reaches
	 * onRightClick.
	 */
	public void shouldShowRightImageView(boolean b) {
		if (b) {
			this.mRightBtn.setVisibility(View.GONE);
			this.mRightIv.setVisibility(View.VISIBLE);
		} else {
			this.mRightBtn.setVisibility(View.VISIBLE);
			this.mRightIv.setVisibility(View.GONE);
		}
	}

	/**
	 * Source-only marker for setTitle's type argument; it lists no allowed values, so it does not
	 * restrict them.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface TYPE {
	}

	/**
	 * Header单击事件监听器
	 */
	public interface OnHeaderClickListener {
		void onLeftClick(View view);

		void onRightClick(View view);
	}

	/**
	 * The two type values setTitle(String, int) acts on.
	 */
	public static final int TYPE_COMMON = 1;
	public static final int TYPE_KING = 2;

}
