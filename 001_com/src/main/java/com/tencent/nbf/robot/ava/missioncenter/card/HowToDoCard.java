/*
 * Builds the how-to card. The first string of data.explain.texts becomes the title, and every
 * later string is added as its own TextView below it, alternating between two styles. The confirm
 * listener is wired before any data check, so the card can still be closed when the data is
 * missing and the layout is shown unchanged.
 */
package com.tencent.nbf.robot.ava.missioncenter.card;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.nbf.basecore.utils.ViewUtils;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.missioncenter.MissionCenterFragment;

import java.util.ArrayList;

public class HowToDoCard extends MissionCard {

    public HowToDoCard(MissionCenterFragment fragment, MissionCardData data, ViewGroup container) {
        super(fragment, data, container);
    }

    @Override
    public View createView() {
        LinearLayout view = (LinearLayout) LayoutInflater.from(container.getContext()).inflate(R.layout.layout_how_to_do_card, this.container, false);
        TextView confirmView = (TextView) view.findViewById(R.id.tv_confirm);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.closeFragment();
            }
        });

        // With no data, no explain, no texts or an empty list, the bare layout is returned and no
        // title or tips are set.
        if (data == null || data.explain == null || data.explain.texts == null || data.explain.texts.isEmpty()) {
            return view;
        }
        TextView titleView = (TextView) view.findViewById(R.id.tv_title);
        titleView.setText(data.explain.texts.get(0));

        boolean isFirstTips = true;
        ArrayList<String> tips = data.explain.texts;
        // A single string fills only the title; tips start at index 1.
        if (tips.size() >= 2) {
            // Tips are inserted as children from position 1 onward, and the index grows by one
            // each time. They therefore keep list order and sit after child 0, ahead of the
            // children the layout already had there; for example, three tips land at positions 1,
            // 2 and 3.
            int addIndex = 1;
            for (int i = 1; i < tips.size(); i++) {
                String tip = tips.get(i);
                TextView tipView = new TextView(container.getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Tips alternate in style. texts[1], [3], … are plain lines whose first four
                // characters (or all of them, if shorter) are black. texts[2], [4], …
                // are boxed and highlighted.
                if (isFirstTips) {
                    tipView.setGravity(Gravity.CENTER);
                    tipView.setTextColor(0xb3000000);
                    tipView.setTextSize(14);
                    SpannableString spannableString = new SpannableString(tip);
                    ForegroundColorSpan span = new ForegroundColorSpan(0xff000000);
                    // Math.min keeps the span inside short tips, so a two-character tip is
                    // coloured whole instead of throwing.
                    spannableString.setSpan(span, 0, Math.min(4, tip.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tipView.setText(spannableString);
                    lp.topMargin = ViewUtils.dp2px(container.getContext(), 17);
                } else {
                    tipView.setGravity(Gravity.CENTER);
                    tipView.setBackgroundResource(R.drawable.bg_how_to_do);
                    tipView.setTextColor(0xffc59f00);
                    tipView.setTextSize(14);
                    tipView.setText(tip);
                    lp.topMargin = ViewUtils.dp2px(container.getContext(), 7);
                }
                view.addView(tipView, addIndex, lp);
                addIndex++;
                isFirstTips = !isFirstTips;
            }
        }
        return view;
    }
}
