/*
 * Shows one song list, passed in as a serialized MusicDissInfo extra, as a vertical RecyclerView
 * and loads it page by page through MediaListEngine. initData seeds the list with a null first
 * entry and requests page 0; the engine answers through querySuccess or queryFail, which append
 * rows, show the empty, error or bind panels, or step mPageIdx back. ScrollListener asks for the
 * next page when the last row is fully visible, guarded by mHasData and mLoadingMore.
 * Announcement, auth and empty-list events and player state changes update the same views; the
 * four listeners added in initData are removed in onDestroy.
 */
package com.tencent.nbf.robot.ava.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.basecore.api.beacon.NBFBeacon;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.stat.NBFStatLog;
import com.tencent.nbf.basecore.dialog.DialogUtils;
import com.tencent.nbf.basecore.event.INBFEventListener;
import com.tencent.nbf.basecore.event.NBFEventController;
import com.tencent.nbf.basecore.event.NBFEventDispatcher;
import com.tencent.nbf.basecore.event.NBFEventDispatcherEnum;
import com.tencent.nbf.basecore.jce.AnnoConstant;
import com.tencent.nbf.basecore.jce.PushAnnouncement;
import com.tencent.nbf.basecore.utils.HandlerUtils;
import com.tencent.nbf.basecore.utils.NBFJceCache;
import com.tencent.nbf.basecore.utils.network.NetworkUtils;
import com.tencent.nbf.basecore.utils.NBFToast;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.mediaplayer.playlist.MediaListEngine;
import com.tencent.nbf.robot.ava.mediaplayer2.MediaPlayerManager;
import com.tencent.nbf.robot.ava.mediaplayer2.OperateChangeListener;
import com.tencent.nbf.robot.ava.music.MusicAdapter;
import com.tencent.nbf.robot.ava.protocol.jce.MusicDissInfo;
import com.tencent.nbf.robot.ava.protocol.jce.MusicSongInfo;
import com.tencent.nbf.robot.ava.view.AnnoView;
import com.tencent.nbf.robot.ava.view.HeaderView;
import com.tencent.nbf.robot.ava.views.HorizontalScrollRecycleView;
import com.tencent.plugin.pub.activity.BasePluginActivity;

import java.util.ArrayList;

/**
 * Serves as click handler for the retry panel, the bind text and the overlay buttons, and also as
 * event listener, player listener, song-list callback and header listener.
 */
public class MusicCollectActivity extends BasePluginActivity implements View.OnClickListener, INBFEventListener, OperateChangeListener, MediaListEngine.SongListCallback, HeaderView.OnHeaderClickListener
{
    private static final String TAG = "MusicCollectActivity";

    private RelativeLayout mRlRoot;
    private HorizontalScrollRecycleView mRvMusic;
    private TextView mTvNullTips;
    private View mLlNetErr;
    private View mRlRobot;
    private TextView mTvNetError;
    private TextView mTvBindAcc;
    private View mRlAuth;
    private AnnoView mAnno;
    /**
     * Pending task that hides the announcement; kept so a newer announcement can cancel the older
     * timer.
     */
    private Runnable mHideAnno;
    private View mLlMusicEmpty;

    private MediaListEngine mMediaListEngine;
    private MusicAdapter mAdapter;
    /**
     * Zero-based page to request; raised before a load-more request and lowered again when that
     * request fails.
     */
    private int mPageIdx;

    /**
     * Load-more only fires once the adapter holds more than this many items.
     */
    private static final int ITEM_LOAD = 4;
    /**
     * Index 0 holds the null entry added in initData, followed by one Data per song, so a size of
     * 1 means no song has arrived yet.
     */
    private ArrayList<Data> mDatas = new ArrayList<>();
    /**
     * True while the last successful page reported that more pages remain.
     */
    private boolean mHasData = false;
    /**
     * Blocks a second page request while one is in flight; both callbacks clear it.
     */
    private boolean mLoadingMore = false;

    private MusicDissInfo mDissInfo;
    /**
     * Request start time, used to report the request duration in both callbacks.
     */
    private long mStartTime;
    /**
     * Overlay inflated on first use by showBindRobot and reused after that.
     */
    private View mDialogUnbind;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_collect);

        // initView must run first because initData uses the views it looks up.
        initView();
        initData();
    }

    private void initData()
    {
        Intent intent = getIntent();
        if (intent != null)
        {
            Bundle bundle = intent.getExtras();
            if (bundle != null)
            {
                // mDissInfo can stay null here; getData then shows a toast instead of sending a
                // request.
                mDissInfo = (MusicDissInfo) bundle.getSerializable("KEY_DISS_INFO");
            }
        }

        mRvMusic.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                OrientationHelper.VERTICAL, false);
        mRvMusic.setLayoutManager(layoutManager);
        mRvMusic.setItemAnimator(new DefaultItemAnimator());

        mAdapter = new MusicAdapter();
        mAdapter.setup(mDissInfo, this, getPrePageId());
        mRvMusic.setAdapter(mAdapter);
        mRvMusic.addOnScrollListener(new ScrollListener());

        //加载歌单
        mDatas.add(0, null);
        // The adapter gets the list at once, holding only the null first entry.
        mAdapter.setItems(mDatas);
        if (NetworkUtils.isNetworkActive())
        {
            DialogUtils.showLoadingDialog(this, getString(R.string.loading));
            // mPageIdx is still 0 here, so this asks for the first page.
            getData();
        } else
        {
            // Without a network, the error panel appears with its retry tap enabled.
            showErr(true);
        }
        //拉取动态广播
        JceStruct jce = NBFJceCache.getInstance().readJceFromCache(AnnoConstant.ANNO_CACHE, PushAnnouncement.class);
        // The cache can return null, which checkAnno ignores.
        checkAnno((PushAnnouncement) jce);
        //注册监听
        NBFEventController.getInstance().addEventListener(NBFEventDispatcherEnum.UI_EVENT_GET_ANNO, this);
        NBFEventController.getInstance().addEventListener(NBFEventDispatcherEnum.UI_EVENT_PLUGIN_MUSIC_NULL, this);
        NBFEventController.getInstance().addEventListener(NBFEventDispatcherEnum.UI_EVENT_MUSIC_AUTH, this);
        MediaPlayerManager.getInstance().addListener(this);
    }

    private void initView()
    {
        HeaderView headerView = findViewById(R.id.mHeader);
        headerView.setLeftEnabled(true);
        headerView.setLeftRes(R.drawable.ic_back);
        headerView.setHeaderClickListener(this);
        headerView.setBackgroundIvRes(R.drawable.bg_common_header);
        headerView.setTitle(getString(R.string.music_diss_des), getResources().getColor(R.color.white), 20.0F);

        mRvMusic = findViewById(R.id.mRvMusic);
        mTvNullTips = findViewById(R.id.mTvNullTips);
        mLlNetErr = findViewById(R.id.mLlNetErr);
        mRlRobot = findViewById(R.id.mRlRobot);
        mAnno = findViewById(R.id.mLlAnno);
        mLlMusicEmpty = findViewById(R.id.ll_music_empty);
        mTvNetError = findViewById(R.id.tv_net_error);
        mRlRoot = findViewById(R.id.mRlRoot);
        mTvBindAcc = findViewById(R.id.mTvBindAcc);
        mRlAuth = findViewById(R.id.mRlAuth);

        mTvBindAcc.setOnClickListener(this);
    }

    private void getData()
    {
        if (mDissInfo == null)
        {
            DialogUtils.stopLoadingDialog();
            NBFToast.makeText(getOutActivity(), R.string.music_list_none, Toast.LENGTH_SHORT).show();
        } else
        {
            // The engine is created on first use and reused for every later page.
            if (mMediaListEngine == null)
            {
                mMediaListEngine = new MediaListEngine();
            }
            mStartTime = SystemClock.elapsedRealtime();
            // Requests whatever page mPageIdx holds, so callers set the index before calling.
            mMediaListEngine.requestSongList(this, mDissInfo.dissId, mPageIdx);
        }
    }

    /**
     * Shows, times out or hides the announcement banner. It acts only when both id lists are
     * non-empty and contain the values this screen matches.
     */
    private void checkAnno(PushAnnouncement announcement)
    {
        //判断广播类型
        if (announcement == null || announcement.botId == null || announcement.botId.size() <= 0 ||
                announcement.pageId == null || announcement.pageId.size() <= 0)
        {
            return;
        }
        if (!announcement.botId.contains("2") || !announcement.pageId.contains("2002"))
        {
            return;
        }
        if (announcement.type == 0)
        {
            // Current time in seconds, the unit showTime is compared in.
            long now = System.currentTimeMillis() / 1000L;
            long time = 0;
            try
            {
                // An unparsable showTime leaves time at 0, which is below now, so the banner is
                // hidden.
                time = Integer.parseInt(announcement.showTime);
            } catch (Exception e)
            {
                NBFLog.e(TAG, e);
            }
            // Example: showTime is now plus 30, so the banner shows and the hide task runs after
            // 30000 ms.
            if (time < now)
            {
                mAnno.setVisibility(View.GONE);
                return;
            }
            mAnno.setText(announcement.content);
            mAnno.setVisibility(View.VISIBLE);
            // Cancels the previous hide task so it can't hide this newer announcement early.
            mAnno.removeCallbacks(mHideAnno);
            mHideAnno = new Runnable()
            {
                @Override
                public void run()
                {
                    mAnno.setVisibility(View.GONE);
                }
            };
            mAnno.postDelayed(mHideAnno, (time - now) * 1000L);
        } else if (announcement.type == 1)
        {
            // Type 1 hides the banner at once; other types leave it unchanged.
            mAnno.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // This tap only arrives while the error panel is up, because showErr sets the listener
            // and hideErr clears it. A retry restarts from page 0.
            case R.id.mRlRobot:
                if (NetworkUtils.isNetworkActive())
                {
                    hideErr();
                    mPageIdx = 0;
                    DialogUtils.showLoadingDialog(this, getString(R.string.loading));
                    getData();
                }
                break;
            case R.id.mTvBindAcc:
                Intent intent = new Intent(this, MusicAuthActivity.class);
                intent.putExtra("KEY_ENTER_TYPE", 1);
                startActivity(intent);
                break;
            // Closes the screen, removes the overlay and dispatches the device-none event with
            // arg1 set to 2.
            case R.id.tv_sure:
                //退出当前页面
                finish();
                showBindRobot(false);
                Message message = NBFEventDispatcher.getInstance().obtainMessage(NBFEventDispatcherEnum.UI_EVENT_PLUGIN_DEVICE_NONE);
                message.arg1 = 2;
                NBFEventDispatcher.getInstance().dispatchMessage(message);
                break;
            case R.id.tv_cancel:
                showBindRobot(false);
                break;
        }
    }

    /**
     * With no mDissInfo the empty panel stays hidden; otherwise its text depends on boxDiss.
     */
    private void showEmpty()
    {
        mLlMusicEmpty.setVisibility(View.VISIBLE);
        if (mDissInfo != null)
        {
            mTvNullTips.setText(getResources().getString(mDissInfo.boxDiss ? R.string.music_empty_robot :
                    R.string.music_empty_qq));
        } else
        {
            mLlMusicEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * true selects the no-network text, false the general network-error text; both enable the
     * retry tap.
     */
    private void showErr(boolean isNetErr)
    {
        mLlNetErr.setVisibility(View.VISIBLE);
        mRlRobot.setOnClickListener(this);
        mTvNetError.setText(getResources().getString(isNetErr ? R.string.music_no_network : R.string.music_network_error));

    }

    private void hideErr()
    {
        mLlNetErr.setVisibility(View.GONE);
        mRlRobot.setOnClickListener(null);
    }

    @Override
    public void onLeftClick(View view)
    {
        finish();
    }


    @Override
    public void onRightClick(View view)
    {

    }

    @Override
    public void handleUIEvent(Message msg)
    {
        switch (msg.what)
        {
            case NBFEventDispatcherEnum.UI_EVENT_GET_ANNO:
                if (msg.obj instanceof PushAnnouncement)
                {
                    checkAnno((PushAnnouncement) msg.obj);
                }
                break;
            // After an auth event the current page is reloaded and the auth panel is hidden.
            case NBFEventDispatcherEnum.UI_EVENT_MUSIC_AUTH:
                DialogUtils.showLoadingDialog(this, getString(R.string.loading));
                getData();
                showBind(false);
                break;
            case NBFEventDispatcherEnum.UI_EVENT_PLUGIN_MUSIC_NULL:
                showEmpty();
                break;
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Unregistering stops events and player callbacks from reaching a destroyed screen.
        MediaPlayerManager.getInstance().removeListener(this);
        NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.UI_EVENT_MUSIC_AUTH, this);
        NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.UI_EVENT_GET_ANNO, this);
        NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.UI_EVENT_PLUGIN_MUSIC_NULL, this);
    }

    /**
     * On success the loading dialog and the in-flight flag are cleared first. For a non-empty page
     * the songs are appended and the whole list is given to the adapter again. Example: 20 songs
     * on page 0 make mDatas size 21, the null entry plus 20 rows.
     */
    @Override
    public void querySuccess(ArrayList<MusicSongInfo> songInfoList, String listkey, boolean isFinish)
    {
        DialogUtils.stopLoadingDialog();
        mLoadingMore = false;
        NBFBeacon.report("GetSongList", true, SystemClock.elapsedRealtime() - mStartTime, 0);
        if (songInfoList != null && songInfoList.size() > 0)
        {
            NBFLog.d(TAG, "get song >>>>>isEnd :" + isFinish);
            StringBuilder builder = new StringBuilder();
            // A finished list sets mHasData to false, which stops the scroll listener from asking
            // for more.
            mHasData = !isFinish;
            builder.append(addData(songInfoList));
            //设置数据源并刷新列表
            NBFLog.d(TAG, builder.toString());
            if (mDatas.size() == 1)
            {
                showEmpty();
            } else
            {
                mAdapter.setItems(mDatas);
            }
            NBFLog.d("MusicCollectActivitytime", "finish >>> " + System.currentTimeMillis());
        } else
        {
            // An empty page leaves mHasData unchanged and shows the empty panel only if no song
            // has loaded yet.
            if (mDatas.size() == 1)
            {
                showEmpty();
            }
        }
    }

    /**
     * Each failure clears the loading dialog and the in-flight flag, then picks a reaction by
     * code. Codes 100, 200, 101 and 104 are reported to the beacon as successful with code 0; all
     * others as failures with their code. Example: a load-more raises mPageIdx to 2 and fails with
     * an unlisted code, so the index returns to 1, a toast appears, and the next scroll asks for
     * page 2 again.
     */
    @Override
    public void queryFail(int errorCode)
    {
        DialogUtils.stopLoadingDialog();
        mLoadingMore = false;
        if (errorCode == 100)
        {
            NBFStatLog.DyeLog.d("MusicCollectActivity", "get music list error >>>> MUSIC_ERROR_AUTH_NONE");
            NBFBeacon.report("GetSongList", true, SystemClock.elapsedRealtime() - mStartTime,  0);
            // Code 100 adds the bind overlay on top of the list.
            showBindRobot(true);
            if (mPageIdx > 0)
            {
                mPageIdx--;
            }
        } else if (errorCode == 200)
        {
            NBFStatLog.DyeLog.d("MusicCollectActivity", "get music list error >>>> MUSIC_ERROR_ROBOT_OFFLINE");
            NBFBeacon.report("GetSongList", true, SystemClock.elapsedRealtime() - mStartTime, 0);
            NBFToast.makeText(this, R.string.music_box_offline, Toast.LENGTH_SHORT).show();
            if (mPageIdx > 0)
            {
                mPageIdx--;
            }
        } else if (errorCode == 101 || errorCode == 104)
        {
            NBFStatLog.DyeLog.d("MusicCollectActivity", "get music list error >>>> MUSIC_ERROR_AUTH_NONE");
            NBFBeacon.report("GetSongList", true, SystemClock.elapsedRealtime() - mStartTime,  0);
            // With songs already shown only a toast appears; on the first load the bind panel is
            // shown instead.
            if (mDatas.size() > 1)
            {
                NBFToast.makeText(this, R.string.string_auth_timeout, Toast.LENGTH_SHORT).show();
                if (mPageIdx > 0)
                {
                    mPageIdx--;
                }
            } else
            {
                showBind(true);
            }
            mAdapter.notifyDataSetChanged();
        } else
        {
            NBFStatLog.DyeLog.d("MusicCollectActivity", "get music list error >>>> errorCode : " + errorCode);
            NBFBeacon.report("GetSongList", false, SystemClock.elapsedRealtime() - mStartTime,  errorCode);
            NBFLog.e(TAG, "onRequestFailed:" + errorCode);
            // A failed first page shows the error panel with retry; a later page only shows a
            // toast, so the loaded rows stay visible.
            if (mPageIdx == 0)
            {
                showErr(false);
            } else
            {
                mPageIdx--;
                NBFToast.makeText(this, R.string.music_network_error, Toast.LENGTH_SHORT).show();

            }
        }
    }

    /**
     * Shows the bind panel with the timeout text, or hides it.
     */
    private void showBind(boolean isShow)
    {
        if (isShow)
        {
            mRlAuth.setVisibility(View.VISIBLE);
            mTvBindAcc.setText(getResources().getString(R.string.music_set_qq_music_timeout));
        } else
        {
            mRlAuth.setVisibility(View.GONE);
        }
    }

    /**
     * Adds the overlay to the root layout or removes it from its parent. Adding only when
     * getParent is null avoids adding the same view twice, which Android rejects with an
     * exception.
     */
    private void showBindRobot(boolean isShow)
    {
        if (isShow)
        {
            if (mDialogUnbind == null)
            {
                mDialogUnbind = View.inflate(this, R.layout.dialog_music_bind, null);
                mDialogUnbind.findViewById(R.id.tv_sure).setOnClickListener(this);
                mDialogUnbind.findViewById(R.id.tv_cancel).setOnClickListener(this);
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            if (mDialogUnbind.getParent() == null)
            {
                mRlRoot.addView(mDialogUnbind, params);
            }
            // A click listener makes the overlay consume taps so they don't reach the list
            // beneath.
            mDialogUnbind.setOnClickListener(this);
        } else
        {
            if (mDialogUnbind != null && mDialogUnbind.getParent() != null)
            {
                ((ViewGroup) mDialogUnbind.getParent()).removeView(mDialogUnbind);
            }
        }
    }

    /**
     * The player may call this from any thread, so the UI work is posted to the main handler. Each
     * run first clears the adapter's playing state and then refreshes the list according to the
     * codes.
     */
    @Override
    public void operateChange(final int opCode, final int stateCode, boolean isByNet, final int businessErrorCode)
    {
        NBFLog.d(TAG, "operateChange >>> opCode: " + opCode + ", stateCode: " + stateCode + ",businessErrorCode : " + businessErrorCode);
        HandlerUtils.getMainHandler().post(new Runnable()
        {
            @Override
            public void run()
            {
                mAdapter.resetPlaying();
                // businessErrorCode 104 takes precedence over stateCode and shows the auth timeout
                // toast.
                if (businessErrorCode == 104)
                {
                    NBFToast.makeText(MusicCollectActivity.this, R.string.string_auth_timeout, Toast.LENGTH_SHORT).show();
                    mAdapter.notifyDataSetChanged();
                } else if (stateCode == 1)
                {
                    mAdapter.notifyDataSetChanged();
                    JceStruct detail = MediaPlayerManager.getInstance().getMediaDetail();
                    if (!(detail instanceof MusicSongInfo))
                    {
                        NBFLog.d(TAG, "musicSongInfo is null!!");
                    } else
                    {
                        MusicSongInfo musicSongInfo = (MusicSongInfo) detail;
                        NBFLog.d(TAG, "playing music dissid is : " + musicSongInfo.dissId + ", song name is "
                                + musicSongInfo.songName);
                    }
                } else if (stateCode == -1 || stateCode == -2)
                {
                    // With businessErrorCode 10007 the list isn't refreshed; otherwise only
                    // stateCode -1 shows the play-failed toast.
                    if (businessErrorCode != 10007)
                    {
                        if (stateCode == -1)
                        {
                            NBFToast.makeText(MusicCollectActivity.this, R.string.music_play_failed, Toast.LENGTH_SHORT).show();
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Triggers load-more from scroll events; it needs mRvMusic to have a layout manager.
     */
    public class ScrollListener extends RecyclerView.OnScrollListener
    {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy)
        {
            super.onScrolled(recyclerView, dx, dy);

            RecyclerView.LayoutManager mLayoutManager = mRvMusic.getLayoutManager();
            int lastVisibleItemPosition;
            if (mLayoutManager == null)
            {
                // Throws if no layout manager is set; layout managers that aren't linear are
                // ignored.
                throw new RuntimeException("you should call setLayoutManager() first!!");
            } else if (mLayoutManager instanceof LinearLayoutManager)
            {
                lastVisibleItemPosition = ((LinearLayoutManager) mLayoutManager).findLastCompletelyVisibleItemPosition();
            } else
            {
                return;
            }
            // load the next page once the last item is fully visible and more data remains
            if (mAdapter.getItemCount() > ITEM_LOAD && lastVisibleItemPosition == mAdapter.getItemCount() - 1
                    && mHasData && !mLoadingMore)
            {
                mLoadingMore = true;
                // The page index advances before the request is sent. On a failed page
                // queryFail steps it back, so the next scroll asks for the same page again.
                mPageIdx++;
                NBFLog.d(TAG, "load next :" + mPageIdx);
                getData();
            }
        }
    }

    /**
     * Appends each song as a new row with isOpen false and returns the song names, each after a
     * full-width comma, for the debug log.
     */
    private String addData(ArrayList<MusicSongInfo> list)
    {
        StringBuilder builder = new StringBuilder();
        Data data;
        for (MusicSongInfo info : list)
        {
            data = new Data();
            data.info = info;
            data.isOpen = false;
            mDatas.add(data);
            builder.append("，").append(info.songName);
        }
        return builder.toString();
    }

    /**
     * Row model given to the adapter: the song plus a flag that starts false for every new row.
     */
    public class Data
    {
        public MusicSongInfo info;
        public boolean isOpen;
    }

    @Override
    public String getPageId()
    {
        // Fixed page id for this screen.
        return "300302";
    }

    @Override
    public String getPrePageId()
    {
        // Delegates to the base class; initData passes the result to the adapter's setup.
        return super.getPrePageId();
    }
}
