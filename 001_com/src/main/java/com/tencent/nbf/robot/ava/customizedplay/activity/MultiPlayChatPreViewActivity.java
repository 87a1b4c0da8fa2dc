/*
 * Shows a preview page for multi-robot conversations, with a header whose back button finishes the
 * activity and a bottom box labelled for submission. On create it logs the multi-bot words stored
 * for content type 1 in PlayContentManager.
 */
package com.tencent.nbf.robot.ava.customizedplay.activity;

import android.os.Bundle;
import android.view.View;

import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.customizedplay.PlayContentManager;
import com.tencent.nbf.robot.ava.customizedplay.view.CustomizedPlayBottomBox;
import com.tencent.nbf.robot.ava.view.HeaderView;

public class MultiPlayChatPreViewActivity extends BaseCustomizedPlayActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_play_chat_preview);

        initHeader();
        initBottomBox();
        initReserved();
        // Reads type 1 content, the same type MultiPlayAddAnswerActivity saves into when its
        // answerType is 1.
        NBFLog.d("devuser", PlayContentManager.getInstance().getContent(1).getMultiBotWords().toString());

    }

    private void initReserved() {
    }

    private void initHeader() {
        HeaderView header = (HeaderView) findViewById(R.id.hv_customized_play);
        header.setTitle("对话预览", 2);
        header.setLeftRes(R.drawable.ic_back);
        header.setHeaderClickListener(new HeaderView.OnHeaderClickListener() {
            @Override
            public void onLeftClick(View view) {
                // Back only finishes the activity; nothing is saved or changed here.
                finish();
            }

            @Override
            public void onRightClick(View view) {
            }
        });
    }

    private void initBottomBox() {

        CustomizedPlayBottomBox bottomBox = (CustomizedPlayBottomBox) findViewById(R.id.bb_customized_play);
        bottomBox.setText("提交");
        bottomBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
}
