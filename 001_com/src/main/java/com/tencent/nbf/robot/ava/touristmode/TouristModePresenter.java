/*
 * Decides which tourist panel a container shows for one role each time refresh runs. It shows the
 * countdown while the role's end time lies in the future and the unqualified panel once it has
 * passed. It shows neither when the user is not a tourist. Each panel is created lazily, added to
 * the container, and tracked by a flag plus a reference; hiding it removes the view and clears
 * both. When the countdown ends, onCountdownFinished swaps in the unqualified panel. Call
 * setPageIds before refresh, because the ids are copied into each panel when it is created.
 */
package com.tencent.nbf.robot.ava.touristmode;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.nbf.basecore.log.NBFSTReport;
import com.tencent.nbf.basecore.utils.RoleUtils;

public class TouristModePresenter implements CountdownView.CountdownListener {
  private Activity activity;
  private int roleId;
  private RelativeLayout container;
  /**
   * Each flag is true exactly while its view is added to the container; the show and hide methods
   * keep the flag and the reference in step.
   */
  private boolean countdownShown = false;
  private boolean unqualifiedShown = false;
  private CountdownView countdownView;
  private UnqualifiedExperienceView unqualifiedView;

  public TouristModePresenter(Activity activity, int roleId, RelativeLayout container) {
    this.activity = activity;
    this.roleId = roleId;
    this.container = container;
  }

  /**
   * Set on the first exposure, so later refreshes never report again, even after the panel is
   * removed and added back.
   */
  private boolean qualExposureReported = false;
  private boolean countdownExposureReported = false;
  private String prePageId = "";
  private String pageId = "";

  public void setPageIds(String pageId, String prePageId) {
    this.pageId = pageId;
    this.prePageId = prePageId;
  }

  /**
   * Only stops the timer and leaves the view in the container; a later refresh restarts it through
   * showCountdown.
   */
  public void pauseCountdown(){
    if (countdownShown && countdownView != null) {
      countdownView.cancelCountdown();
    }

  }
  /**
   * Changes visibility only; the views stay attached and the flags are unchanged, so isShowing
   * still returns true while they are hidden.
   */
  public void hideViews(){
    if (countdownShown && countdownView != null) {
      countdownView.setVisibility(View.GONE);
    }
    if (unqualifiedShown && unqualifiedView != null) {
      unqualifiedView.setVisibility(View.GONE);
    }
  }
  public void showViews(){
    if (countdownShown && countdownView != null) {
      countdownView.setVisibility(View.VISIBLE);
    }
    if (unqualifiedShown && unqualifiedView != null) {
      unqualifiedView.setVisibility(View.VISIBLE);
    }
  }

  public void refresh() {
    if (RoleUtils.isTourist()) {
      long endTime = TouristTaskStrategy.getInstance().getEndTime(roleId);
      // The end time is in seconds. For example, endTime 100 with now at 99,000 ms leaves 1,000
      // ms, so the countdown shows. An end time of 0 or less, or one already past, leads to the
      // unqualified panel.
      if (endTime > 0 && (endTime * 1000 - System.currentTimeMillis()) > 0) {

        if (!countdownExposureReported) {
          countdownExposureReported = true;
          NBFSTReport.reportAction(prePageId, pageId, "",
              "guest_popup_ad_exposure", null);
        }
        // show countdown
        showCountdown();
        // Removing the other panel keeps at most one of the two panels in the container.
        hideUnqualified();
      } else {
        if (!qualExposureReported) {
          qualExposureReported = true;
          NBFSTReport.reportAction(prePageId, pageId, "",
              "guest_get_qual_exposure", null);
        }
        //show unqualified
        showUnqualified();
        hideCountdown();
      }

    } else {
      hideUnqualified();
      hideCountdown();
    }
  }

  private void showCountdown() {
    // The view is built only once; repeat calls skip creation but still fall through to restart
    // the timer.
    if (!countdownShown && countdownView == null) {
      countdownView = new CountdownView(activity);
      countdownView.setRoleId(roleId);
      countdownView.setListener(this);
      countdownView.setPageIds(pageId, prePageId);
      container.addView(countdownView);
      countdownShown = true;
    }
    // Runs on every call, so each refresh restarts the countdown and recomputes the remaining
    // time.
    countdownView.startCountdown();
  }

  private void hideCountdown() {
    if (countdownShown && countdownView != null) {
      // Cancels, removes and clears the reference, so the next showCountdown builds a fresh view.
      countdownView.cancelCountdown();
      container.removeView(countdownView);
      countdownShown = false;
      countdownView = null;
    }
  }

  private void hideUnqualified() {
    if (unqualifiedShown && unqualifiedView != null) {
      container.removeView(unqualifiedView);
      unqualifiedView = null;
      unqualifiedShown = false;
    }
  }

  private void showUnqualified() {
    if (!unqualifiedShown && unqualifiedView == null) {
      unqualifiedView = new UnqualifiedExperienceView(activity);
      unqualifiedView.setPageIds(pageId, prePageId);
      container.addView(unqualifiedView);
      // Called after addView; the role id doubles as the tip type that chooses the message.
      unqualifiedView.setTipType(roleId);
      unqualifiedShown = true;
    }
  }

  public boolean isShowing() {
    return countdownShown || unqualifiedShown;
  }

  @Override
  public void onCountdownFinished() {
    // Called from the timer's finish. It removes the countdown view, then adds the unqualified
    // panel unless that panel is already shown.
    hideCountdown();
    showUnqualified();
  }
}
