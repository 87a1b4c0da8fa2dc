/*
 * Main screen that hosts a Unity surface with a voice card overlaid on it. It also drives speech
 * recognition and a set of test actions. Recording starts either from a click on the card or from
 * a speech task submitted through the Unity task manager. ASR listener callbacks post to the main
 * handler to update the card's text and animation. onStart checks for a self-update and shows a
 * dialog when one is reported. The listener is registered in onCreate and removed in onDestroy.
 */
package com.tencent.nbf.aimda;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.aimda.view.UpdateDialog;
import com.tencent.nbf.aimda.view.VoiceCard;
import com.tencent.nbf.basecore.api.asr.ASRListener;
import com.tencent.nbf.basecore.api.asr.NBFASR;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.network.INBFNetworkCallback;
import com.tencent.nbf.basecore.api.selfupdate.INBFCheckSUCallback;
import com.tencent.nbf.basecore.api.selfupdate.NBFSelfUpdate;
import com.tencent.nbf.basecore.api.selfupdate.NBFSelfUpdateInfo;
import com.tencent.nbf.basecore.utils.HandlerUtils;
import com.tencent.nbf.basecore.utils.NBFTemporaryThreadManager;
import com.tencent.nbf.pluginframework.bridge.tts.TtsPlayer;
import com.tencent.nbf.unitycore.CUnitySurface;
import com.tencent.nbf.unitycore.UniuniBridge;
import com.tencent.nbf.unitycore.task.ISpeechActionTask;
import com.tencent.phone.trbt.R;

import java.util.List;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

	private static final String ASR_TAG = "MainActivity_ASR";
	private static final String TAG = "MainActivity";
	private Context mContext;
	private CUnitySurface cUnitySurface;
	private VoiceCard mVoiceCard = null;

	private volatile boolean isRecording = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ad);

		findViewById(R.id.l4).setOnClickListener(this);
		mContext = this;

		// Logs after 500 ms as a check that the temporary thread manager runs queued work.
		NBFTemporaryThreadManager.getInstance().startDelayed(new Runnable() {
			@Override
			public void run() {
				NBFLog.d(TAG, "NBFTemporaryThreadManager is work well......");
			}
		}, 500);

		ViewGroup cUnitySurfaceView = (ViewGroup) findViewById(R.id.n);

		cUnitySurface = new CUnitySurface(this);

		// -1 is MATCH_PARENT for both dimensions. Index 0 puts the surface beneath the container's
		// other children, so the voice card added later draws on top of it.
		cUnitySurfaceView.addView(cUnitySurface, 0, new ViewGroup.LayoutParams(-1, -1));

		cUnitySurface.requestUSFocus();

		// mASRListenerImpl is a field initializer, so it already exists here. The same instance
		// must be passed to removeListener in onDestroy.
		NBFASR.addListener(mASRListenerImpl);

		mVoiceCard = new VoiceCard(this, this);
		mVoiceCard.getVoiceView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doVoiceOnClick();
			}
		});
		cUnitySurfaceView.addView(mVoiceCard);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Runs on every start, so returning to this screen can check for an update and show the
		// dialog again.
		checkUpdate();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.l4:
				testGetSettingByNetwork();
				break;
			case R.id.ek://imageloader
				Intent intent = new Intent(this , ImageLoaderTestActivity.class);
				startActivity(intent);
				break;

			case R.id.lv:
				// Playback is started off the main thread. The null check covers the bridge having
				// no player yet, in which case nothing is played.
				new Thread(new Runnable() {
					@Override
					public void run() {
						NBFLog.d(TAG, "play");

						TtsPlayer nbfTtsPlayer = UniuniBridge.getInstance().getTtsPlayer();

						if (nbfTtsPlayer != null)
							nbfTtsPlayer.play("uni uni 需要我帮忙吗？uni uni 需要我帮忙吗？uni uni 需要我帮忙吗？uni uni 需要我帮忙吗？uni uni 需要我帮忙吗？uni uni 需要我帮忙吗？");
					}
				}).start();

				break;

			case R.id.ik:

				// The type is set on the shared task object before each submit. The task's Start
				// then begins recording.
				mASRtask.SetType(0);
				UniuniBridge.getInstance().getsTaskMangerUnityInterface().submitTask(mASRtask);

				break;

		}
	}

	/**
	 * Only Start does any work. It posts to the main handler so the card animation and
	 * NBFASR.startRecord run on the UI thread, whatever thread the task manager calls it from.
	 */
	private ISpeechActionTask mASRtask = new ISpeechActionTask() {

		@Override
		public void Start(com.tencent.nbf.unitycore.task.ISpeechActionTask.TParam taskparam) {

			HandlerUtils.getMainHandler().post(new Runnable() {
				@Override
				public void run() {
					mVoiceCard.setAnimationState(VoiceCard.VoiceAnimationState.VOICE_ANIMATION_STATE_START);
					NBFASR.startRecord();
				}
			});

		}

		@Override
		public void Abandon(String arg0) {
		}

		@Override
		public void Pause(String arg0) {

		}

		@Override
		public void Resume(String arg0) {
		}

		@Override
		public void Stop(String arg0) {
		}

	};

	private void testGetSettingByNetwork() {
		new INBFNetworkCallback() {
			@Override
			public void onRequestSuccess(int seq, List<Pair<JceStruct, JceStruct>> response) {

				// A success with a null response shows nothing, while every failure shows its seq
				// and error code.
				if (response != null) {
					MessageUtils.show(MainActivity.this, "onRequestSuccess", "seq = " + seq + ", response.size = " + response.size());
				}
			}

			@Override
			public void onRequestFailed(int seq, int errorCode, List<Pair<JceStruct, JceStruct>> response) {
				MessageUtils.show(MainActivity.this, "onRequestFailed", "seq = " + seq + ", errorCode = " + errorCode);
			}
		};

	}

	@Override
	protected void onDestroy() {
		// Unregistering before teardown stops later ASR callbacks from posting card updates for a
		// destroyed activity.
		NBFASR.removeListener(mASRListenerImpl);
		super.onDestroy();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Forwards each window focus change to the Unity surface.
		cUnitySurface.USWindowFocusChanged(hasFocus);
	}


	/**
	 * Maps ASR events onto the voice card. Text results update the input, and a final result, a
	 * failure or a silent timeout hide the card. A stop-record event switches the card to the
	 * circle state, while a total timeout only logs and a TTS finish does nothing.
	 */
	private class VoiceAsrListener implements ASRListener{

		@Override
		public void handleASRSuccessed(final String requestID, final boolean isEnd, final String msgText, String rspMsg, byte[] records) {
			// The parameters used in the posted Runnable are final so it can capture them. rspMsg
			// is only logged, and records is not used.
			NBFLog.d(ASR_TAG, "requestId:" + requestID + " isEnd:" + isEnd + " msgText:" + msgText + " rspMsg:" + rspMsg);

			HandlerUtils.getMainHandler().post(new Runnable() {
				@Override
				public void run() {
					// Partial results arrive with isEnd false and only refresh the text. The
					// result with isEnd true also sets the disappear animation.
					mVoiceCard.setVoiceInput(msgText);//更新文本

					if (isEnd) {
						mVoiceCard.setAnimationState(VoiceCard.VoiceAnimationState.VOICE_ANIMATION_STATE_DISAPPEAR);
					}
				}
			});

		}

		@Override
		public void handleASRFailed(String requestID, int errorCode) {

			NBFLog.d(ASR_TAG, "requestId:" + requestID + " errorCode:" + errorCode);

			HandlerUtils.getMainHandler().post(new Runnable() {
				@Override
				public void run() {
					mVoiceCard.setAnimationState(VoiceCard.VoiceAnimationState.VOICE_ANIMATION_STATE_DISAPPEAR);
				}
			});
		}

		@Override
		public void handleASRSilentTimeOut() {

			NBFLog.d(ASR_TAG, "handleASRSilentTimeOut");

			HandlerUtils.getMainHandler().post(new Runnable() {
				@Override
				public void run() {
					mVoiceCard.setAnimationState(VoiceCard.VoiceAnimationState.VOICE_ANIMATION_STATE_DISAPPEAR);
				}
			});
		}

		@Override
		public void handleASRTotalTimeOut() {
			NBFLog.d(ASR_TAG, "handleASRTotalTimeOut");
		}

		@Override
		public void handleASRStopRecord() {

			NBFLog.d(ASR_TAG, "handleASRStopRecord");

			// Cleared before the UI update is posted, so the flag changes even if the posted
			// Runnable runs later.
			isRecording = false;

			HandlerUtils.getMainHandler().post(new Runnable() {
				@Override
				public void run() {
					mVoiceCard.setAnimationState(VoiceCard.VoiceAnimationState.VOICE_ANIMATION_STATE_CIRCLE);
				}
			});

		}

		@Override
		public void handleTTSFinished(boolean succ, byte[] records) {

		}

	}


	private VoiceAsrListener mASRListenerImpl = new VoiceAsrListener();

	/**
	 * 单击
	 */
	private void doVoiceOnClick() {
		// Same two steps as the task's Start, but called directly because click handlers already
		// run on the main thread.
		mVoiceCard.setAnimationState(VoiceCard.VoiceAnimationState.VOICE_ANIMATION_STATE_START);
		NBFASR.startRecord();
	}

	private void checkUpdate() {
		//检查app更新信息
		NBFSelfUpdate.checkUpdate(0, new INBFCheckSUCallback() {
			@Override
			public void hasUpdate(NBFSelfUpdateInfo updateInfo) {
				NBFLog.d("devuser", "hasUpdate");
				showCheckUpdateDialog(updateInfo);
			}

			@Override
			public void checkFail(int iErrCode) {
				NBFLog.d("devuser", "checkFail");
			}
		});
	}

	private void showCheckUpdateDialog(final NBFSelfUpdateInfo info) {
		// A null info returns without showing a dialog.
		if (info == null) {
			return;
		}
		String featureStr = "";
		if (!TextUtils.isEmpty(info.versionFeature)) {
			// Each '|' becomes a line break, so "Faster login|Bug fixes" shows as two lines. A
			// null or empty feature text leaves the body empty.
			featureStr = info.versionFeature.replace("|", "\n");
		}

		UpdateDialog dialog = new UpdateDialog(MainActivity.this, R.style.jm, false,
				info.popWindowTitle, featureStr, getString(R.string.g6), getString(R.string.g7),
				new UpdateDialog.ButtonListener() {
					@Override
					public void onClick(Dialog dialog, boolean yesOrNo) {
						// Both buttons only dismiss the dialog, whatever yesOrNo is.
						dialog.dismiss();
					}
				});
		dialog.show();
	}
}
