/*
 * Shows the gold reward card with the signed-in user's avatar and a code-styled name, plus a
 * confirm action that closes the mission center fragment. User data comes from NBFAuth.getUserInfo
 * when the view is created; when it is null, the layout's defaults stay. An exposure event is
 * reported each time createView runs, and the caching in MissionCard.getView limits that to once
 * per card instance.
 */
package com.tencent.nbf.robot.ava.missioncenter.card;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.nbf.basecore.api.auth.NBFAuth;
import com.tencent.nbf.basecore.api.imageloader.NBFImageLoader;
import com.tencent.nbf.basecore.jce.BizUserInfo;
import com.tencent.nbf.basecore.log.NBFSTReport;
import com.tencent.nbf.basecore.view.shimmer.ShimmerFrameLayout;
import com.tencent.nbf.basecore.view.shimmer.ShimmerFrameLayoutUtils;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.missioncenter.MissionCenterFragment;

public class GoldRewardCard extends MissionCard {
    /**
     * This field is set only once createView has run; before that it is null.
     */
    private TextView nameView;

    public GoldRewardCard(MissionCenterFragment fragment, MissionCardData data, ViewGroup container) {
        super(fragment, data, container);
    }

    @Override
    public View createView() {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_gold_reward, this.container, false);
        ImageView userHeadIcon = (ImageView) view.findViewById(R.id.iv_header);

        ShimmerFrameLayout nameLayout = (ShimmerFrameLayout) view.findViewById(R.id.fl_user_name);
        ShimmerFrameLayoutUtils.initShimmerFrameLayout(nameLayout);

        nameView = (TextView) view.findViewById(R.id.tv_user_name);

        BizUserInfo userInfo = NBFAuth.getUserInfo();
        if (userInfo != null) {
            String userHeadIconUrl = userInfo.url;
            // An empty avatar URL skips loading, so the layout's own image is kept.
            if (!TextUtils.isEmpty(userHeadIconUrl)) {
                NBFImageLoader.load(userHeadIconUrl, null, null, null, userHeadIcon, null, true);
            }

            String userName = userInfo.name;
            // The name styling is applied whenever user info exists, even if the name itself is
            // empty and the layout's text stays.
            nameView.setTextSize(18);
            nameView.setTextColor(0xffc59f00);
            nameView.setMaxEms(10);
            nameView.setGravity(Gravity.CENTER);
            nameView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
            if (!TextUtils.isEmpty(userName)) {
                nameView.setText(userName);
            }
        }

        TextView confirmView = (TextView) view.findViewById(R.id.tv_confirm);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.closeFragment();
            }
        });

        // reportPage and reportSource come from setReportParams, so that must be called before the
        // first getView or both are reported as null.
        NBFSTReport.reportAction(reportPage, reportSource, "", "golden_nickname_exposure", null, new String[0]);

        return view;
    }

    @Override
    public void onHide() {
        super.onHide();
    }

    @Override
    public void onShow() {
        super.onShow();
    }

}
