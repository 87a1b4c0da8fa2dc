/*
 * Activity that inflates a layout holding the common card fragment and attaches a
 * DummyCardPresenter, so the fragment shows asset-backed sample cards.
 */
package com.tencent.nbf.robot.ava.leafdemo;

import android.os.Bundle;

import com.tencent.nbf.basecore.leaf.fragment.CommonCardFragment;
import com.tencent.nbf.robot.ava.R;
import com.tencent.plugin.pub.activity.BasePluginActivity;

public class TestCommonCardActivity extends BasePluginActivity {

    private CommonCardFragment cardFragment;

    private DummyCardPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_test_common_card);

        cardFragment = (CommonCardFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_common_card);

        presenter = new DummyCardPresenter();
        // The context is set before the presenter is handed to the fragment, so it is already
        // there if the fragment loads data straight away.
        presenter.setContext(this);
        cardFragment.setPresent(presenter);

    }
}
