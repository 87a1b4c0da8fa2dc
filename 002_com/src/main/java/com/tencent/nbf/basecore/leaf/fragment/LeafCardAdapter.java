/*
 * Shows a list of dynamic cards in a RecyclerView. Each row's card_id becomes its view type.
 * onCreateViewHolder turns that type into a DyLinearLayout or DyRelativeLayout, or an empty
 * placeholder when the type is unknown. onBindViewHolder first lets OnCardRenderListener fill an
 * STLogInfo that may be reported, then converts the row into a DyBaseDataModel and fills it in.
 * The other public methods edit mDataList in place and issue the matching RecyclerView notify
 * call, and the comment methods also keep the card_id 1003 comment_count in step. Call every
 * method on the UI thread, since each one touches RecyclerView state.
 */
package com.tencent.nbf.basecore.leaf.fragment;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.leaf.LeafHelper;
import com.tencent.leaf.cache.DyViewModelCache;
import com.tencent.leaf.card.factory.DyJson2ModelFactory;
import com.tencent.leaf.card.view.baseView.DyBaseDataModel;
import com.tencent.leaf.card.view.baseView.DyBaseViewModel;
import com.tencent.leaf.card.view.linearLayout.DyLinearLayout;
import com.tencent.leaf.card.view.relativeLayout.DyRelativeLayout;
import com.tencent.leaf.card.view.viewGroup.DyViewGroupLayout;
import com.tencent.leaf.engine.ActionConsumer;
import com.tencent.leaf.engine.DyLayoutManager;
import com.tencent.leaf.jce.DyDivDataModel;
import com.tencent.leaf.st.STLogInfo;
import com.tencent.nbf.basecore.BuildConfig;
import com.tencent.nbf.basecore.Global;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.leaf.action.ActionConsumerImpl;
import com.tencent.nbf.basecore.leaf.action.ActionExecutorImpl;
import com.tencent.nbf.basecore.leaf.debug.LeafDemoDebug;
import com.tencent.nbf.basecore.leaf.utils.LeafDataProcess;
import com.tencent.nbf.basecore.leaf.utils.LeafResources;
import com.tencent.nbf.basecore.log.NBFSTInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * des: leaf卡片适配器
 */
public class LeafCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Log tag used by getFormatInt when a value cannot be parsed.
     */
    private static final String TAG = "LeafCardAdapter";

    /**
     * 通用卡片, 数据集合
     */
    private ArrayList<DyDivDataModel> mDataList = new ArrayList<>();
    /**
     * Optional hook that onBindViewHolder calls for each LeafCardViewHolder before the card is
     * filled.
     */
    private OnCardRenderListener mRenderListener;

    /**
     * Animator played on the row at mAnimationPosition the next time that row is bound.
     */
    private ObjectAnimator mAnimator;
    // 用于动画，指定要进行动画的view
    private int mAnimationPosition = -1;

    /**
     * In non-OFFICIAL builds, clears the view-model cache and the global referenced layouts, so
     * card layouts are built again rather than reused from earlier adapters.
     */
    public LeafCardAdapter() {
        if (BuildConfig.BUILD_MODE != Global.AppStatus.OFFICIAL) {
            // debug包下开启，方便leaf调试
            DyViewModelCache.getInstance().clear();
            DyJson2ModelFactory.getInstance().clearGlobalRefLayouts();
            // The value 1 is passed to DyLayoutManager as given.
            DyLayoutManager.getInstance().setCardSourceType(1);
        }
    }

    /**
     * Setting null turns off both the render hook and the reporting in onBindViewHolder, because
     * reporting needs the hook to return true.
     */
    public void setRenderListener(OnCardRenderListener listener) {
        mRenderListener = listener;
    }

    public OnCardRenderListener getRenderListener() {
        return mRenderListener;
    }

    /**
     * The viewType arrives here from getItemViewType as the parsed card_id.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // Initialises LeafHelper lazily with the application context on the first view holder
        // created.
        if (LeafHelper.getContext() == null) {
            LeafHelper.init(context.getApplicationContext());
        }
        // viewType与viewId对应
        DyViewGroupLayout dyViewGroupLayout = null;
        DyBaseViewModel dyBaseViewModel = DyLayoutManager.getInstance().getViewBaseModelByType(viewType);
        // When no model is registered for this type, an empty View is used so the adapter still
        // returns a holder.
        if (dyBaseViewModel == null) {
            // 容错处理，viewBaseModel不存在
            return new TmpRecyclerViewHolder(new View(context));
        }

        // 此处当前只支持集中布局方式：1.线性布局(LinearLayout); 2.相对布局(RelativeLayout)
        switch (dyBaseViewModel.getComponentName()) {
            case "DyLinearLayout":
                dyViewGroupLayout = new DyLinearLayout(context);
                break;
            case "DyRelativeLayout":
                dyViewGroupLayout = new DyRelativeLayout(context);
                break;
            default:
                break;
        }

        // A component name other than the two handled leaves dyViewGroupLayout null and falls
        // through to the placeholder holder.
        if (dyViewGroupLayout != null) {
            // This cast requires the RecyclerView to be inflated with an Activity context; any
            // other context throws ClassCastException.
            dyViewGroupLayout.setOuterActivity((Activity) parent.getContext());
            dyViewGroupLayout.setResMapping(LeafResources.getInstance(parent.getContext()).getMyResLinkHashMap());
            // 处理点击动作需要
            ActionConsumer actionConsumer = new ActionConsumerImpl();
            // Each holder gets its own consumer and executor, so click actions run against this
            // context.
            actionConsumer.setExecutor(new ActionExecutorImpl(context));
            dyViewGroupLayout.setActionConsumer(actionConsumer);
            // 创建ViewHolder
            View realView = dyViewGroupLayout.createAndSetView(null, dyBaseViewModel);
            return new LeafCardViewHolder(realView, dyViewGroupLayout);
        } else {
            return new TmpRecyclerViewHolder(new View(parent.getContext()));
        }
    }

    /**
     * Placeholder holders fail the instanceof check and are left blank.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LeafCardViewHolder leafHolder;
        if (holder instanceof LeafCardViewHolder) {
            System.currentTimeMillis();

            leafHolder = (LeafCardViewHolder) holder;
            STLogInfo info = new STLogInfo();
            boolean isReportSsoid = false;
            if (mRenderListener != null) {
                // The listener fills info and decides whether the adapter itself reports the card.
                isReportSsoid = mRenderListener.onCardRender(leafHolder, position, info, mDataList.get(position));
            }

            // Reporting needs both a non-empty scene and a true return from the listener.
            if (!TextUtils.isEmpty(info.scene) && isReportSsoid) {
                NBFSTInfo.reportAction(info.sourceScene, info.scene, "",
                        info.slot, info.subPosition, info.status, 100, info.extraData);
            }

            // Converts the raw row into a DyBaseDataModel on every bind, then hands it to the
            // holder together with the same info.
            DyBaseDataModel baseDataModel = LeafDataProcess.getDyViewGroupDataModelFromDyDivDataModel(mDataList.get(position));
            leafHolder.onBindViewHolder(baseDataModel, info);

            if (LeafDemoDebug.DEBUG) {
                LeafDemoDebug.setOnLongClickShowDebugInfo(holder.itemView, baseDataModel);
            }
            // 动画
            if (position == mAnimationPosition) {
                mAnimationPosition = -1;
                doObjectAnimation(holder.itemView);
            }
        }
    }

    /**
     * 生成完整的slot
     *
     * @param statInfo 数据上报信息
     * @return full slot
     */
    public static String getFullSlot(STLogInfo statInfo) {
        // Builds the slot from statInfo.slot and statInfo.status. With slot "03_001" and status
        // "2" the result is "03_001_2". With slot "03" and an empty status the result is "03__".
        // With slot "03" and status "2" the slot stays "03", because the status is appended only
        // after an underscore that is not at index 0.
        StringBuilder fullSlotBuilder = new StringBuilder(statInfo.slot);
        if (!TextUtils.isEmpty(statInfo.status)) {
            // subPos不为空，则拼接在_之后
            if (fullSlotBuilder.indexOf("_") > 0) {
                fullSlotBuilder.append("_");
                fullSlotBuilder.append(statInfo.status);
            }
        } else {
            // subPos为空，若slot没有_则加上__
            if (fullSlotBuilder.indexOf("_") <= 0) {
                fullSlotBuilder.append("__");
            }
        }
        return fullSlotBuilder.toString();
    }

    @Override
    public int getItemCount() {
        // Item count follows mDataList, so every structural change to the list must be followed by
        // a notify call.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Falls back to the default type for a null row or a row without the map its type needs.
        // onCreateViewHolder then finds no model and returns a placeholder.
        if (mDataList.get(position) == null) {
            return super.getItemViewType(position);
        }

        if (mDataList.get(position).type == 0 && mDataList.get(position).view_datas == null) {
            return super.getItemViewType(position);
        }

        if (mDataList.get(position).type == 1 && mDataList.get(position).subview_datas == null) {
            return super.getItemViewType(position);
        }

        // card_id is used as the view type. For example "1002" gives type 1002, and a non-numeric
        // id logs the stack trace and falls back to the default type.
        String viewId = mDataList.get(position).view_datas.get("card_id");
        if (viewId != null) {
            try {
                return Integer.parseInt(viewId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.getItemViewType(position);
    }

    /**
     * Returns the live list, not a copy, so any change made through it needs the caller to notify
     * the adapter.
     */
    public List<DyDivDataModel> getDataList() {
        return mDataList;
    }

    public void clearData() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    public DyDivDataModel getDataModelByPosition(int position) {
        // Returns null for a position past the end instead of throwing.
        if (mDataList == null || mDataList.size() <= position) {
            return null;
        }

        return mDataList.get(position);
    }

    /**
     * 加载数据，刷新
     *
     * @param dyDivDataModels data
     * @param refreshType     -1加载更多, 0是下拉刷新
     * @param isHaveMore      是否还有更多数据
     */
    public void refresh(List<DyDivDataModel> dyDivDataModels, int refreshType, boolean isHaveMore) {
        // A refreshType of 0 replaces all rows and -1 appends them. Any other value leaves the
        // list unchanged. For example, appending 5 rows to 10 notifies the range (10, 5).
        if (refreshType == 0) {
            mDataList.clear();
            mDataList.addAll(dyDivDataModels);
            notifyDataSetChanged();
        } else if (refreshType == -1) {
            int preDataCount = mDataList.size();
            mDataList.addAll(dyDivDataModels);
            notifyItemRangeInserted(preDataCount, dyDivDataModels.size());
        }
    }

    public void clearAllRedDot() {
        if (mDataList.isEmpty()) {
            return;
        }

        // Only rows that already have an is_new key are rewritten to "0". The whole list is then
        // redrawn once.
        for (DyDivDataModel dataModel : mDataList) {
            if (dataModel.view_datas.isEmpty()) {
                continue;
            }

            if (dataModel.view_datas.containsKey("is_new")) {
                dataModel.view_datas.put("is_new", "0");
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 从卡片数据中取出key对应的整数值
     *
     * @param models 该卡片数据
     * @param key    数据所代表的key
     * @return 对应的整数值，不存在或解析失败时为0
     */
    public static int getFormatInt(Map<String, String> models, String key) {
        // Missing keys, a null map, a null key and unparsable values all give 0. For example
        // {"n":"12"} gives 12 and {"n":"x"} gives 0. A key mapped to null also gives 0, because
        // Integer.parseInt(null) throws NumberFormatException.
        int format = 0;
        if (models != null && key != null && models.containsKey(key)) {
            try {
                format = Integer.parseInt(models.get(key));
            } catch (NumberFormatException e) {
                NBFLog.w(TAG, "[zany] get format int ex, key: " + key);
            }
        }
        return format;
    }

    /**
     * 删除数据
     */
    public void removeItem(int index) {
        // Removes the row without notifying, so the caller must issue the matching notify call.
        mDataList.remove(index);
    }

    /**
     * 新插入评论，插入相应位置，没有置顶评论时插入第一个评论位置
     *
     * @param commentID 评论id
     * @param time      评论时间
     * @param name      评论人
     * @param content   评论内容
     */
    public void insertSelfComment(String commentID, String time, String name, String content) {
        // The new comment row is built before the list is scanned.
        DyDivDataModel dataModel = LeafDataProcess.generateCommentDyDivData(commentID, time, name, content);
        int index = -1;
        // 找到第一条非置顶评论，新评论插在它前面
        for (int i = 0; i < mDataList.size(); i++) {
            // A card_id 1002 row counts as a non-top comment when is_top is absent or "0". The new
            // comment goes in front of the first such row.
            if ("1002".equals(mDataList.get(i).view_datas.get("card_id"))
                    && (!mDataList.get(i).view_datas.containsKey("is_top")
                    || "0".equals(mDataList.get(i).view_datas.get("is_top")))) {
                index = i;
                break;
            }
        }

        // 找到评论卡片，修改评论数量
        for (int i = 0; i < mDataList.size(); i++) {
            if ("1003".equals(mDataList.get(i).view_datas.get("card_id"))) {
                String commentCountStr = mDataList.get(i).view_datas.get("comment_count");
                if (!TextUtils.isEmpty(commentCountStr) && TextUtils.isDigitsOnly(commentCountStr)) {
                    int commentCount = Integer.parseInt(commentCountStr);
                    // The count is raised by one. If the sum wraps past Integer.MAX_VALUE it is
                    // stored as 0, and isDigitsOnly rules out negative input.
                    commentCount = commentCount + 1 >= 0 ? commentCount + 1 : 0;
                    mDataList.get(i).view_datas.put("comment_count", commentCount + "");
                    // 刷新评论卡, 才能看见变化
                    notifyItemChanged(i);
                    break;
                }
            }
        }

        // No non-top comment was found, so the insert point depends on the last row.
        if (index == -1) {
            if ("1027".equals(mDataList.get(mDataList.size() - 1).view_datas.get("card_id"))) {// 如果有解锁卡,删掉解锁卡
                // 判断是否有解锁卡，如果有则删除（解锁卡片只出现在评论下面）
                mDataList.remove(mDataList.size() - 1);
                mDataList.add(dataModel);
                this.notifyDataSetChanged();
                return;
            } else {// 没有解锁卡则插在最后一项之前
                // Inserting before the last row grows the list, so the new row's index is size -
                // 2. For example, with 6 rows the comment goes to index 5, the size becomes 7, and
                // index 5 is notified.
                mDataList.add(mDataList.size() - 1, dataModel);
                this.notifyItemInserted(mDataList.size() - 2);
                return;
            }
        }

        mDataList.add(index, dataModel);
        notifyItemInserted(index);
    }

    /**
     * 删除评论或者子评论
     *
     * @param commentId 评论id
     */
    public void removeSelfComment(String commentId) {
        if (TextUtils.isEmpty(commentId)) {
            return;
        }

        int position = -1;
        for (int i = 0; i < mDataList.size(); i++) {
            if ("1002".equals(mDataList.get(i).view_datas.get("card_id"))
                    && commentId.equals(mDataList.get(i).view_datas.get("comment_id"))) {
                position = i;
                break;
            }
        }

        // A comment_id with no match leaves position at -1, which removeCommentByPosition ignores.
        removeCommentByPosition(position);
    }

    /**
     * 删除一条评论（只有一条评论）
     *
     * @param position index
     */
    public void removeCommentByPosition(int position) {
        // A position of -1 means nothing was found, and the method returns without touching the
        // list or the count.
        if (position == -1) {
            return;
        } else {
            mDataList.remove(position);
            notifyItemRemoved(position);
        }

        // 找到评论卡片，修改评论数量
        for (int i = 0; i < mDataList.size(); i++) {
            if ("1003".equals(mDataList.get(i).view_datas.get("card_id"))) {
                String commentCountStr = mDataList.get(i).view_datas.get("comment_count");
                if (!TextUtils.isEmpty(commentCountStr) && TextUtils.isDigitsOnly(commentCountStr)) {
                    int commentCount = Integer.parseInt(commentCountStr);
                    // The count goes down by one and never below 0. For example "0" stays "0" and
                    // "3" becomes "2".
                    commentCount = commentCount - 1 >= 0 ? commentCount - 1 : 0;
                    mDataList.get(i).view_datas.put("comment_count", commentCount + "");
                    // 刷新评论卡, 才能看见变化
                    notifyItemChanged(i);
                    break;
                }
            }
        }

        // 没有评论则添加空评论卡片
        boolean haveComponent = false;
        for (int i = 0; i < mDataList.size(); i++) {
            if ("1002".equals(mDataList.get(i).view_datas.get("card_id"))) {
                haveComponent = true;
                break;
            }
        }

        // When no card_id 1002 row is left, an empty-comment card is appended, so the section is
        // never blank.
        if (!haveComponent) {
            DyDivDataModel dataModel = LeafDataProcess.generateCommentEmptyDyDivData();
            // 添加空评论
            addEmptyCard(dataModel);
        }
    }

    /**
     * 删除一条评论，同时删除子评论
     *
     * @param position 父评论位置
     * @param adminId  被删除的评论id
     */
    public void removeCommentAndReplyByPosition(int position, String adminId) {
        if (position == -1) {
            return;
        } else {
            // Rows are always read at position. Each removal shifts the next row into that slot,
            // so consecutive rows carrying adminId as comment_id are removed in turn. The loop
            // stops at the first row whose id differs, or right after a card_id 10022 row is
            // removed.
            for (int i = position; i < mDataList.size(); i++) {
                String userId = mDataList.get(position).view_datas.get("comment_id");
                if (TextUtils.equals(adminId, userId)) {
                    boolean isReply = TextUtils.equals("10022", mDataList.get(position).view_datas.get("card_id")); // 是否是回复卡片
                    mDataList.remove(position);
                    if (i - 1 >= 0) {
                        i--;
                    }
                    notifyItemRemoved(position);
                    if (isReply) { // 只删除本条数据，不管下面是否还有回复
                        break;
                    }
                } else {
                    break;
                }
            }
        }

        // 没有评论则添加空评论卡片
        boolean haveComponent = false;
        // As in removeCommentByPosition, an empty-comment card is appended once no card_id 1002
        // row remains.
        for (int i = 0; i < mDataList.size(); i++) {
            if ("1002".equals(mDataList.get(i).view_datas.get("card_id"))) {
                haveComponent = true;
                break;
            }
        }

        if (!haveComponent) {
            DyDivDataModel dataModel = LeafDataProcess.generateCommentEmptyDyDivData();
            // 添加空评论
            addEmptyCard(dataModel);
        }
    }

    /**
     * Appends at the end and notifies only that one new index.
     */
    public void addEmptyCard(DyDivDataModel dataModel) {
        mDataList.add(dataModel);
        this.notifyItemInserted(mDataList.size() - 1);
    }

    /**
     * 设置动画
     *
     * @param position 需要进行动画的View的位置
     * @param animator 动画
     */
    public void setAnimationPosition(int position, ObjectAnimator animator) {
        // The animation does not start here. It plays when onBindViewHolder next binds this
        // position.
        mAnimationPosition = position;
        mAnimator = animator;
    }

    private void doObjectAnimation(View target) {
        // If no animator was set, a pending position is cleared on bind without any animation.
        if (mAnimator != null) {
            mAnimator.setTarget(target);
            mAnimator.start();
        }
    }

    /**
     * Copies only the render listener from the other adapter. Data and animation state are not
     * copied, and this adapter is returned for chaining.
     */
    public LeafCardAdapter clone(LeafCardAdapter adapter) {
        if (adapter != null) {
            setRenderListener(adapter.getRenderListener());
        }
        return this;
    }


    /**
     * Keeps the DyViewGroupLayout that built itemView, so a bind can refill the same view tree.
     */
    public static class LeafCardViewHolder extends RecyclerView.ViewHolder {

        public DyViewGroupLayout layout;
        /**
         * Holds the last model bound to this holder, or null before the first successful bind.
         */
        public DyBaseDataModel dyViewGroupDataModel;

        public LeafCardViewHolder(View itemView, DyViewGroupLayout layout) {
            super(itemView);
            this.layout = layout;
        }

        /**
         * 找到刷新的view，然后重新填充数据
         *
         * @param dyViewGroupDataModel dataModel
         */
        public void onBindViewHolder(DyBaseDataModel dyViewGroupDataModel, STLogInfo info) {
            // A null model keeps whatever content the view showed before.
            if (dyViewGroupDataModel == null) {
                return;
            }

            this.dyViewGroupDataModel = dyViewGroupDataModel;
            layout.fillValue(dyViewGroupDataModel, info);
        }
    }

    /**
     * 容错处理
     */
    public class TmpRecyclerViewHolder extends RecyclerView.ViewHolder {

        /**
         * Wraps an empty View for types that could not be built, and nothing is ever bound to it.
         */
        public TmpRecyclerViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 卡片绘制外部监听
     */
    public interface OnCardRenderListener {
        /**
         * onCardRender
         *
         * @param holder        holder
         * @param position      position
         * @param info          info
         * @param dyDivDataModel dyDivDataModel
         * @return true且info.scene不为空时，由适配器上报该卡片
         */
        boolean onCardRender(LeafCardViewHolder holder,
                             int position, STLogInfo info, DyDivDataModel dyDivDataModel);
    }
}
