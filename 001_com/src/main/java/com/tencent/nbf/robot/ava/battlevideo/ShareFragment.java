/*
 * Shows a grid of share targets for a video and runs whichever target is tapped. setShareArgs
 * supplies the host activity, the video info, the layout width, the callback and the report keys.
 * onViewCreated then sizes and decorates the grid, builds the channel list in initChannels and
 * fades in a dim backdrop. Each channel's Runnable builds a share request or link from the video
 * info and a user name, then hands it to NBFAuth, the system chooser or the clipboard, notifies
 * the callback and reports the action. A single lastClickTime debounces both backdrop taps and
 * channel taps, and share outcomes come back through onResult.
 */
package com.tencent.nbf.robot.ava.battlevideo;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.basecore.api.auth.INBFCallback;
import com.tencent.nbf.basecore.api.auth.NBFAuth;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.jce.BizUserInfo;
import com.tencent.nbf.basecore.log.NBFSTInfo;
import com.tencent.nbf.basecore.utils.HandlerUtils;
import com.tencent.nbf.basecore.utils.ViewUtils;
import com.tencent.nbf.basecore.utils.NBFToast;
import com.tencent.nbf.robot.ava.R;
import com.tencent.ngg.wupdata.auth.NGGShareReqInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class ShareFragment extends Fragment implements INBFCallback {
    private Activity activity;
    private RecyclerView recyclerView;
    private ShareAdapter adapter;
    /**
     * Filled only by initChannels; the adapter reads it by position, so the order of the add calls
     * is the order of the grid cells.
     */
    private List<ShareChannel> channels = new ArrayList<>();
    private BattleVideoTools.VideoInfo shareContent;
    private BattleVideoTools shareHelper;
    private ShareCallback callback;
    // 是否使用宽布局（每行8个）
    private boolean isWideLayout;
    private RelativeLayout rootView;

    /**
     * These three values are passed unchanged to every NBFSTInfo.reportAction call made by the
     * channels.
     */
    private String reportFrom;
    private String reportTag;
    private String reportSource;

    /**
     * Time in milliseconds of the last tap that was acted on, whether on the backdrop or on a
     * channel, so one accepted tap blocks all others for 500 ms.
     */
    private long lastClickTime;

    /**
     * When false, buildShareInfo uses the raw shareUrl as the jump link instead of the one with
     * user parameters appended.
     */
    private boolean addShareUrl = true;

    /**
     * reportFrom starts as "02" and keeps that value unless setReportFrom replaces it.
     */
    public ShareFragment(){
        this.reportFrom="02";
    }

    /**
     * Must be called before the view is created: onViewCreated reads activity and isWideLayout,
     * and the channel actions use callback and shareContent directly.
     */
    public void setShareArgs(Activity activity, BattleVideoTools.VideoInfo shareContent,
                             boolean isWideLayout, ShareCallback callback,String reportTag,String reportSource)
    {
        this.callback = callback;
        this.shareContent = shareContent;
        this.activity = activity;
        this.reportTag=reportTag;
        this.reportSource = reportSource;
        this.isWideLayout = isWideLayout;
    }

    public void setAddShareUrl(boolean addShareUrl) {
        this.addShareUrl = addShareUrl;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState)
    {
        // The cast requires the root of this layout to be a RelativeLayout, otherwise it throws
        // ClassCastException.
        rootView = (RelativeLayout) inflater.inflate(R.layout.fragment_battle_video_share_rv, null);
        return rootView;
    }

    public void setReportFrom(String reportFrom){
        this.reportFrom=reportFrom;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Taps on the fragment area that no child consumes go to callback.onShareClicked, after
        // passing the same 500 ms debounce that the channels use.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long curClickTime = System.currentTimeMillis();
                // For example, with lastClickTime 1000, a tap at 1400 is ignored (400 < 500) and a
                // tap at 1500 is accepted. If the clock reads earlier than lastClickTime, the
                // difference is negative and the tap is ignored.
                if (curClickTime-lastClickTime>=0&&curClickTime-lastClickTime>=500){
                    lastClickTime=curClickTime;
                    callback.onShareClicked();
                }
            }
        });

        recyclerView = view.findViewById(R.id.rv_battle_video_list);
        // The cast means the RecyclerView's parent in the layout must be a LinearLayout.
        LinearLayout.LayoutParams recyclerViewLp = (LinearLayout.LayoutParams) recyclerView
                .getLayoutParams();
        if (isWideLayout) {
            recyclerViewLp.leftMargin = recyclerViewLp.rightMargin = ViewUtils.dp2px(activity, 32);
        } else {
            recyclerViewLp.leftMargin = recyclerViewLp.rightMargin =
                    ViewUtils.dp2px(activity, 18);
        }
        // With the six channels added by initChannels, the 8-column grid holds them in one row,
        // while the 4-column grid puts 4 in the first row and 2 in the second.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity,
                isWideLayout ? 8 : 4, GridLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                       RecyclerView.State state)
            {
                // Offsets depend on the adapter position, so in the narrow grid the first row gets
                // different spacing from the rows below it.
                int pos = parent.getLayoutManager().getPosition(view);
                if (isWideLayout) {
                    outRect.set(0, ViewUtils.dp2px(activity, 14), 0,
                            ViewUtils.dp2px(activity, 26));
                } else {
                    int marginTop, marginBottom;
                    // In 4 columns, position 4 is the first cell of the second row, so positions
                    // 0-3 get 15/14 dp and later positions get 14/31 dp.
                    if (pos >= 4) {
                        marginTop = ViewUtils.dp2px(activity, 14);
                        marginBottom = ViewUtils.dp2px(activity, 31);
                    } else {
                        marginTop = ViewUtils.dp2px(activity, 15);
                        marginBottom = ViewUtils.dp2px(activity, 14);
                    }
                    outRect.set(0, marginTop, 0, marginBottom);
                }
            }
        });
        adapter = new ShareAdapter();
        recyclerView.setAdapter(adapter);
        initChannels();

        // The backdrop starts fully transparent and only darkens 300 ms later, when
        // fadeInBackground runs.
        view.setBackgroundResource(R.color.transparent);
        HandlerUtils.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fadeInBackground(view);
            }
        }, 300);
    }

    @Override
    public void onResult(int errCode, int thirdCode, String thirdMsg) {
        NBFLog.i("ShareFragment","[zany] share result: errorCode: "
                + errCode+", thirdCode: "+thirdCode+", extra: "+thirdMsg);
        // Only errCode 2 shows the cancel toast and skips the callback. Every other code calls
        // onShareResult(true).
        if(errCode== 2){
            // Posted to the main handler so the toast is shown on the main thread, whichever
            // thread delivers the result.
            HandlerUtils.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    NBFToast.makeText(AppContextHolder.getAppContext(),activity.getResources().getString(R.string.bv_share_cancel),
                            Toast.LENGTH_SHORT).show();
                }
            });

        }else{
            if(callback!=null){
                callback.onShareResult(true);
            }
        }
    }

    private void initChannels() {
        shareHelper = new BattleVideoTools(activity,reportSource,reportTag);
        // Clearing first keeps repeated calls from adding the channels twice.
        channels.clear();
        // The first two channels use the same target string and differ only in calling sendMessage
        // or share. The same holds for channels three and four.
        channels.add(new ShareChannel(R.string.bv_share_wechat, R.drawable.ic_share_wechat,
                new Runnable() {
                    @Override
                    public void run() {
                        NBFAuth.sendMessage("WeChat",buildShareInfo(),ShareFragment.this);
                        callback.onShareClicked();
                        // The last argument joins reportPage, reportSource and videoId with '&'.
                        // Each channel passes its own action code ("03", "04", "01", "02", "05",
                        // "06").
                        NBFSTInfo.reportAction(reportSource, reportTag, "", reportFrom, "03",
                                "", 200, shareContent.reportPage+"&"+shareContent.reportSource+"&"+shareContent.videoId);
                    }
                }));
        channels.add(new ShareChannel(R.string.bv_share_timeline, R.drawable.ic_share_timeline,
                new Runnable() {
                    @Override
                    public void run() {
                        NBFAuth.share("WeChat",buildShareInfo(),ShareFragment.this);
                        callback.onShareClicked();
                        NBFSTInfo.reportAction(reportSource, reportTag, "", reportFrom, "04",
                                "", 200, shareContent.reportPage+"&"+shareContent.reportSource+"&"+shareContent.videoId);
                    }
                }));
        channels.add(new ShareChannel(R.string.bv_share_qq, R.drawable.ic_share_qq,
                new Runnable() {
                    @Override
                    public void run() {
                        NBFAuth.sendMessage("QQ",buildShareInfo(),ShareFragment.this);
                        callback.onShareClicked();
                        NBFSTInfo.reportAction(reportSource, reportTag, "", reportFrom, "01",
                                "", 200, shareContent.reportPage+"&"+shareContent.reportSource+"&"+shareContent.videoId);
                    }
                }));
        channels.add(new ShareChannel(R.string.bv_share_qzone, R.drawable.ic_share_qzone,
                new Runnable() {
                    @Override
                    public void run() {
                        NBFAuth.share("QQ",buildShareInfo(),ShareFragment.this);
                        callback.onShareClicked();
                        NBFSTInfo.reportAction(reportSource, reportTag, "", reportFrom, "02",
                                "", 200, shareContent.reportPage+"&"+shareContent.reportSource+"&"+shareContent.videoId);
                    }
                }));
        channels.add(new ShareChannel(R.string.bv_share_more, R.drawable.ic_share_more,
                new Runnable() {
                    @Override
                    public void run() {
                        // Offers the link with user parameters as plain text to any app that
                        // handles ACTION_SEND, through the system chooser.
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.putExtra(Intent.EXTRA_TEXT,
                                buildShareUrl(shareContent.shareUrl, true));
                        shareIntent.setType("text/plain");
                        startActivity(Intent.createChooser(shareIntent,
                                activity.getResources().getText(R.string.bv_share_title)));
                        callback.onShareClicked();
                        NBFSTInfo.reportAction(reportSource, reportTag, "", reportFrom,
                                "05", "", 200,
                                shareContent.reportPage+"&"+shareContent.reportSource+"&"+shareContent.videoId);
                    }
                }));
        channels.add(new ShareChannel(R.string.bv_share_copy_url, R.drawable.ic_share_copy_url,
                new Runnable() {
                    @Override
                    public void run() {
                        // If the clipboard service is unavailable, nothing is copied and no toast
                        // appears, but the callback and the report still run.
                        ClipboardManager clipboardManager = (ClipboardManager) activity
                                .getSystemService(Context.CLIPBOARD_SERVICE);
                        if (null != clipboardManager) {
                            ClipData clipData = ClipData.newPlainText(null,
                                    buildShareUrl(shareContent.shareUrl, true));
                            clipboardManager.setPrimaryClip(clipData);
                            NBFToast.makeText(getContext(), R.string.copy_to_board,
                                    Toast.LENGTH_SHORT).show();
                        }
                        callback.onShareClicked();
                        NBFSTInfo.reportAction(reportSource, reportTag, "", reportFrom,
                                "06", "", 200,
                                shareContent.reportPage+"&"+shareContent.reportSource+"&"+shareContent.videoId);
                    }
                }));
    }

    /**
     * Builds the request object used by the four NBFAuth channels.
     */
    private NGGShareReqInfo buildShareInfo() {
        NGGShareReqInfo shareInfo = new NGGShareReqInfo();
        String userNameStr = "";
        // The user name comes from shareContent when it is set; otherwise it comes from
        // NBFAuth.getUserInfo(). With the name "abc" and the shareTitle "T", the title becomes
        // "@abc T". With no name from either source, the title is just "T".
        if (TextUtils.isEmpty(shareContent.userName)) {
            BizUserInfo bizUserInfo = NBFAuth.getUserInfo();
            if (null != bizUserInfo && !bizUserInfo.name.isEmpty()) {
                userNameStr = "@" + bizUserInfo.name + " ";
            }
        } else {
            userNameStr = "@" + shareContent.userName + " ";
        }
        shareInfo.title = userNameStr + shareContent.shareTitle;
        shareInfo.content = shareContent.fileNamePrefix;
        shareInfo.imageUrl = shareContent.imageUrl;
        // When addShareUrl is true, the jump link carries the user name, avatar URL and isShare
        // parameters.
        shareInfo.jumpUrl = addShareUrl ? buildShareUrl(shareContent.shareUrl, true)
                : shareContent.shareUrl;
        NBFLog.i("ShareFragment", "[zany] gen share info: "
                + shareInfo);
        return shareInfo;
    }

    /**
     * Uses the same name source as buildShareInfo: shareContent when its userName is set,
     * otherwise NBFAuth.getUserInfo(). Both values are URL-encoded as UTF-8 and left empty if no
     * user info is found.
     */
    private String buildShareUrl(String url, boolean isShare) {
        String userNameStr = "", userFaceUrlStr = "";
        if (TextUtils.isEmpty(shareContent.userName)) {
            BizUserInfo bizUserInfo = NBFAuth.getUserInfo();
            if (null != bizUserInfo) {
                try {
                    userNameStr = URLEncoder.encode(bizUserInfo.name, "utf-8");
                    userFaceUrlStr = URLEncoder.encode(bizUserInfo.url, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    NBFLog.e("ShareFragment", e);
                }
            }
        } else {
            try {
                userNameStr = URLEncoder.encode(shareContent.userName, "utf-8");
                userFaceUrlStr = URLEncoder.encode(shareContent.userUrl, "utf-8");
            } catch (UnsupportedEncodingException e) {
                NBFLog.e("ShareFragment", e);
            }
        }
        // Parameters are appended with '&', so the given url is expected to already contain a
        // query. For example, "u?id=1" with the name "a b" gives
        // "u?id=1&userName=a+b&userUrl=...&isShare=1".
        String shareUrl = url +
                "&userName=" + userNameStr +
                "&userUrl=" + userFaceUrlStr;
        if (isShare) {
            shareUrl += "&isShare=1";
        }
        return shareUrl;
    }

    /**
     * Shows one ShareChannel per cell and runs its action on a debounced tap.
     */
    private class ShareAdapter extends RecyclerView.Adapter<ShareChannelHolder> {

        @NonNull
        @Override
        public ShareChannelHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                     int viewType)
        {
            return createChannelHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ShareChannelHolder holder, int position) {
            bindChannel(holder, position);
        }

        @Override
        public int getItemCount() {
            return channels.size();
        }

        @NonNull
        public ShareChannelHolder createChannelHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activity).inflate(
                    R.layout.item_battle_video_share, null);
            return new ShareChannelHolder(view);
        }

        public void bindChannel(@NonNull ShareChannelHolder holder, int position) {
            final ShareChannel channel = channels.get(position);
            holder.label.setText(channel.labelRes);
            Drawable drawable = activity.getResources().getDrawable(channel.iconRes);
            // The icon is drawn at 48 dp square, above the label text.
            int iconHalfSize = ViewUtils.dp2px(activity, 48);
            drawable.setBounds(0, 0, iconHalfSize, iconHalfSize);
            holder.label.setCompoundDrawables(null, drawable, null, null);
            holder.label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long curClickTime = System.currentTimeMillis();
                    NBFLog.d("ShareFragment","curClickTime >>> "+curClickTime+", lastClickTime >>> "+lastClickTime);
                    // This uses the fragment-wide lastClickTime, so a channel tap within 500 ms of
                    // a backdrop tap or of another channel tap is ignored.
                    if (curClickTime-lastClickTime>=0&&curClickTime-lastClickTime>=500){
                        lastClickTime=curClickTime;
                        channel.action.run();
                    }
                }
            });
        }


    }

    /**
     * Holds only the label TextView, which shows both the channel's text and its icon.
     */
    private static class ShareChannelHolder extends RecyclerView.ViewHolder {
        private TextView label;

        public ShareChannelHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.tv_bv_share_channel);
        }
    }

    /**
     * Animates the background from fully transparent black to black at the alpha of
     * R.color.half_transparent; only that color's alpha is used, and its RGB is ignored.
     */
    private void fadeInBackground(final View fragmentArea) {
        int alpha = Color.alpha(activity.getResources().getColor(R.color.half_transparent));
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, alpha);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Object obj = animation.getAnimatedValue();
                if (obj instanceof Integer) {
                    int progress = (Integer) obj;
                    fragmentArea.setBackgroundColor(Color.argb(progress, 0, 0, 0));
                }
            }
        });
        // The fade lasts 50 ms, after the 300 ms delay set in onViewCreated.
        valueAnimator.setDuration(50);
        valueAnimator.start();
    }

    /**
     * Lets outside code move the debounce window. For example, passing the current time blocks
     * every tap for the next 500 ms.
     */
    public void setLastClickTime(long lastClickTime) {
        this.lastClickTime = lastClickTime;
    }

    /**
     * onShareClicked runs after every channel action and on each accepted backdrop tap.
     * onShareResult is called from onResult, always with true.
     */
    public interface ShareCallback {
        void onShareClicked();
        void onShareResult(boolean result);
    }

    /**
     * Pairs a label string resource and an icon drawable resource with the action to run when the
     * cell is tapped.
     */
    private static class ShareChannel {
        public int labelRes, iconRes;
        public Runnable action;

        public ShareChannel(int labelRes, int iconRes, Runnable action) {
            this.labelRes = labelRes;
            this.iconRes = iconRes;
            this.action = action;
        }
    }
}
