/*
 * A panel telling a tourist that a role's experience is not yet available. Its confirm button
 * sends a click report and opens the mission center through LinkUtils; the caller supplies the
 * page ids and picks the message with setTipType.
 */
package com.tencent.nbf.robot.ava.touristmode;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.nbf.basecore.link.LinkUtils;
import com.tencent.nbf.basecore.log.NBFSTReport;
import com.tencent.nbf.basecore.utils.DoubleClickUtils;
import com.tencent.nbf.robot.ava.R;

public class UnqualifiedExperienceView extends RelativeLayout {
  private String prePageId = "";
  private String pageId = "";

  public UnqualifiedExperienceView(Context context) {
    super(context);
    initView(context);
  }

  public UnqualifiedExperienceView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  public UnqualifiedExperienceView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  private void initView(Context context) {
    inflate(context, R.layout.layout_tourist_unqualified, this);

    findViewById(R.id.tv_confirm).setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // Fast repeated taps are ignored, so the report and the navigation run only once.
        if (DoubleClickUtils.isFastDoubleClick()) {
          return;
        }
        NBFSTReport.reportAction(prePageId, pageId, "", "guest_popup_ad_click", null);
        LinkUtils.linkToMissionCenter(v.getContext(), null);
      }
    });
  }

  public void setPageIds(String pageId, String prePageId) {
    this.pageId = pageId;
    this.prePageId = prePageId;
  }

  /**
   * Only types 1, 2 and 3 have a message; any other value sets the text to empty.
   * TouristModePresenter passes its role id here.
   */
  public void setTipType(int type) {
    String tipTxt = "";
    if (type == 1) {
      tipTxt = "暂未获得战中陪伴体验资格";
    } else if (type == 2) {
      tipTxt = "暂未获得赛后视频体验资格";
    } else if (type == 3) {
      tipTxt = "暂未获得赛后复盘体验资格";
    }
    ((TextView) findViewById(R.id.tv_dec)).setText(tipTxt);
  }
}
