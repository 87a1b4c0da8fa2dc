/*
 * Shows the user's battle videos as a paged two-column grid grouped by day, with loading, empty
 * and error states plus pull-to-refresh and load-more. loadData fetches pages into videoDataList,
 * and updateDataList removes duplicates, sorts newest first and rebuilds dataList as day groups
 * before the adapter is notified. In parallel, onCreate checks the user's bound devices and then
 * the video setting, which can open a buy-or-bind dialog or an enable-video dialog. It also shows
 * a cached announcement banner, listens for announcement and reload events, and sends a watch-time
 * report. Exposures and clicks are reported through NBFSTInfo, and onDestroy removes the listeners
 * that onCreate added.
 */
package com.tencent.nbf.robot.ava.ui.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.qq.taf.jce.JceStruct;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tencent.nbf.basecore.api.network.INBFNetworkCallback;
import com.tencent.nbf.basecore.api.network.NBFNetwork;
import com.tencent.nbf.basecore.api.settings.NBFSettings;
import com.tencent.nbf.basecore.event.INBFEventListener;
import com.tencent.nbf.basecore.event.NBFEventController;
import com.tencent.nbf.basecore.event.NBFEventDispatcher;
import com.tencent.nbf.basecore.event.NBFEventDispatcherEnum;
import com.tencent.nbf.basecore.jce.AnnoConstant;
import com.tencent.nbf.basecore.jce.PushAnnouncement;
import com.tencent.nbf.basecore.link.LinkUtils;
import com.tencent.nbf.basecore.log.NBFSTInfo;
import com.tencent.leaf.utils.JceUtils;
import com.tencent.nbf.basecore.utils.NBFJceCache;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.utils.NBFToast;
import com.tencent.nbf.basecore.utils.NBFUserInfoUtil;
import com.tencent.nbf.basecore.utils.ViewUtils;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.databinding.ActivityBattleVideoBinding;
import com.tencent.nbf.robot.ava.network.RxJceNetwork;
import com.tencent.nbf.robot.ava.protocol.jce.GetGameVideoSettingRequest;
import com.tencent.nbf.robot.ava.protocol.jce.GetGameVideoSettingResponse;
import com.tencent.nbf.robot.ava.protocol.jce.GetUserDeviceRequest;
import com.tencent.nbf.robot.ava.protocol.jce.GetUserDeviceResponse;
import com.tencent.nbf.robot.ava.protocol.jce.GetWzryBattleVideoListRequest;
import com.tencent.nbf.robot.ava.protocol.jce.GetWzryBattleVideoListResponse;
import com.tencent.nbf.robot.ava.protocol.jce.ReportWatchVideoTimeRequest;
import com.tencent.nbf.robot.ava.protocol.jce.UniRequestHeader;
import com.tencent.nbf.robot.ava.protocol.jce.WzryBattleVideoData;
import com.tencent.nbf.robot.ava.ui.adapter.BattleVideoAdapter;
import com.tencent.nbf.robot.ava.ui.adapter.VideoDayGroup;
import com.tencent.nbf.robot.ava.view.AnnoView;
import com.tencent.nbf.robot.ava.view.HeaderView;
import com.tencent.nbf.robot.ava.views.CommonDialog;
import com.tencent.nbf.robot.ava.views.BattleVideoEmptyCallback;
import com.tencent.nbf.robot.ava.views.ErrorCallback;
import com.tencent.nbf.robot.ava.views.LoadingCallback;
import com.tencent.nbf.basecore.dialog.dialogplus.DialogPlus;
import com.tencent.nbf.basecore.dialog.dialogplus.ViewHolder;
import com.tencent.plugin.pub.activity.BasePluginActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class BattleVideoActivity extends BasePluginActivity implements OnRefreshListener, OnRefreshLoadMoreListener, INBFEventListener, BattleVideoAdapter.OnItemClickListener {
	private static final String TAG = "BattleVideoActivity";

	/**
	 * Request code passed to startActivityForResult when a video is opened for playback.
	 */
	private static final int REQUEST_VIDEO_PLAY_CODE = 1000;
	private static final int RESULT_VIDEO_PLAY_CODE_REFRESH = 10000;

	/**
	 * Settings key that updateDataList writes with the timestamp of the newest video whose status
	 * is 1, or 0 when there is none.
	 */
	public static final String LATEST_BATTLE_VIDEO_TIMESTAMP = "latest_battle_video_timestamp";
	/**
	 * Number of videos asked for per request; pageIndex also steps by this amount.
	 */
	private static final int PAGE_SIZE = 10;

	private LoadService loadService;
	private ActivityBattleVideoBinding videoBinding;

	private BattleVideoAdapter adapter;

	private AnnoView mAnno;
	/**
	 * Pending task that hides the announcement banner; it is kept so that a newer announcement can
	 * cancel the older timer.
	 */
	private Runnable mHideAnno;

	/**
	 * Flat list of every loaded video, kept free of duplicates and sorted newest first by
	 * updateDataList.
	 */
	private List<WzryBattleVideoData> videoDataList;
	/**
	 * Day groups built from videoDataList. The list is cleared and refilled in place rather than
	 * replaced, and the adapter is built from it.
	 */
	private List<VideoDayGroup> dataList;

	/**
	 * Value sent as request.pageIndex on the next load-more: 0 after an empty refresh, PAGE_SIZE
	 * after a non-empty one, and it grows by PAGE_SIZE with each load-more that is sent.
	 */
	private int pageIndex = 0;

	/**
	 * Posts a message to the shared event dispatcher; onResume calls this on every resume.
	 */
	private void cancelHostMainActivityRedDot() {
		Message msg = NBFEventDispatcher.getInstance().obtainMessage();
		msg.what = 1007;
		msg.arg1 = 99;
		NBFEventDispatcher.getInstance().sendMessage(msg);
	}

	/**
	 * The banner is handled only when both id lists are non-empty and contain the listed values.
	 * For type 0, showTime is read as epoch seconds, and the banner stays visible until that
	 * moment. If parsing fails, showTime stays 0, which is below the current time, so the banner
	 * is hidden. Type 1 always hides it.
	 */
	private void checkAnno(PushAnnouncement anno) {
		if (anno == null)
			return;

		if (anno.botId == null || anno.botId.size() <= 0)
			return;

		if (anno.pageId == null || anno.pageId.size() <= 0)
			return;

		if (anno.botId.contains("2") && anno.pageId.contains("2003")) {
			if (anno.type == 0) {
				long showTime = 0L;
				long currentTime = System.currentTimeMillis() / 1000;
				try {
					showTime = Integer.parseInt(anno.showTime);
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (showTime >= currentTime) {
					mAnno.setText(anno.content);
					mAnno.setVisibility(View.VISIBLE);

					// Cancels a hide task left from an earlier announcement so that it cannot hide
					// this one early.
					mAnno.removeCallbacks(mHideAnno);
					mHideAnno = new Runnable() {
						@Override
						public void run() {
							mAnno.setVisibility(View.GONE);
						}
					};
					// The delay is the remaining seconds converted to milliseconds; for example,
					// showTime = now + 30 gives 30000 ms.
					mAnno.postDelayed(mHideAnno, (showTime - currentTime) * 1000L);
				} else {
					mAnno.setVisibility(View.GONE);
				}
			} else if (anno.type == 1) {
				mAnno.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Returns the video's position counted across all groups in order, excluding group rows. For
	 * example, with groups of 3 and 2 videos, the second video of the second group gives 3 + 1 =
	 * 4. Returns -1 when the video is not found.
	 */
	private int indexOfDataList(WzryBattleVideoData data) {
		int index = 0;

		for (VideoDayGroup group : dataList) {
			int tindex = group.getVideoList().indexOf(data);

			if (tindex != -1) {
				return index + tindex;
			} else {
				index = index + group.getVideoList().size();
			}
		}

		return -1;
	}

	/**
	 * Adds the video to the group whose local-midnight timestamp matches; otherwise it appends a
	 * new one-item group. Group order is fixed later by updateDataList.
	 */
	private void insertDataList(WzryBattleVideoData data) {
		// 当天零点的时间戳
		long daySec = getDayTimeStamp(data.timestamp);

		for (int i = 0; i < dataList.size(); i++) {
			if (dataList.get(i).getDayTimeStamp() == daySec) {
				dataList.get(i).getVideoList().add(data);
				return;
			}
		}

		List<WzryBattleVideoData> list = new ArrayList<>();
		list.add(data);
		dataList.add(new VideoDayGroup(daySec, list));
	}

	/**
	 * Builds the load-state wrapper, the header, and the grid layout and spacing. It then starts
	 * the video and device requests, applies the cached announcement and registers both event
	 * listeners. dataList and videoDataList must exist before the adapter is created and before
	 * any response arrives.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		pageLoadTime = System.currentTimeMillis();

		videoBinding = (ActivityBattleVideoBinding) DataBindingUtil.setContentView(this, R.layout.activity_battle_video);

		// 加载状态处理
		loadService = new LoadSir.Builder().addCallback(new BattleVideoEmptyCallback()).addCallback(new LoadingCallback()).addCallback(new ErrorCallback()).setDefaultCallback(LoadingCallback.class).build().register(videoBinding.refreshLayout, new Callback.OnReloadListener() {
			// Clicking the error view shows the loading state again and retries both the video
			// list and the device check.
			@Override
			public void onReload(View v) {
				// 点击errorView后操作
				loadService.showCallback(LoadingCallback.class);
				loadData(true, true);
				getDeviceList();
			}
		});

		mAnno = (AnnoView) findViewById(R.id.mLlAnno);

		videoBinding.headerView.setHeaderClickListener(new HeaderView.OnHeaderClickListener() {
			@Override
			public void onLeftClick(View v) {
				finish();
			}

			@Override
			public void onRightClick(View v) {
				Intent intent = new Intent(BattleVideoActivity.this, BattleVideoSettingsActivity.class);
				intent.putExtra("key_pre_page_id", getPageId());
				startActivity(intent);
			}
		});
		videoBinding.headerView.setLeftEnabled(true);
		videoBinding.headerView.setLeftRes(R.drawable.ic_back);
		videoBinding.headerView.setBackgroundIvRes(R.drawable.bg_common_header);
		videoBinding.headerView.setTitle("赛后视频", 2);
		videoBinding.headerView.setRightRes(R.drawable.icon_setting);
		videoBinding.headerView.setRightEnabled(true);

		// Items in the first span get 2 dp on the right and items in other spans get 2 dp on the
		// left, which leaves a 4 dp gap between columns. Every item except the first that has view
		// type 0 gets 12 dp above it; all other items get 2 dp.
		videoBinding.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
				int spanIndex = lp.getSpanIndex();
				if (spanIndex == 0) {
					outRect.left = 0;
					outRect.right = ViewUtils.dp2px(BattleVideoActivity.this, 2);
				} else {
					outRect.left = ViewUtils.dp2px(BattleVideoActivity.this, 2);
					outRect.right = 0;
				}

				int position = parent.getChildAdapterPosition(view);
				if (position != 0) {
					if (adapter.getItemViewType(position) == 0) {
						outRect.top = ViewUtils.dp2px(BattleVideoActivity.this, 12);
					} else {
						outRect.top = ViewUtils.dp2px(BattleVideoActivity.this, 2);
					}
				} else {
					outRect.top = ViewUtils.dp2px(BattleVideoActivity.this, 2);
				}
				outRect.bottom = ViewUtils.dp2px(BattleVideoActivity.this, 2);
			}
		});

		GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
		// Items with view type 0 take both columns, and every other item takes one.
		layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				if (adapter.getItemViewType(position) == 0) {
					return 2;
				}
				return 1;
			}
		});
		videoBinding.recyclerView.setLayoutManager(layoutManager);
		videoDataList = new ArrayList<>();
		dataList = new ArrayList<>();
		// 初始化外层数据
		updateDataList(videoDataList);

		adapter = new BattleVideoAdapter(dataList);
		adapter.setOnItemClickListener(this);

		videoBinding.recyclerView.setAdapter(adapter);

		videoBinding.refreshLayout.setOnRefreshLoadMoreListener(this);

		// The first load shows the loading view and fills the list from page 0.
		loadData(true, true);

		getDeviceList();

		// Applies an announcement already in the cache, so the banner can appear before any
		// UI_EVENT_GET_ANNO event arrives.
		PushAnnouncement anno = (PushAnnouncement) NBFJceCache.getInstance().readJceFromCache(AnnoConstant.ANNO_CACHE, PushAnnouncement.class);
		checkAnno(anno);

		NBFEventController.getInstance().addEventListener(NBFEventDispatcherEnum.UI_EVENT_GET_ANNO, this);
		NBFEventController.getInstance().addEventListener(102002, this);

		sendVideoWatchTimeRequest();
	}

	/**
	 * Converts epoch seconds to local midnight of the same day, in the device's default time zone,
	 * and returns it in seconds. Two videos from the same local day therefore share one key in
	 * insertDataList.
	 */
	private long getDayTimeStamp(long videoTimeStamp) {
		Date nowDate = new Date(videoTimeStamp * 1000L);
		Date todayMidTime = new Date(nowDate.getYear(), nowDate.getMonth(), nowDate.getDate());
		return todayMidTime.getTime() / 1000L;
	}

	/**
	 * This id is sent as the previous-page id to the activities opened from here and is used in
	 * every report call.
	 */
	@Override
	public String getPageId() {
		return "300500";
	}

	/**
	 * On refresh, page 0 is requested. On load-more, the current pageIndex is sent and PAGE_SIZE
	 * is added before the response arrives. For example, after a successful refresh pageIndex is
	 * 10, so load-more sends 10 and sets it to 20, and a failure sets it back to 10 so that a
	 * retry asks for the same page.
	 */
	private void loadData(boolean showLoading, boolean isRefresh) {
		final long dataLoadTime = System.currentTimeMillis();

		GetWzryBattleVideoListRequest request = new GetWzryBattleVideoListRequest();

		if (isRefresh) {
			request.pageIndex = 0;
		} else {
			request.pageIndex = pageIndex;
			pageIndex += PAGE_SIZE;
		}
		request.pageSize = PAGE_SIZE;

		RxJceNetwork.request(request).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<GetWzryBattleVideoListResponse>() {
			@Override
			public void accept(GetWzryBattleVideoListResponse response) {
				// The loading or error view is replaced only when this call showed it.
				if (showLoading) {
					loadService.showSuccess();
				}

				// A refresh clears earlier results, so the response becomes the whole list.
				if (isRefresh) {
					videoDataList.clear();

					if (response.videoList != null && response.videoList.size() != 0) {
						pageIndex = PAGE_SIZE;
						videoBinding.refreshLayout.setNoMoreData(false);
					} else {
						pageIndex = 0;
					}
				} else {
					// An empty load-more marks the end and returns before the list or the reports
					// change.
					if (response.videoList == null || response.videoList.size() == 0) {
						videoBinding.refreshLayout.finishLoadMoreWithNoMoreData();
						return;
					}
				}

				// Rebuilding from the full flat list applies duplicate removal and day grouping to
				// old and new items together.
				if (response.videoList != null && response.videoList.size() > 0) {
					videoDataList.addAll(response.videoList);
				}
				updateDataList(videoDataList);
				// adapter is set to null in onDestroy, so a response that arrives after
				// destruction skips the notify.
				if (adapter != null) {
					adapter.notifyDataSetChanged();
					if (!pagePageLoad) {
						pagePageLoad = true;
					}
				}

				// Reports one exposure for each received video, using its 1-based flat position
				// after regrouping.
				if (response.videoList != null && response.videoList.size() > 0) {
					for (int i = 0; i < response.videoList.size(); i++) {
						NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "01", "" + NBFSTInfo.formatPosition(indexOfDataList(response.videoList.get(i)) + 1), "", 100);
					}
				}

				// After a refresh the list scrolls back to the top. A load-more finishes with
				// no-more-data when the server sets isEnd.
				if (isRefresh) {
					videoBinding.refreshLayout.finishRefresh(true);
					videoBinding.recyclerView.scrollToPosition(0);
				} else {
					if (response.isEnd) {
						videoBinding.refreshLayout.finishLoadMoreWithNoMoreData();
					} else {
						videoBinding.refreshLayout.finishLoadMore(true);
					}
				}

				// The empty-page report is sent every time the list ends up empty, while the
				// has-content report is sent once per activity because pageHasReport guards it.
				if (videoDataList.size() == 0) {
					loadService.showCallback(BattleVideoEmptyCallback.class);
					NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "-1", "", "0", 100);// 报告空页
				} else {
					loadService.showSuccess();
					// 报告
					if (pageHasReport) {
						return;
					}

					pageHasReport = true;
					NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "-1", "", "1", 100);// 报告有内容
				}
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) {

				// The error view replaces the content only on a visible load with nothing yet
				// shown; otherwise the items already loaded stay on screen.
				if (showLoading && videoDataList.size() == 0) {
					loadService.showCallback(ErrorCallback.class);
				}

				if (isRefresh) {
					videoBinding.refreshLayout.finishRefresh(false);
				} else {
					// Undoes the early increment so that the same page is requested again.
					pageIndex -= PAGE_SIZE;
					videoBinding.refreshLayout.finishLoadMore(false);
				}
			}
		});
	}

	// 界面报告状态
	private boolean pageHasReport = false;
	/**
	 * pagePageLoad becomes true after the first adapter notify, and pageLoadTime holds the time at
	 * which onCreate ran.
	 */
	private boolean pagePageLoad = false;
	private long pageLoadTime;

	/**
	 * The dispatcher message is sent again on every return to this screen.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		cancelHostMainActivityRedDot();
	}

	/**
	 * An announcement event updates the banner when its payload is a PushAnnouncement. The other
	 * registered event reloads the list from page 0 without showing the loading view.
	 */
	@Override
	public void handleUIEvent(Message msg) {
		switch (msg.what) {
			case NBFEventDispatcherEnum.UI_EVENT_GET_ANNO: {
				if (msg.obj instanceof PushAnnouncement) {
					checkAnno((PushAnnouncement) msg.obj);
				}
			}
			break;
			case 102002: {
				loadData(false, true);
			}
			default:
				break;
		}
	}

	/**
	 * Requires the current user's uid. If any box is bound, the video setting is checked next;
	 * otherwise the buy-or-bind dialog opens. A failure shows the error view only when no videos
	 * are loaded.
	 */
	private void getDeviceList() {
		GetUserDeviceRequest deviceRequest = new GetUserDeviceRequest(NBFUserInfoUtil.getUserInfo(false).uid);
		RxJceNetwork.request(deviceRequest).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<GetUserDeviceResponse>() {
			@Override
			public void accept(GetUserDeviceResponse response) {
				if (null != response.getDevices() && null != response.getDevices().getBoxs() && response.getDevices().getBoxs().size() > 0) {
					// 有硬件设备绑定
					getVideoSettings();
				} else {
					// 提示连接设备
					showBuyOrBindDialog();
				}
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) {
				if (videoDataList.size() == 0) {
					loadService.showCallback(ErrorCallback.class);
				}
			}
		});
	}

	/**
	 * Prompts the user to enable the feature only when a setting is returned with a switch value
	 * of 0. Failures are ignored.
	 */
	private void getVideoSettings() {
		RxJceNetwork.request(new GetGameVideoSettingRequest()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<GetGameVideoSettingResponse>() {
			@Override
			public void accept(GetGameVideoSettingResponse response) {
				if (response.setting != null && response.setting.gameVideoSwitch == 0) {
					// 提示开启赛后视频功能
					showOpenVideoDialog();
				}
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) {

			}
		});
	}

	/**
	 * Opens an activity named by its package and class through an explicit ComponentName.
	 */
	private void startActivity(String pkgName, String className) {
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(pkgName, className));
		startActivity(intent);
	}

	/**
	 * Pull-to-refresh reloads page 0 without the full-screen loading view.
	 */
	@Override
	public void onRefresh(@NonNull RefreshLayout refreshLayout) {
		loadData(false, true);
	}

	/**
	 * Load-more appends the page that pageIndex points to.
	 */
	@Override
	public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
		loadData(false, false);
	}

	/**
	 * Removes listeners from the views, adapter and refresh layout, and unregisters both events
	 * that onCreate added. Nulling adapter lets late network callbacks skip the notify.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		try {
			videoBinding.headerView.setHeaderClickListener(null);
			adapter.setOnItemClickListener(null);
			adapter = null;
			videoBinding.refreshLayout.setOnRefreshLoadMoreListener(null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		NBFEventController.getInstance().removeEventListener(102002, this);
		NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.UI_EVENT_GET_ANNO, this);
	}

	/**
	 * Reports the click with a 1-based position. A video whose status is not 1 shows a toast
	 * instead of opening. Otherwise the video data and this page id are passed to the player,
	 * which is started for a result.
	 */
	@Override
	public void onItemClick(View view, WzryBattleVideoData data, int position) {
		NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "01", "" + NBFSTInfo.formatPosition(position + 1), "", 200);
		if (data.status != 1) {
			NBFToast.makeText(this, "主公稍候，视频还在路上", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(BattleVideoActivity.this, BattleVideoPlayActivity.class);
		intent.putExtra("videoData", data);
		intent.putExtra("key_pre_page_id", getPageId());
		startActivityForResult(intent, REQUEST_VIDEO_PLAY_CODE);
	}

	/**
	 * Sends two exposure reports for the dialog's buttons, then sends the matching click report
	 * when a button is tapped. The positive button opens the settings screen.
	 */
	private void showOpenVideoDialog() {
		NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "04", "", "", 100);
		NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "05", "", "", 100);

		View view = View.inflate(this, R.layout.dialog_alert, null);
		new CommonDialog.Builder(getOutActivity()).setContentView(view).setTitle("未开启\"赛后视频\"功能").setMessage("开启赛后视频功能，观看精彩赛后视频。").setCancelable(true).setPositiveButton("马上开启", new CommonDialog.ButtonClickListener() {
			@Override
			public void onClick(CommonDialog dialog) {
				dialog.dismiss();
				NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "04", "", "", 200);
				Intent intent = new Intent(BattleVideoActivity.this, BattleVideoSettingsActivity.class);
				intent.putExtra("key_pre_page_id", getPageId());
				startActivity(intent);
			}
		}).setNegativeButton("跳过", new CommonDialog.ButtonClickListener() {
			@Override
			public void onClick(CommonDialog dialog) {
				dialog.dismiss();
				NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "05", "", "", 200);
			}
		}).show();

	}

	/**
	 * Sends the current time in milliseconds as the request parameter, with the serialized
	 * UniRequestHeader for the user's uid stored under its own name. Both callbacks only log the
	 * result.
	 */
	private void sendVideoWatchTimeRequest() {
		UniRequestHeader header = new UniRequestHeader(0, NBFUserInfoUtil.getUserInfo(false).uid);

		HashMap<String, byte[]> headerMap = new HashMap<String, byte[]>();
		headerMap.put("UniRequestHeader", JceUtils.jceObj2Bytes(header));
		ReportWatchVideoTimeRequest r = new ReportWatchVideoTimeRequest();
		r.param = String.valueOf(System.currentTimeMillis());

		INBFNetworkCallback c = new INBFNetworkCallback() {

			@Override
			public void onRequestSuccess(int p0, List<Pair<JceStruct, JceStruct>> p1) {
				NBFLog.d("ReportWatchVideoTimeRequest request success");
			}

			@Override
			public void onRequestFailed(int p0, int errorCode, List<Pair<JceStruct, JceStruct>> p2) {
				NBFLog.d("ReportWatchVideoTimeRequest request failed errorCode " + errorCode);
			}
		};

		NBFNetwork.sendAsyncRequest(r, c, headerMap);
	}

	/**
	 * Sends exposure reports for both buttons. Each button dismisses the dialog before it sends
	 * its click report. Buy opens a VIEW intent, and bind stores the key_only_close flag before
	 * linking to device setup.
	 */
	private void showBuyOrBindDialog() {
		NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "02", "", "", 100);
		NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "03", "", "", 100);

		View view = LayoutInflater.from(this).inflate(R.layout.dialog_buy_or_bind, null);

		final DialogPlus dialog = DialogPlus.newDialog(this)
				.setContentHolder(new ViewHolder(view))
				.setGravity(Gravity.CENTER)
				.setContentBackgroundResource(android.R.color.transparent)
				.setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
				.setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
				.create();
		dialog.show();

		view.findViewById(R.id.buy_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "03", "", "", 200);
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				intent.setData(Uri.parse("https://store.example"));
				intent.putExtra("key_pre_page_id", getPageId());
				startActivity(intent);
			}
		});

		view.findViewById(R.id.bind_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "02", "", "", 200);
				NBFSettings.set("key_only_close", true);

				LinkUtils.linkToDeviceAdd(getOutActivity(), null);
			}
		});
	}

	/**
	 * 去除重复，并按时间倒序排列
	 */
	public void removeDuplicateWithOrder(List<WzryBattleVideoData> list) {
		// A null or empty list is left as it is. Duplicates are found with contains, which uses
		// equals, and the first occurrence is kept.
		if (list == null || list.size() == 0)
			return;

		List<WzryBattleVideoData> tlist = new ArrayList<>();

		for (WzryBattleVideoData data : list) {
			if (!tlist.contains(data)) {
				tlist.add(data);
			}
		}

		WzryBattleVideoData[] datas = new WzryBattleVideoData[tlist.size()];
		tlist.toArray(datas);
		// Sorts by timestamp, largest first. Arrays.sort on objects is stable, so videos with
		// equal timestamps keep their order.
		Arrays.sort(datas, new Comparator<WzryBattleVideoData>() {
			@Override
			public int compare(WzryBattleVideoData o1, WzryBattleVideoData o2) {
				return (int) (o2.timestamp - o1.timestamp);
			}
		});

		// The caller's list is overwritten in place, and updateDataList relies on this for its
		// later loop.
		list.clear();
		list.addAll(Arrays.asList(datas));
	}

	/**
	 * Clears the groups, cleans the flat list, regroups it by day and sorts the groups newest
	 * first. It then records the newest ready video's timestamp. Because onCreate calls it with an
	 * empty list, the stored timestamp is reset to 0 until data arrives.
	 */
	private void updateDataList(List<WzryBattleVideoData> list) {
		dataList.clear();

		removeDuplicateWithOrder(list);

		for (WzryBattleVideoData data : list) {
			insertDataList(data);
		}

		if (dataList.size() > 0) {
			VideoDayGroup[] groups = new VideoDayGroup[dataList.size()];

			dataList.toArray(groups);

			Arrays.sort(groups, new Comparator<VideoDayGroup>() {
				@Override
				public int compare(VideoDayGroup videoGroup, VideoDayGroup videoGroup2) {

					return (int) ((videoGroup2).getDayTimeStamp() - (videoGroup).getDayTimeStamp());
				}
			});

			dataList.clear();
			dataList.addAll(Arrays.asList(groups));
		}

		if (list.size() > 0) {
			// The list is already newest first, so the first video with status 1 is the newest
			// ready one, and the return skips the reset to 0 below.
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).status == 1) {
					NBFSettings.set(LATEST_BATTLE_VIDEO_TIMESTAMP, list.get(i).timestamp);
					return;
				}
			}
		}

		NBFSettings.set(LATEST_BATTLE_VIDEO_TIMESTAMP, 0);
	}
}
