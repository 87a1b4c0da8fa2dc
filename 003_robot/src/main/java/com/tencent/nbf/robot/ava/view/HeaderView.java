/*
 * Title bar that inflates its own layout, sizes itself to the status bar height plus 56 dp, and
 * exposes setters for the title, the left and right buttons, the background and a right-side dot.
 * Clicks are caught on the left and right container layouts and on the right image, not on the
 * inner buttons, and are forwarded to one OnHeaderClickListener as left or right. Most setters
 * return silently when their view is null. The title can be styled as plain or as TYPE_KING with
 * side images.
 */
package com.tencent.nbf.robot.ava.view;

import android.content.Context;
import android.content.res.ColorStateList;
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
import com.tencent.nbf.robot.ava.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class HeaderView extends RelativeLayout implements View.OnClickListener {

	private static final String TAG = HeaderView.class.getSimpleName();
	/**
	 * Source-only marker for the title style ints TYPE_COMMON and TYPE_KING; it enforces no value
	 * check by itself.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface TYPE {}
	public static final int TYPE_COMMON = 1;
	public static final int TYPE_KING = 2;
	private ImageButton mLeftBtn;
	private RelativeLayout mLeftRl;
	private Button mRightBtn;
	private ImageButton mRightImgBtn;
	private ImageView mRightIv;
	private ImageView mBackgroundIv;
	private RelativeLayout mRightRl;
	private TextView mTitleTv;
	private RelativeLayout mTitleRl;
	private ImageView mRightDot;

	private OnHeaderClickListener mListener = null;

	/**
	 * Both contexts get the constructor's context. mHostContext is used for inflation and the king
	 * title colour, and mContext for the other resources.
	 */
	private Context mHostContext = null;
	private Context mContext = null;

	private ImageView mTitleLeftIv;
	private ImageView mTitleRightIv;

	public static final int RIGHT_TYPE_ICON = 0;
	public static final int RIGHT_TYPE_TEXT = 1;
	private int mRightTitleType = 0;
	private static final int DEFAULT_TITLE_SIZE = 16;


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


	public static int getHeight(Context context) {
		// Static height of 56 + 24 = 80 dp; unlike initViews, it does not read the real status bar
		// height.
		return ViewUtils.dp2px(context, (56 + 24));
	}


	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(mHostContext);
		// Inflated with this view as root, so the layout's views become children of this
		// RelativeLayout and the findViewById calls below find them.
		final View view = inflater.inflate(R.layout.pub_ava_header_view, this);
		// For example, a 72 px status bar at density 3.0 gives 72 + 168 = 240 px.
		final int height = ViewUtils.getStatusBarHeight() + ViewUtils.dp2px(mContext, 56);
		view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

		// Posted so that the logged height is read after layout has run.
		view.post(new Runnable() {
			@Override
			public void run() {
				NBFLog.d(TAG, "HeaderViewHeight: " + height + " view height: " + view.getHeight());
			}
		});
		mBackgroundIv = findViewById(R.id.hv_background);
		mLeftBtn = findViewById(R.id.hv_left_btn);
		// The inner buttons are disabled and not clickable so touches reach the enclosing layouts,
		// which carry the click listener.
		mLeftBtn.setEnabled(false);
		mLeftBtn.setClickable(false);
		mLeftRl = (RelativeLayout)findViewById(R.id.hv_left_rl);
		mLeftRl.setOnClickListener(this);
		mRightBtn = findViewById(R.id.hv_right_btn);
		mRightBtn.setEnabled(false);
		mRightBtn.setClickable(false);
		mRightImgBtn = findViewById(R.id.hv_right_img_btn);
		mRightRl = (RelativeLayout)findViewById(R.id.hv_right_rl);
		mRightRl.setOnClickListener(this);
		mRightIv = findViewById(R.id.hv_right_iv);
		// The right image has its own listener and is routed to onRightClick, like the right
		// container.
		mRightIv.setOnClickListener(this);
		mTitleRl = (RelativeLayout) findViewById(R.id.hv_title_rl);
		mTitleTv = findViewById(R.id.hv_title_tv);

		mTitleLeftIv = (ImageView) findViewById(R.id.hv_title_left_iv);
		mTitleRightIv = (ImageView) findViewById(R.id.hv_title_right_iv);
		mRightDot = (ImageView)findViewById(R.id.hv_right_dot);
	}

	/**
	 * 默认字体颜色 ,大小
	 */
	public void setTitle(String title){
		// An empty title is ignored, and the previous text stays.
		if(TextUtils.isEmpty(title)){
			return;
		}
		if(mTitleTv == null){
			return;
		}
		setTitle(title, TYPE_COMMON);
	}

	public TextView getTitleTv() {
		return mTitleTv;
	}

	public void setTitle(String title, int color, float textSize){
		if(TextUtils.isEmpty(title) || mTitleTv == null){
			return;
		}
		mTitleTv.setText(title);
		mTitleTv.setTextColor(color);
		mTitleTv.setTextSize(textSize);
	}

	public void setTitle(String title, @TYPE int type) {
		if (type == TYPE_COMMON) {
			// TYPE_COMMON uses a colour resource at 16; TextView.setTextSize with a float takes
			// sp.
			setTitle(title, mContext.getResources().getColor(823001265), DEFAULT_TITLE_SIZE);
		}
		// TYPE_KING uses 14 sp and a different colour, and also shows the two images beside the
		// title. It does nothing if either image is missing, and nothing here hides those images
		// again.
		if (type == TYPE_KING && mTitleLeftIv != null && mTitleRightIv != null) {
			setTitle(title, mHostContext.getResources().getColor(823001095), 14);
			mTitleLeftIv.setVisibility(View.VISIBLE);
			mTitleRightIv.setVisibility(View.VISIBLE);
		}
	}

	public void setTitleColor(int color){
		if(mTitleTv != null)
			mTitleTv.setTextColor(color);
	}
  
	public void setTitleVisibility(int state){
		if(mTitleRl != null)
			mTitleRl.setVisibility(state);
	}
	
	public void setLeftRes(int id){
		if(mLeftBtn != null)
			mLeftBtn.setImageDrawable(mContext.getResources().getDrawable(id));
	}

	public void setRightRes(int id){
		if(mRightBtn != null){
			// The same drawable goes to the text button's background and to the image button; the
			// null check covers only mRightBtn.
			mRightBtn.setBackground(mContext.getResources().getDrawable(id));
			mRightImgBtn.setImageResource(id);
		}
	}

	public void setRightImageEnable(boolean isImage){
		//是否是图片
		mRightBtn.setVisibility(isImage ? View.GONE : View.VISIBLE);
		mRightImgBtn.setVisibility(isImage ? View.VISIBLE : View.GONE);
	}

	public void setLeftEnabled(boolean enable){
		if(mLeftRl != null){
			mLeftRl.setEnabled(enable);
		}
	}
	
	public void setRightEnabled(boolean enable){
		if(mRightRl != null){
			mRightRl.setEnabled(enable);
		}
	}

	public Button getRightBtn() {
		return this.mRightBtn;
	}

	public RelativeLayout getRightRl(){
		return mRightRl;
	}

	public void setRightTextColor(int id){
		if(mRightBtn != null){
			 mRightBtn.setTextColor(id);
		}
	}
	
	public void setRightTextColor(ColorStateList color){
		if(mRightBtn != null){
			 mRightBtn.setTextColor(color);
		}
	}

	public void setRightTitle(int resId) {
		if (mRightBtn != null) {
			// A resource id of 0 clears the text instead of looking up a string.
			if (resId == 0) {
				mRightBtn.setText("");
			} else
				mRightBtn.setText(mContext.getResources().getString(resId));
		}
	}
	public void setRightTitle(String title){
		if(mRightBtn != null){
			mRightBtn.setText(title);
		}
	}

	public void shouldShowRightImageView(boolean shouldShowImage){
		// Toggles between the text button and the right image; the image button is left as it is.
		if(shouldShowImage){
			mRightBtn.setVisibility(View.GONE);
			mRightIv.setVisibility(View.VISIBLE);
		}else {
			mRightBtn.setVisibility(View.VISIBLE);
			mRightIv.setVisibility(View.GONE);
		}
	}

	public ImageView getRightIv(){
		return mRightIv;
	}


	public View getBackgroundView() {
		return mBackgroundIv;
	}

	public void setBackgroundIvColor(int color) {
		if (mBackgroundIv != null) {
			// Takes a colour resource id, unlike setBackgroundIvColorValue, which takes a colour
			// value.
			mBackgroundIv.setBackgroundColor(mContext.getResources().getColor(color));
		}
	}

	public void setBackgroundIvColorValue(int color) {
		if (mBackgroundIv != null) {
			mBackgroundIv.setBackgroundColor(color);
		}
	}

	public void setBackgroundIvRes(int id) {
		if (mBackgroundIv != null) {
			mBackgroundIv.setImageResource(id);
			// FIT_XY stretches the image to fill the background and ignores its aspect ratio.
			mBackgroundIv.setScaleType(ImageView.ScaleType.FIT_XY);
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id; with no listener set, clicks are only logged.
		if(v.getId() == R.id.hv_left_rl){
			NBFLog.d(TAG,"header left button click");
			if(mListener != null){
				mListener.onLeftClick(v);
			}
		} else if (v.getId() == R.id.hv_right_rl){
			NBFLog.d(TAG,"header right button click");
			if(mListener != null){
				mListener.onRightClick(v);
			}
		} else if(v.getId() == R.id.hv_right_iv){
			NBFLog.d(TAG,"header right imageview click");
			if(mListener != null){
				mListener.onRightClick(v);
			}
		}
	}
	
	public interface OnHeaderClickListener{
		void onLeftClick(View v);
		void onRightClick(View v);
	}

	public void setHeaderClickListener(OnHeaderClickListener listener){
		mListener = listener;
	}

	public ImageView getRightDot() {
		return mRightDot;
	}

}
