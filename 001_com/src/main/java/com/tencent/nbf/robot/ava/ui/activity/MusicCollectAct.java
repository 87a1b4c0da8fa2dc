/*
 * Shows the user's collected songs in a paged list, 20 per request, where each row can be swiped
 * or tapped open to reveal a delete control that removes the song locally and sends an
 * UncollectionSongRequest. onCreate shows a loading dialog and requests page 0. onRequestSuccess
 * hops to the main thread, appends the songs to mDatas and switches between the list, empty and
 * error views. SListener raises mPageIdx and requests the next page when the last row is fully
 * visible. The network callbacks, the adapter and the scroll listener all share mDatas, mHasData,
 * mLoading and mPageIdx. A banner announcement is taken from the cache at start and from
 * UI_EVENT_GET_ANNO events, and is hidden once its showTime passes.
 */
package com.tencent.nbf.robot.ava.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.basecore.api.network.INBFNetworkCallback;
import com.tencent.nbf.basecore.api.network.NBFNetwork;
import com.tencent.nbf.basecore.event.INBFEventListener;
import com.tencent.nbf.basecore.event.NBFEventController;
import com.tencent.nbf.basecore.event.NBFEventDispatcherEnum;
import com.tencent.nbf.basecore.jce.AnnoConstant;
import com.tencent.nbf.basecore.jce.PushAnnouncement;
import com.tencent.nbf.basecore.log.NBFSTInfo;
import com.tencent.nbf.basecore.utils.HandlerUtils;
import com.tencent.leaf.utils.JceUtils;
import com.tencent.nbf.basecore.utils.NBFJceCache;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.utils.NBFToast;
import com.tencent.nbf.basecore.utils.NBFUserInfoUtil;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.protocol.jce.GetUserSongListRequest;
import com.tencent.nbf.robot.ava.protocol.jce.GetUserSongListResponse;
import com.tencent.nbf.robot.ava.protocol.jce.MusicInfo;
import com.tencent.nbf.robot.ava.protocol.jce.UncollectionSongRequest;
import com.tencent.nbf.robot.ava.protocol.jce.UncollectionSongResponse;
import com.tencent.nbf.robot.ava.protocol.jce.UniRequestHeader;
import com.tencent.nbf.robot.ava.view.AnnoView;
import com.tencent.nbf.robot.ava.view.HeaderView;
import com.tencent.nbf.robot.ava.views.HorizontalScrollRecycleView;
import com.tencent.nbf.basecore.dialog.DialogUtils;
import com.tencent.nbf.robot.ava.views.ScrollLinearLayout;
import com.tencent.plugin.pub.activity.BasePluginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MusicCollectAct extends BasePluginActivity implements View.OnClickListener, INBFNetworkCallback,
        INBFEventListener, HeaderView.OnHeaderClickListener, DialogUtils.IDglCancelListener {

    private static final String TAG = "MusicCollectAct";

    private AnnoView mAnno;
    private Runnable mHideAnno;

    private HeaderView mHeader;
    private HorizontalScrollRecycleView mRvMusic;
    private View mTvTips;
    private View mIvDlg;
    private View mTvNullTips;
    private View mLlNetErr;
    private View mRlRobot;
    private MusicAdapter mAdapter;
    private RecyclerView.LayoutManager mMgr;
    /**
     * Page index sent with each list request; it starts at 0, SListener increments it, and the
     * retry click resets it to 0.
     */
    private int mPageIdx;

    /**
     * Rows in load order, read directly by MusicAdapter, so every change here must be followed by
     * a notifyDataSetChanged call.
     */
    private ArrayList<Data> mDatas = new ArrayList<>();
    /**
     * True while the server reports more pages (isEnd false); it gates next-page loading and also
     * decides whether the footer row is shown.
     */
    private boolean mHasData = false;
    /**
     * True while a next-page request started by the scroll listener is in flight.
     */
    private boolean mLoading = false;

    /**
     * Pairs a song with its row's open (swiped) state, so the state survives RecyclerView reusing
     * the holder for another position.
     */
    public class Data {
        public MusicInfo info;
        public boolean isOpen;
    }

    @Override
    public String getPageId() {
        // Current page id reported with every NBFSTInfo.reportAction call in this activity.
        return "300300";
    }

    @Override
    public String getPrePageId() {
        return super.getPrePageId();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_collect);

        mHeader = (HeaderView) findViewById(R.id.mHeader);
        mHeader.setLeftEnabled(true);
        mHeader.setLeftRes(R.drawable.ic_back);
        mHeader.setHeaderClickListener(this);
        mHeader.setBackgroundIvRes(R.drawable.bg_common_header);
        mHeader.setTitle("音乐管理", 2);

        mRvMusic = (HorizontalScrollRecycleView) findViewById(R.id.mRvMusic);
        mTvTips = findViewById(R.id.mTvTips);
        mIvDlg = findViewById(R.id.mIvDlg);
        mTvNullTips = findViewById(R.id.mTvNullTips);
        mLlNetErr = findViewById(R.id.mLlNetErr);
        mRlRobot = findViewById(R.id.mRlRobot);
        mAnno = findViewById(R.id.mLlAnno);

        mRvMusic.setHasFixedSize(true);
        mRvMusic.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRvMusic.setItemAnimator(new DefaultItemAnimator());

        mAdapter = new MusicAdapter();
        mRvMusic.setAdapter(mAdapter);
        mRvMusic.addOnScrollListener(new SListener());

        DialogUtils.showLoadingDialog(getOutActivity(), "加载中...");
        // Cancelling the loading dialog calls onCancel, which closes this activity.
        DialogUtils.setOnCancelListener(this);

        getData();
        // The cached announcement is checked first so the banner can appear before any push; the
        // listener registered next receives later announcements and is removed in onDestroy.
        checkAnno((PushAnnouncement) NBFJceCache.getInstance().readJceFromCache(AnnoConstant.ANNO_CACHE, PushAnnouncement.class));
        NBFEventController.getInstance().addEventListener(NBFEventDispatcherEnum.UI_EVENT_GET_ANNO, this);
    }

    private void getData() {
        // The header carries the current user's uid and is sent serialized under the key
        // "UniRequestHeader" next to the request, which asks for page mPageIdx with 20 songs.
        UniRequestHeader header = new UniRequestHeader(0, NBFUserInfoUtil.getUserInfo(false).uid);
        HashMap jceMap = new HashMap<>();
        jceMap.put("UniRequestHeader", JceUtils.jceObj2Bytes(header));
        NBFNetwork.sendAsyncRequest(new GetUserSongListRequest(0, mPageIdx, 20), this, jceMap);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.UI_EVENT_GET_ANNO, this);
    }

    /**
     * Acts only when botId contains "2" and pageId contains "2002"; a null announcement or a null
     * or empty list returns early and leaves the banner as it was.
     */
    private void checkAnno(PushAnnouncement announcement) {
        if (announcement == null) {
            return;
        }

        if (announcement.botId == null || announcement.botId.size() <= 0) {
            return;
        }

        if (announcement.pageId == null || announcement.pageId.size() <= 0) {
            return;
        }

        if (!announcement.botId.contains("2")
                || !announcement.pageId.contains("2002")) {
            return;
        }

        // For type 0, showTime is read as epoch seconds; if parsing fails, send stays 0, which is
        // below now, so the banner is hidden.
        if (announcement.type == 0) {
            long send = 0;
            try {
                send = Integer.parseInt(announcement.showTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
            long now = System.currentTimeMillis() / 1000;
            if (send < now) {
                // already expired
                mAnno.setVisibility(View.GONE);
                return;
            }
            mAnno.setText(announcement.content);
            mAnno.setVisibility(View.VISIBLE);
            // Drops the previous hide timer so that an earlier announcement's timeout cannot hide
            // a newer banner.
            mAnno.removeCallbacks(mHideAnno);
            mHideAnno = new Runnable() {
                @Override
                public void run() {
                    mAnno.setVisibility(View.GONE);
                }
            };
            // Example: showTime 600 seconds ahead of now posts the hide after 600 * 1000 = 600000
            // ms.
            mAnno.postDelayed(mHideAnno, (send - now) * 1000);
        } else if (announcement.type == 1) {
            // Type 1 hides the banner at once; any other type leaves it unchanged.
            mAnno.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLeftClick(View view) {
        finish();
    }

    @Override
    public void onRightClick(View view) {

    }

    @Override
    public void onRequestFailed(int seq, int error, List<Pair<JceStruct, JceStruct>> rsp) {
        // Clears mLoading so scrolling can request again, closes the dialog, and shows the error
        // layout, which carries the retry tap.
        NBFLog.e("onRequestFailed:" + error);
        mLoading = false;
        DialogUtils.stopLoadingDialog();
        showErr();
    }

    @Override
    public void onRequestSuccess(int seq, final List<Pair<JceStruct, JceStruct>> rsp) {
        // Posted to the main handler because everything below changes views and the adapter's
        // list.
        HandlerUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                mLoading = false;
                DialogUtils.stopLoadingDialog();
                // An empty response, or one whose first pair is not a GetUserSongListResponse,
                // only closes the dialog and leaves the list unchanged.
                if (rsp != null && rsp.size() > 0) {
                    Pair<JceStruct, JceStruct> p = rsp.get(0);
                    if (p != null && p.second instanceof GetUserSongListResponse) {
                        GetUserSongListResponse res = (GetUserSongListResponse) p.second;
                        NBFLog.d("get song >>> ret: " + res.ret + ">>isEnd:" + res.isEnd);
                        if (res.ret == 0) {
                            // Songs are appended, not replaced, so each page extends the list;
                            // isEnd true also turns on the footer row.
                            mHasData = !res.isEnd;
                            addData(res.songs);
                            String songNames = "";
                            for (MusicInfo info : res.songs) {
                                songNames += ", " + info.songName;
                            }
                            NBFLog.d(songNames);
                            // Checks the whole list, not only this page, so an empty later page
                            // does not switch to the empty view.
                            if (mDatas.size() == 0) {
                                showEmpty();
                            } else {
                                if (mTvTips.getVisibility() != View.VISIBLE) {
                                    mTvTips.setVisibility(View.VISIBLE);
                                }
                                mAdapter.notifyDataSetChanged();
                            }
                            NBFLog.d("MusicCollectActtime", "finish >>> " + System.currentTimeMillis());
                        } else if (res.ret == -100) {
                            showEmpty();
                            NBFToast.makeText(MusicCollectAct.this, "还未绑定设备", Toast.LENGTH_SHORT).show();
                        } else {
                            showErr();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onCancel() {
        DialogUtils.stopLoadingDialog();
        finish();
    }

    /**
     * The robot area works as the retry button only while the error view is shown; hideErr removes
     * its listener again.
     */
    private void showErr() {
        mLlNetErr.setVisibility(View.VISIBLE);
        mTvTips.setVisibility(View.GONE);
        mRvMusic.setVisibility(View.GONE);
        mRlRobot.setOnClickListener(this);
    }

    private void hideErr() {
        mLlNetErr.setVisibility(View.GONE);
        mRvMusic.setVisibility(View.VISIBLE);
        mRlRobot.setOnClickListener(null);
    }

    private void showEmpty() {
        mIvDlg.setVisibility(View.VISIBLE);
        mTvNullTips.setVisibility(View.VISIBLE);
        mTvTips.setVisibility(View.GONE);
        mRvMusic.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Retry goes back to page 0 and clears the old rows before requesting again, so the same
        // pages are not appended twice.
        switch (view.getId()) {
            case R.id.mRlRobot:
                hideErr();
                mPageIdx = 0;
                mDatas.clear();
                mAdapter.notifyDataSetChanged();
                DialogUtils.showLoadingDialog(getOutActivity(), "加载中...");
                getData();
                break;
        }
    }


    /**
     * One holder class serves both the song row and the footer layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTvName;
        public TextView mTvSongName;
        public View mIvDel;
        public ScrollLinearLayout mLlRoot;
        public View mRlDel;
        public View mRlItem;

        public ViewHolder(View itemView) {
            super(itemView);

            mTvName = itemView.findViewById(R.id.mTvName);
            mTvSongName = itemView.findViewById(R.id.mTvSongName);
            mIvDel = itemView.findViewById(R.id.mIvDel);
            mLlRoot = itemView.findViewById(R.id.mLlRoot);
            mRlDel = itemView.findViewById(R.id.mRlDel);
            mRlItem = itemView.findViewById(R.id.mRlItem);
        }
    }

    public class MusicAdapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public int getItemCount() {
            // Adds one footer row when there are no more pages. Example: 20 songs with isEnd true
            // gives 21 items with the footer at position 20; with isEnd false it gives 20.
            if (mDatas.size() > 0) {
                return (!mHasData) ? mDatas.size() + 1 : mDatas.size();
            } else {
                return 0;
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The only position equal to mDatas.size() is the footer slot, so it gets view type 1.
            return (position == mDatas.size()) ? 1 : 0;
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, final int pos) {
            if (getItemViewType(pos) != 1) {
                // Sends an exposure report (action 100) for each song row bound, using a 1-based
                // position.
                NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "01", NBFSTInfo.formatPosition(pos + 1), "", 100);
            }

            // The footer position returns here, so it gets no text and no listeners.
            if (holder == null || pos >= mDatas.size()) {
                return;
            }
            final Data data = mDatas.get(pos);
            if (data == null) {
                return;
            }
            final MusicInfo musicInfo = data.info;
            if (musicInfo == null) {
                return;
            }
            // Restores this song's open state, since the holder may last have shown a different
            // song.
            holder.mLlRoot.scrollToOpen(data.isOpen);
            holder.mTvSongName.setText(musicInfo.songName);
            holder.mTvName.setText(musicInfo.singerName + "." + musicInfo.albumName);
            holder.mLlRoot.setScrollListener(new ScrollLinearLayout.ScrollListener() {
                @Override
                public void onSnapped(int status) {
                    // A non-zero snap status counts as open, and opening sends the same two
                    // reports as tapping the delete icon.
                    data.isOpen = status != 0;
                    if (data.isOpen) {
                        NBFSTInfo.reportAction(getPrePageId(), getPageId(),
                                "", "01", NBFSTInfo.formatPosition(pos + 1), "", 200);
                        NBFSTInfo.reportAction(getPrePageId(), getPageId(),
                                "", "02", NBFSTInfo.formatPosition(pos + 1), "", 100);
                    }
                }
            });

            holder.mIvDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBFLog.e("mIvDel.setOnClickListener >>> ");
                    // The delete icon opens the row in code instead of deleting, so that the
                    // actual delete control is revealed.
                    holder.mLlRoot.scrollToOpen(true);
                    data.isOpen = true;
                    NBFSTInfo.reportAction(getPrePageId(), getPageId(),
                            "", "01", NBFSTInfo.formatPosition(pos + 1), "", 200);
                    NBFSTInfo.reportAction(getPrePageId(), getPageId(),
                            "", "02", NBFSTInfo.formatPosition(pos + 1), "", 100);
                }
            });

            holder.mLlRoot.setOnClickListener(new ScrollLinearLayout.ClickListener() {
                @Override
                public void onClick() {
                    // Tapping the row body closes it only if it is open; a tap on a closed row
                    // does nothing here.
                    if (data.isOpen) {
                        holder.mLlRoot.scrollToOpen(false);
                        data.isOpen = false;
                    }
                }
            });

            holder.mRlDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBFSTInfo.reportAction(getPrePageId(), getPageId(),
                            "", "02", NBFSTInfo.formatPosition(pos + 1), "", 200);
                    // Uses getAdapterPosition rather than the captured pos, because positions
                    // shift after earlier deletions without a rebind. The row is removed before
                    // the server answers, and a failure only shows a toast without restoring it.
                    mDatas.remove(holder.getAdapterPosition());
                    notifyDataSetChanged();
                    if (mDatas.size() == 0) {
                        showEmpty();
                    }
                    UniRequestHeader header = new UniRequestHeader(
                            0, NBFUserInfoUtil.getUserInfo(false).uid);
                    HashMap jceMap = new HashMap<>();
                    jceMap.put("UniRequestHeader", JceUtils.jceObj2Bytes(header));
                    ArrayList<String> ids = new ArrayList<>();
                    ids.add(musicInfo.id);
                    // Unfavourites just this one song id, with the same uid header as the list
                    // request.
                    NBFNetwork.sendAsyncRequest(
                            new UncollectionSongRequest(ids, 0),
                            new INBFNetworkCallback() {
                                @Override
                                public void onRequestFailed(int seq, int error, List<Pair<JceStruct, JceStruct>> rsp) {
                                    // Toasts use the application context, which stays valid after
                                    // this activity has finished.
                                    NBFToast.makeText(AppContextHolder.getAppContext(), "取消收藏失败", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onRequestSuccess(int seq, List<Pair<JceStruct, JceStruct>> rsp) {
                                    if (rsp != null && rsp.size() > 0) {
                                        Pair<JceStruct, JceStruct> p = rsp.get(0);
                                        if (p != null && p.second instanceof UncollectionSongResponse) {
                                            UncollectionSongResponse res = (UncollectionSongResponse) p.second;
                                            if (res.ret == 0) {
                                                NBFToast.makeText(AppContextHolder.getAppContext(), "取消收藏成功", Toast.LENGTH_SHORT).show();
                                            } else {
                                                NBFToast.makeText(AppContextHolder.getAppContext(), "取消收藏失败", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }
                                }
                            }, jceMap);
                }
            });
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            // Type 1 is the footer from getItemViewType; all other types use the song row layout.
            if (viewType == 1) {
                return new ViewHolder(LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_song_list_bottom, null, false));
            } else {
                return new ViewHolder(LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_song_list, null, false));
            }
        }
    }

    private void addData(ArrayList<MusicInfo> songs) {
        for (MusicInfo info : songs) {
            Data data = new Data();
            data.info = info;
            // New rows always start closed.
            data.isOpen = false;
            mDatas.add(data);
        }
    }


    /**
     * Loads the next page when the user scrolls to the end of the list.
     */
    public class SListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            mMgr = mRvMusic.getLayoutManager();
            if (mMgr == null) {
                // Throws if the RecyclerView has no layout manager; onCreate sets one before
                // adding this listener.
                throw new RuntimeException("you should call setLayoutManager() first!!");
            }
            if (mMgr instanceof LinearLayoutManager) {
                int last = ((LinearLayoutManager) mMgr).findLastCompletelyVisibleItemPosition();
                int count = mAdapter.getItemCount();
                // Needs more than 4 items, the last item fully visible, more pages left and no
                // request in flight. When mHasData is true there is no footer, so the last index
                // is the last song. Example: 20 songs, last visible index 19 → loads page 1.
                if (count > 4 && last == mAdapter.getItemCount() - 1 && mHasData && !mLoading) {// 是否该加载下一页了
                    // Set before sending so further scroll events cannot start duplicate requests;
                    // both request callbacks clear it.
                    mLoading = true;
                    mPageIdx++;
                    NBFLog.e("load next :" + mPageIdx);
                    getData();
                }
            }
        }
    }

    @Override
    public void handleUIEvent(Message msg) {
        switch (msg.what) {
            case NBFEventDispatcherEnum.UI_EVENT_GET_ANNO:
                if (msg.obj instanceof PushAnnouncement) {
                    checkAnno((PushAnnouncement) msg.obj);
                }
                break;
        }
    }
}
