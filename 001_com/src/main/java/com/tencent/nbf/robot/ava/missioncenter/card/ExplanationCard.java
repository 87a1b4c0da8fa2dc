/*
 * Builds the explanation card from its layout, recolours the leading characters of two description
 * texts that the layout already sets, and wires the confirm text to close the mission center
 * fragment. It reads no card data, so it shows the same content for any MissionCardData.
 */
package com.tencent.nbf.robot.ava.missioncenter.card;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.missioncenter.MissionCenterFragment;

public class ExplanationCard extends MissionCard {

    public ExplanationCard(MissionCenterFragment fragment, MissionCardData data, ViewGroup container) {
        super(fragment, data, container);
    }

    @Override
    public View createView() {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_explanation_card, this.container, false);
        TextView expView = (TextView) view.findViewById(R.id.tv_dec_experience);
        SpannableString expStyleStr = new SpannableString(expView.getText());
        ForegroundColorSpan expSpan = new ForegroundColorSpan(0xffc59f00);
        // The span covers characters 0 to 3 of the layout's text, so that text must be at least
        // four characters long or setSpan throws.
        expStyleStr.setSpan(expSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        expView.setText(expStyleStr);
        TextView scoreView = (TextView) view.findViewById(R.id.tv_dec_score);
        SpannableString scoreStyleStr = new SpannableString(scoreView.getText());
        ForegroundColorSpan scoreSpan = new ForegroundColorSpan(0xffc59f00);
        // The same rule applies here with six characters: a shorter score text makes setSpan
        // throw.
        scoreStyleStr.setSpan(scoreSpan, 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        scoreView.setText(scoreStyleStr);
        TextView confirmView = (TextView) view.findViewById(R.id.tv_confirm);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.closeFragment();
            }
        });
        return view;
    }
}
