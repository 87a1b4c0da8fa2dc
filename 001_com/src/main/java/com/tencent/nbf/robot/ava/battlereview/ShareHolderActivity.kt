/*
 * Hosts a ShareFragment as an overlay and acts as its ShareCallback. onCreate reads the URL and
 * title from intent extras and wraps them in a VideoInfo. It then hands this to the fragment and
 * adds the fragment to rl_root with slide animations. A successful share result sends an
 * experience report, and a share click closes the activity.
 */
package com.tencent.nbf.robot.ava.battlereview

import android.os.Bundle
import com.tencent.nbf.robot.ava.R
import com.tencent.nbf.robot.ava.battlevideo.BattleVideoTools
import com.tencent.nbf.robot.ava.battlevideo.ShareFragment
import com.tencent.nbf.robot.ava.progress.ExperienceReporter
import com.tencent.plugin.pub.activity.BasePluginActivity

class ShareHolderActivity : BasePluginActivity(), ShareFragment.ShareCallback {

    /**
     * Created with the activity, so each activity instance owns one fragment.
     */
    private var shareFragment: ShareFragment = ShareFragment()

    override fun onShareResult(success: Boolean) {
        if (success) {
            val experienceReporter = ExperienceReporter()
            // A failed share reports nothing.
            experienceReporter.reportActionWithListener(22, this, null)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_share_holder)
        // Both stay empty when the matching extra is absent.
        var shareUrl: String = ""
        var shareTitle: String = ""
        if(intent.hasExtra("com.tencent.nuclearcore.BROWSER_URL")) {
            shareUrl = intent.getStringExtra("com.tencent.nuclearcore.BROWSER_URL")
        }
        if(intent.hasExtra("key_share_title")) {
            shareTitle = intent.getStringExtra("key_share_title")
        }
        val shareContent: String = "这是王者智能机器人给我专门做的赛后复盘报告"
        // The intent title goes into the constructor's third argument. The shareTitle property is
        // then overwritten with the fixed content text, so the two fields hold different strings.
        val shareData = BattleVideoTools.VideoInfo("", "", shareTitle, "").apply {
            this.shareUrl = shareUrl
            this.shareTitle = shareContent
        }
        shareFragment.setShareArgs(this, shareData,  false, this, "", "")
        shareFragment.setAddShareUrl(false)
        // Skips the add if the fragment is already attached, so it is never added twice.
        if(!shareFragment.isAdded) {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.setCustomAnimations(R.anim.dialog_slide_up, R.anim.dialog_slide_down)
            transaction.add(R.id.rl_root, shareFragment)
            transaction.commitAllowingStateLoss()
            // Runs the commit at once instead of on a later main-loop pass, so the fragment is
            // attached when onCreate returns.
            supportFragmentManager.executePendingTransactions()
        }
        setSwipeEnabled(false)
    }

    override fun onShareClicked() {
        // Closes the activity on any share click, whatever the share result turns out to be.
        finish()
    }
}
