/*
 * Shows the sign-in card, whose icon and message depend on data.signInDays, with one format for
 * days up to 13 and another beyond. Tapping the close icon or outside the card body closes the
 * mission center fragment. With null data the layout is shown unchanged.
 */
package com.tencent.nbf.robot.ava.missioncenter.card;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.missioncenter.MissionCenterFragment;

public class SignInCard extends MissionCard {

    public SignInCard(MissionCenterFragment fragment, MissionCardData data, ViewGroup container) {
        super(fragment, data, container);
    }

    @Override
    public View createView() {
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(container.getContext()).inflate(R.layout.layout_sign_in_card, this.container, false);
        ImageView closeView = (ImageView) view.findViewById(R.id.iv_close);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.closeFragment();
            }
        };
        View root = view.findViewById(R.id.rl_root);
        // The empty listener keeps taps on the card body from reaching the container's close
        // listener.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        container.setOnClickListener(clickListener);
        closeView.setOnClickListener(clickListener);
        if (data != null) {
            TextView signInText = (TextView) view.findViewById(R.id.tv_sign_in_card);
            ImageView expIcon = (ImageView) view.findViewById(R.id.iv_exp_add);

            // Day 1 shows the exp_add_3 icon; every other day up to 13 shows exp_add_6. For
            // example, signInDays 3 gives remain 4 in the message, and 9 gives 5 (to day 14).
            if (data.signInDays <= 13) {
                // At a multiple of seven the remainder is 0, so remain is 7 and not 0: signInDays
                // 7 gives 7, and 0 also gives 7.
                int remain = 7 - data.signInDays % 7;
                if (data.signInDays == 1) {
                    expIcon.setImageResource(R.drawable.icon_alert_exp_add_3);
                } else {
                    expIcon.setImageResource(R.drawable.icon_alert_exp_add_6);
                }
                // The string takes the day count and then remain as its two format arguments.
                signInText.setText(signInText.getContext().getString(R.string.mission_center_sign_in, data.signInDays, remain));
            } else {
                signInText.setText(signInText.getContext().getString(R.string.mission_center_sign_in_8, data.signInDays));
                expIcon.setImageResource(R.drawable.icon_alert_exp_add_8);
            }
        }

        return view;
    }
}
