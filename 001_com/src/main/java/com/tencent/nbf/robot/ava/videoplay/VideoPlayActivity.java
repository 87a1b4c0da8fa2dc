/*
 * Shows one video in a full-screen activity: onCreate inflates the layout, adds a new VideoPlayer
 * to the root view and starts playback, and onDestroy stops and then releases that same player.
 */
package com.tencent.nbf.robot.ava.videoplay;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.lanmezo.android.lib.video.VideoPlayer;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.robot.ava.R;
import com.tencent.plugin.pub.activity.BasePluginActivity;

public class VideoPlayActivity extends BasePluginActivity {
	private VideoPlayer player;

	@Override protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NBFLog.i("VideoPlayActivity", "[video] onCreate ---------->");

		setContentView(R.layout.activity_video_play);
		String videoUrl = getIntent().getStringExtra("video_url");
		player = new VideoPlayer(this);
		ViewGroup viewGroup = (ViewGroup) findViewById(R.id.root_view);
		// root_view must exist in activity_video_play, or the cast result is null and addView
		// throws.
		viewGroup.addView(player);
		player.setDataSource("http://video.example/sample.f0.mp4");
		player.start(0L, true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// A failing stop is only logged, so release below still runs.
			player.stop(false);
		} catch (Exception e) {
			NBFLog.w("VideoPlayActivity", "[video] stop video player ex: " + e.getMessage());
		}
		player.release();
	}
}
