/*
 * Shows a bottom-anchored, full-width panel of manual permission steps, filled from Intent extras:
 * up to four step texts and up to three step images. The activity finishes at once when neither
 * list is supplied. The positive button may resume the flow in SpecialPermissionManager, the
 * negative button cancels the pending request, and a tap on the outer layout only closes the
 * panel. Permission type 6 leaves a single acknowledge button.
 */
package com.tencent.ngg.permission.specialpermission.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tencent.ngg.permission.R;
import com.tencent.ngg.permission.specialpermission.SpecialPermissionManager;
import com.tencent.ngg.permission.specialpermission.view.TXImageView;
import com.tencent.ngg.utils.Logger2;

import java.util.ArrayList;

/**
 * 手动授权提示界面
 */
public class PermissionGuideActivity extends Activity {
  public static final String TAG = PermissionGuideActivity.class.getSimpleName();

  public static final String KEY_GUIDE_TEXT = "guide_text";
  public static final String KEY_GUIDE_IMAGE = "guide_image";
  public static final String KEY_GUIDE_PERMISSION_TYPE = "permission_type";

  private TextView mPositiveBtn = null;
  private View mNegativeBtn = null;//退出引导界面按钮

  //引导步骤文案
  private TextView mStep1Text;
  private TextView mStep2Text;
  private TextView mStep3Text;
  private TextView mStep4Text;

  //引导步骤图片
  private TXImageView mStep1Img;
  private TXImageView mStep2Img;
  private TXImageView mStep3Img;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must run before setContentView, because Android rejects requestWindowFeature once content
    // has been added.
    requestFullScreen();
    setContentView(R.layout.permission_guide_activity);

    // Copies the current window attributes, so only gravity and size change. The window sits at
    // the bottom, spans the full width and is only as tall as its content.
    WindowManager.LayoutParams attributes = new WindowManager.LayoutParams();
    attributes.copyFrom(getWindow().getAttributes());

    attributes.gravity = Gravity.BOTTOM;
    attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
    attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    getWindow().setAttributes(attributes);

    mStep1Text = (TextView) findViewById(R.id.guide_step1_text);
    mStep2Text = (TextView) findViewById(R.id.guide_step2_text);
    mStep3Text = (TextView) findViewById(R.id.guide_step3_text);
    mStep4Text = (TextView) findViewById(R.id.guide_step4_text);

    mStep1Img = (TXImageView) findViewById(R.id.guide_step1_img);
    mStep2Img = (TXImageView) findViewById(R.id.guide_step2_img);
    mStep3Img = (TXImageView) findViewById(R.id.guide_step3_img);

    Bundle extra = getIntent().getExtras();
    // An empty list still passes this check. Only a missing bundle, or both lists absent, ends the
    // activity.
    if (extra == null || (extra.getStringArrayList(KEY_GUIDE_TEXT) == null && extra.getStringArrayList(KEY_GUIDE_IMAGE) == null)) {
      Logger2.logErrorTagged(TAG, "PermissionGuideActivity >> 参数错误！！ extra=" + extra);
      finish();
      return;
    }

    ArrayList<String> guide_text = extra.getStringArrayList(KEY_GUIDE_TEXT);
    ArrayList<String> guide_image = extra.getStringArrayList(KEY_GUIDE_IMAGE);
    // Defaults to -1 when the key is absent, so the type-6 branch below is skipped.
    final int permission_type = extra.getInt(KEY_GUIDE_PERMISSION_TYPE, -1);
    // Fills text slots in order and ignores entries past the fourth. For example, a two-item list
    // makes only step 1 and step 2 visible.
    if (guide_text != null) {
      if (guide_text.size() > 0) {
        mStep1Text.setText(guide_text.get(0));
        mStep1Text.setVisibility(View.VISIBLE);
      }
      if (guide_text.size() > 1) {
        mStep2Text.setText(guide_text.get(1));
        mStep2Text.setVisibility(View.VISIBLE);
      }
      if (guide_text.size() > 2) {
        mStep3Text.setText(guide_text.get(2));
        mStep3Text.setVisibility(View.VISIBLE);
      }
      if (guide_text.size() > 3) {
        mStep4Text.setText(guide_text.get(3));
        mStep4Text.setVisibility(View.VISIBLE);
      }
    }

    // Each image keeps its own slot, and null or empty entries are skipped without shifting the
    // others. For example, ["", url] shows only the step 2 image.
    if(guide_image != null) {
      if (guide_image.size() > 0 && !TextUtils.isEmpty(guide_image.get(0))) {
        mStep1Img.loadImage(guide_image.get(0),-1);
        mStep1Img.setVisibility(View.VISIBLE);
      }
      if (guide_image.size() > 1 && !TextUtils.isEmpty(guide_image.get(1))) {
        mStep2Img.loadImage(guide_image.get(1),-1);
        mStep2Img.setVisibility(View.VISIBLE);
      }
      if (guide_image.size() > 2 && !TextUtils.isEmpty(guide_image.get(2))) {
        mStep3Img.loadImage(guide_image.get(2),-1);
        mStep3Img.setVisibility(View.VISIBLE);
      }
    }

    mPositiveBtn = (TextView) findViewById(R.id.positive_btn);
    mNegativeBtn = findViewById(R.id.negative_btn);

    mPositiveBtn.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        Logger2.logInfoTagged(TAG, "PermissionGuideActivity >> mPositiveBtn clicked");
        // The manager is resumed only when shouldShowGuide returns true. The activity closes in
        // either case.
        if (SpecialPermissionManager.getInstance().shouldShowGuide()) {
          SpecialPermissionManager.getInstance().onResume(PermissionGuideActivity.this);
        }
        PermissionGuideActivity.this.finish();
      }
    });

    mNegativeBtn.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        Logger2.logInfoTagged(TAG, "PermissionGuideActivity >> mNegativeBtn clicked");
        // Cancels the pending permission request before closing, unlike the other two close paths.
        SpecialPermissionManager.getInstance().cancelPermissionRequest();
        PermissionGuideActivity.this.finish();
      }
    });

    // 权限类型为 6 时，隐藏退出按钮，确认按钮换成"我知道了"
    if (permission_type == 6) {
      mNegativeBtn.setVisibility(View.GONE);
      mPositiveBtn.setText("我知道了");
    }

    // Closes the panel without cancelling or resuming anything in SpecialPermissionManager.
    findViewById(R.id.big_window_layout).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Logger2.logInfoTagged(TAG, "PermissionGuideActivity >> big_window_layout clicked");
        PermissionGuideActivity.this.finish();
      }
    });
  }

  /**
   * 设置全屏
   */
  protected void requestFullScreen() {
    // A failure here is caught and printed, so onCreate continues even without the no-title
    // feature.
    try {
      requestWindowFeature(Window.FEATURE_NO_TITLE);
    } catch (Exception e) {
      e.printStackTrace();
    }

    /** 去掉Activity上面的状态栏 */
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    // Clearing the force-not-fullscreen flag lets the fullscreen flag set above take effect.
    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }
}
