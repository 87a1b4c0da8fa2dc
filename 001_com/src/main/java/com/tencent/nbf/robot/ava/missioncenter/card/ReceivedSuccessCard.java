/*
 * Shows the successful-receive card. It chooses its background by data.rewardType and fills two
 * texts from data.expText. Tapping the close icon or outside the card closes the mission center
 * fragment.
 */
package com.tencent.nbf.robot.ava.missioncenter.card;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.missioncenter.MissionCenterFragment;

public class ReceivedSuccessCard extends MissionCard {

    public ReceivedSuccessCard(MissionCenterFragment fragment, MissionCardData data, ViewGroup container) {
        super(fragment, data, container);
    }

    @Override
    public View createView() {
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(container.getContext()).inflate(R.layout.layout_received_success_card, this.container, false);
        ImageView closeView = (ImageView) view.findViewById(R.id.iv_close);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.closeFragment();
            }
        };
        View root = view.findViewById(R.id.rl_root);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        container.setOnClickListener(clickListener);
        closeView.setOnClickListener(clickListener);
        if (data != null) {
            // Only rewardType 1 and 3 change the background; any other value, including the
            // default -1, keeps the layout's own background.
            if (data.rewardType == 1) {
                view.findViewById(R.id.rl_root).setBackgroundResource(R.drawable.bg_successfully_received_battle_push);
            } else if (data.rewardType == 3) {
                view.findViewById(R.id.rl_root).setBackgroundResource(R.drawable.bg_successfully_received_battle_list);
            }
            if (!TextUtils.isEmpty(data.expText)) {
                TextView signInText = (TextView) view.findViewById(R.id.tv_sign_in_card);
                TextView expText = (TextView) view.findViewById(R.id.tv_exp_add);
                // split takes a regular expression, so the bar is escaped; "A|B" puts A in the exp
                // view and B in the sign-in view.
                String[] expTextStrArr = data.expText.split("\\|");
                // Any other count leaves both texts as the layout set them: "A", "A|B|C" and "A|"
                // all fail, the last because split drops trailing empty strings.
                if (expTextStrArr.length == 2) {
                    signInText.setText(expTextStrArr[1]);
                    expText.setText(expTextStrArr[0]);
                }
            }
        }
        return view;
    }

}
