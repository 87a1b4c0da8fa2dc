/*
 * Hosts a Flutter page and can lay a share sheet over its content view. showFragment builds one
 * ShareFragment with empty video info and slides it into android.R.id.content. The fragment's
 * share click, the back key and onDestroy all go through dismissShareFragment, which removes the
 * sheet and clears the field. Because the field is cleared, the next showFragment builds a fresh
 * fragment, and the back key closes an open sheet before it leaves the page.
 */
package com.tencent.nbf.robot.ava.flutterrounter;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.tencent.nbf.basecore.link.IShareFragmentController;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.battlevideo.BattleVideoTools;
import com.tencent.nbf.robot.ava.battlevideo.ShareFragment;

import org.jetbrains.annotations.Nullable;

public class FlutterSharePageActivity extends FlutterPageActivity implements IShareFragmentController, ShareFragment.ShareCallback {
    protected ShareFragment shareFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onShareClicked() {
        dismissShareFragment();
    }

    @Override
    public void onShareResult(boolean success) {}

    public void showFragment() {
        if (shareFragment == null) {
            shareFragment = new ShareFragment();
            shareFragment.setShareArgs(this, new BattleVideoTools.VideoInfo("", "", "", ""), false, this, "", "");
        }
        // Guards against adding the same fragment twice when showFragment is called while the
        // sheet is already up.
        if (!shareFragment.isAdded()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.dialog_slide_up, R.anim.dialog_slide_down);
            transaction.add(android.R.id.content, shareFragment);
            transaction.commitAllowingStateLoss();
            // Runs the commit now, so isAdded is already true on a quick second call; otherwise
            // that call could add the fragment again.
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    private void dismissShareFragment() {
        if (shareFragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(shareFragment);
            transaction.commitAllowingStateLoss();
            // A null field tells onBackPressed that no sheet is open and makes showFragment build
            // a new one.
            shareFragment = null;
        }
    }

    @Override
    public void onBackPressed() {
        if (shareFragment != null) {
            dismissShareFragment();
        }else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // commitAllowingStateLoss lets the removal go through even after the state has been saved.
        dismissShareFragment();
    }
}
