/*
 * Drives a feed detail screen. It loads card pages through FeedDetailEngine, reshapes them and
 * hands them to the bound ICardDataContract view, and it fetches comment replies through a
 * CommonCommentEngine created on first use. bindView must be called before any load result
 * arrives, because every result writes to dataContract. Full loads (refresh and reloadData)
 * request by replyId with refreshType 0 and publish the first card's view data as a Bundle.
 * Next-page loads request by commentId with refreshType -1, so the engine sends its stored cursor.
 * Cards with id "1002" are expanded so that their sub-cards follow them as separate rows.
 */
package com.tencent.nbf.robot.ava.feeddetail;

import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.leaf.jce.DyDivDataModel;
import com.tencent.leaf.jce.DySubDivDataModel;
import com.tencent.nbf.basecore.leaf.action.DyDataBean;
import com.tencent.nbf.basecore.leaf.fragment.ICardDataContract;
import com.tencent.nbf.basecore.leaf.fragment.LeafCardAdapter;
import com.tencent.nbf.robot.ava.battlevideo.presenter.CommentPresenter;
import com.tencent.nbf.robot.ava.battlevideo.request.CommonCommentEngine;
import com.tencent.nbf.robot.ava.comment.ViewUtils2;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class FeedDetailPresenter implements ICardDataContract.IPresenter<DyDivDataModel>, CommentPresenter {

    public interface RefreshCallback {
        /**
         * refresh is true for full loads and false for next pages, success tells whether data
         * arrived, and showLoading carries the refreshFromExit argument of refresh; the other
         * loads pass false.
         */
        void onRefreshResult(boolean refresh, boolean success, boolean showLoading);
    }

    private FeedDetailEngine engine;

    private ICardDataContract<DyDivDataModel> dataContract;

    /**
     * Comment whose detail is shown; it is the feed id for next-page loads and is compared with
     * replyId to decide special replies.
     */
    private String commentId;
    /**
     * Reply id used as the feed id for full loads; clearReplyId can reset it.
     */
    private String replyId;

    private BundleListener bundleListener;
    private CommonCommentEngine reportHelper;
    private RefreshCallback refreshListener;

    public interface BundleListener {
        void onBundleReady(Bundle data);
    }

    public FeedDetailPresenter( String commentId, String replyId) {
        this.commentId = commentId;
        this.replyId = replyId;
        engine = new FeedDetailEngine();
    }

    public void setBundleListener(BundleListener listener) {
        bundleListener = listener;
    }

    public void setRefreshListener(RefreshCallback refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    public void bindView(ICardDataContract<DyDivDataModel> dataContract) {
        this.dataContract = dataContract;
    }

    /**
     * Clears only when the given id matches the current one, so a different id leaves it set.
     */
    public void clearReplyId(String replyId) {
        if (TextUtils.equals(replyId, this.replyId)) {
            this.replyId = null;
        }
    }

    /**
     * Example: commentId "A", replyId "B", bean comment_id "A" passes reply id "B" with
     * isSpecialComment true. With bean comment_id "C", the reply id is still passed but
     * isSpecialComment stays false. When commentId equals replyId, neither is set.
     */
    public void loadComments(@NotNull CommonCommentEngine.GetReplyListener cb, @NotNull String videoId, int start, @NotNull DyDataBean dataBean) {
        if (reportHelper == null) {
            reportHelper = new CommonCommentEngine();
        }
        String replyId = null;
        boolean isSpecialComment = false;
        String commentId = dataBean.mDataModel.viewDataMap.get("comment_id");
        if (!this.commentId.equals(this.replyId)) {
            replyId = this.replyId;

            if (TextUtils.equals(this.commentId, commentId) && !TextUtils.isEmpty(this.replyId) && !TextUtils.equals(this.commentId, this.replyId)) {
                isSpecialComment = true;
            }
        }
        reportHelper.getCommonReply(cb, videoId, start, 0, dataBean, replyId, isSpecialComment);
    }

    /**
     * Same as reloadData, except that refreshFromExit is forwarded as the showLoading flag of the
     * refresh callback.
     */
    public void refresh(boolean refreshFromExit) {
        engine.fetchFeedDetailList(new FeedDetailEngine.FeedDetailListener() {
            @Override
            public void onDataLoaded(ArrayList<DyDivDataModel> dataModels,boolean hasNext, int refreshType) {

                extractBundle(dataModels);
                ArrayList<DyDivDataModel> models = flattenFeeds(dataModels);
                dataContract.refresh(0, hasNext, models, refreshType,true);
                if (refreshListener != null) {
                    refreshListener.onRefreshResult(true, true, refreshFromExit);
                }
            }

            @Override
            public void onRequestError(int error,int refreshType) {
                dataContract.refresh(error, false, null, refreshType,false);
                if (refreshListener != null) {
                    refreshListener.onRefreshResult(true, false, refreshFromExit);
                }
            }
        }, 0, replyId);
    }

    @Override
    public void reloadData(boolean shouldClear) {
        engine.fetchFeedDetailList(new FeedDetailEngine.FeedDetailListener() {
            @Override
            public void onDataLoaded(ArrayList<DyDivDataModel> dataModels,boolean hasNext, int refreshType) {
                extractBundle(dataModels);
                ArrayList<DyDivDataModel> models = flattenFeeds(dataModels);
                dataContract.refresh(0, hasNext, models, refreshType,true);
                if (refreshListener != null) {
                    refreshListener.onRefreshResult(true, true, false);
                }
            }

            @Override
            public void onRequestError(int error,int refreshType) {
                dataContract.refresh(error, false, null, refreshType,false);
                if (refreshListener != null) {
                    refreshListener.onRefreshResult(true, false, false);
                }
            }
        }, 0, replyId);
    }

    @Override
    public void loadNextData() {
        engine.fetchFeedDetailList(new FeedDetailEngine.FeedDetailListener() {
            @Override
            public void onDataLoaded(ArrayList<DyDivDataModel> dataModels,boolean hasNext, int refreshType) {
                ArrayList<DyDivDataModel> models = flattenFeeds(dataModels);
                // Unlike the full loads, this passes false as the last argument and skips
                // extractBundle, so the first card of a later page is never published as a Bundle.
                dataContract.refresh(0, hasNext, models, refreshType,false);
                if (refreshListener != null) {
                    refreshListener.onRefreshResult(false, true, false);
                }
            }

            @Override
            public void onRequestError(int error,int refreshType) {
                dataContract.refresh(error, false, null, refreshType,false);
                if (refreshListener != null) {
                    refreshListener.onRefreshResult(false, false, false);
                }
            }
        }, -1, commentId);
    }

    @Override
    public void loadCommentsPage(@NotNull CommonCommentEngine.GetReplyListener cb, @NotNull String commentId, int start) {
        if (reportHelper == null) {
            reportHelper = new CommonCommentEngine();
        }
        // Pages the replies of the given comment with a fixed data type of 10000, no data bean, an
        // empty reply id and no special marking.
        int dataType = 10000;
        reportHelper.getCommonReply(cb, commentId, start, dataType, null, "", false);
    }

    /**
     * Copies each key and value of the first card's view data map into a string Bundle; nothing is
     * sent when there is no listener, the list is empty, or the first card or its map is null.
     */
    private void extractBundle(ArrayList<DyDivDataModel> dataModels) {
        if (bundleListener != null && dataModels != null && !dataModels.isEmpty() && dataModels.get(0) != null) {
            Bundle bundle = new Bundle();
            if (dataModels.get(0).view_datas == null || dataModels.get(0).view_datas == null) {
                return;
            }
            Set<Map.Entry<String, String>> set = dataModels.get(0).view_datas.entrySet();
            for (Map.Entry<String, String> entry: set) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
            bundleListener.onBundleReady(bundle);
        }
    }

    /**
     * Returns null for null input. Cards keep their order; a "1002" card also gets like_text
     * formatted from like_count, and its sub-cards are inserted right after it. Example: [1002
     * with two subs, X] becomes [1002, sub1, sub2, X].
     */
    private ArrayList<DyDivDataModel> flattenFeeds(ArrayList<DyDivDataModel> models) {
        if(models == null) {
            return null;
        }
        ArrayList<DyDivDataModel> array = new ArrayList<>();
        for(DyDivDataModel model : models){
            if(TextUtils.equals(model.view_datas.get("card_id"), "1002")){
                int likeCount = LeafCardAdapter.getFormatInt(model.view_datas,"like_count");
                model.view_datas.put("like_text", ViewUtils2.formatCount(likeCount,""));

                array.add(model);
                if (model.subview_datas != null) {
                    addSubItems(model.subview_datas, array);
                }
            }else{
                array.add(model);
            }
        }
        return array;
    }

    /**
     * Each sub-card is wrapped in a new model that shares the sub-card's map by reference, so
     * like_text written to sub.view_datas for "10021" cards after that assignment still shows in
     * the wrapper.
     */
    private void addSubItems(ArrayList<DySubDivDataModel> list,ArrayList<DyDivDataModel> array){
        if(list != null){
            for(DySubDivDataModel sub : list){
                DyDivDataModel model = new DyDivDataModel();
                model.view_datas = sub.view_datas;
                if(TextUtils.equals(sub.view_datas.get("card_id"), "10021")){
                    int likeCount = LeafCardAdapter.getFormatInt(sub.view_datas,"like_count");
                    sub.view_datas.put("like_text", ViewUtils2.formatCount(likeCount,""));
                }
                array.add(model);
            }
        }
    }


}
