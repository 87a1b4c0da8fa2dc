/*
 * Shows the failed-receive card, which closes the mission center fragment when the close icon or
 * the container around the card is tapped.
 */
package com.tencent.nbf.robot.ava.missioncenter.card;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.missioncenter.MissionCenterFragment;

public class ReceivedFailCard extends MissionCard {

    public ReceivedFailCard(MissionCenterFragment fragment, MissionCardData data, ViewGroup container) {
        super(fragment, data, container);
    }

    @Override
    public View createView() {
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(container.getContext()).inflate(R.layout.layout_received_fail_card, this.container, false);
        ImageView closeView = (ImageView) view.findViewById(R.id.iv_close);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.closeFragment();
            }
        };
        View root = view.findViewById(R.id.rl_root);
        // The empty listener makes the card body consume its own taps, so only taps outside it
        // reach the container's close listener.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // This listener is set on the shared container, so it stays there after this card is
        // replaced unless the next card sets its own.
        container.setOnClickListener(clickListener);
        closeView.setOnClickListener(clickListener);
        if (data != null) {
        }
        return view;
    }

}
