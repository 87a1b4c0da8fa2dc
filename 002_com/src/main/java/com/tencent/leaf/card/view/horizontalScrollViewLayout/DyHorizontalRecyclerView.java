/*
 * A RecyclerView that shows a list of sub-card data models as nested dynamic cards, scrolling
 * horizontally by default. setModels fills the list and refreshes the inner adapter; the adapter
 * turns each item's card_id into a view type, builds the card through DyViewFactory, and binds it
 * with the action consumer and resource mapping of the owning layout's root. setRecyclerViewLayout
 * must be called before items are created, because creation reads that layout's parentLayout.
 * Looping multiplies the item count, and auto-scroll advances one item every two seconds while the
 * window is visible and no finger is down.
 */
package com.tencent.leaf.card.view.horizontalScrollViewLayout;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.leaf.LeafHelper;
import com.tencent.leaf.Log.LeafLog;
import com.tencent.leaf.card.factory.DyViewFactory;
import com.tencent.leaf.card.utils.ViewUtils;
import com.tencent.leaf.card.view.baseView.DyBaseDataModel;
import com.tencent.leaf.card.view.baseView.DyBaseViewModel;
import com.tencent.leaf.card.view.baseView.DyViewLayout;
import com.tencent.leaf.card.view.viewGroup.DyViewGroupLayout;
import com.tencent.leaf.engine.DyLayoutManager;
import com.tencent.leaf.jce.DySubDivDataModel;
import com.tencent.leaf.st.STLogInfo;

import java.util.ArrayList;
import java.util.List;

public class DyHorizontalRecyclerView extends RecyclerView {
    /**
     * A card_id equal to this value marks an empty spacer item whose width comes from its
     * placeHolder entry.
     */
    public static final int TYPE_PLACEHOLDER = 9999;

    /**
     * The view keeps its own list: setModels clears and refills it, so the caller's list is not
     * held.
     */
    private List<DySubDivDataModel> models = new ArrayList<>();
    private boolean autoScroll = false;
    private boolean isLoop = false;
    /**
     * The owning layout: its parentLayout is needed to create item views, and its root layout
     * supplies the action consumer and resource mapping used when binding.
     */
    private DyViewLayout viewLayout;

    //     自动滚动的实现方案
    Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            // Casts to LinearLayoutManager; GridLayoutManager extends it, so the grid subclass
            // works too.
            final int lastVisibleItemPosition = ((LinearLayoutManager)getLayoutManager()).findLastVisibleItemPosition();
            // At the last item the list jumps back to 0 without animation. Otherwise it
            // smooth-scrolls to the item after the last visible one, then reschedules
            // itself.
            if (lastVisibleItemPosition == adapter.getItemCount() - 1) {
                scrollToPosition(0);
            } else {
                smoothScrollToPosition(lastVisibleItemPosition + 1);
            }
            // startAutoScroll checks the flag and the model count again, so the cycle ends once
            // these no longer allow it.
            startAutoScroll();
        }
    };

    public DyHorizontalRecyclerView(Context context) {
        super(context);

        // Called from the constructor, so an override runs before the subclass's own field
        // initializers.
        LayoutManager layoutManager = createLayoutManager(context);
        setAdapter(adapter);
        setLayoutManager(layoutManager);
    }

    protected LayoutManager createLayoutManager(Context context) {
        return new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
    }

    public void setRecyclerViewLayout(DyViewLayout layout) {
        this.viewLayout = layout;
    }

    /**
     * The list is replaced in place and every item is redrawn. setModels does not call
     * startAutoScroll, so if auto-scroll was turned on while there were fewer than two models,
     * scrolling begins at the next visible-window change or touch release.
     */
    public void setModels(List<DySubDivDataModel> models) {
        this.models.clear();
        this.models.addAll(models);
        adapter.notifyDataSetChanged();
    }

    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
        if (autoScroll) {
            // The timer starts at once, but only when at least two models are already present.
            startAutoScroll();
        } else {
            stopAutoScroll();
        }
    }

    public void setIsLoop(boolean isLoop) {
        // The refresh is needed because getItemCount changes, e.g. 3 models give 300 items when
        // looping.
        this.isLoop = isLoop;
        adapter.notifyDataSetChanged();
    }

    public void setPageSnap() {
        // Makes flings settle on a single item.
        new PagerSnapHelper().attachToRecyclerView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the pending task so it does not run after the view has left the window.
        stopAutoScroll();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            // startAutoScroll checks on its own whether auto-scroll is enabled, so this call is
            // safe to make when it is off.
            startAutoScroll();
        } else {
            stopAutoScroll();
        }
    }

    private void startAutoScroll() {
        // Schedules only when auto-scroll is on and there are two or more models.
        if (!autoScroll || models == null || models.isEmpty() || models.size() < 2) {
            return;
        }
        // Removing the task first keeps just one pending run, so calls from touch, visibility
        // changes and the task itself do not stack up.
        removeCallbacks(autoScrollTask);
        postDelayed(autoScrollTask, 2000);
    }

    private void stopAutoScroll() {
        removeCallbacks(autoScrollTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A finger down cancels the pending scroll so the list does not move under the
                // user; release or cancel schedules it again two seconds later.
                stopAutoScroll();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startAutoScroll();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    protected class HorizontalAdapter extends RecyclerView.Adapter<HorizontalHolder> {

        @Override
        public HorizontalHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Spacer items get a bare View, which onBindViewHolder sizes later.
            if (TYPE_PLACEHOLDER == viewType) {

                View v = new View(getContext());
                return new HorizontalHolder(v);
            }

            // viewType is the card_id parsed in getItemViewType, used here to look up that card's
            // view model.
            DyBaseViewModel baseViewModel = DyLayoutManager.getInstance().getViewBaseModelByType(viewType);
            DyViewGroupLayout viewLayout = (DyViewGroupLayout) DyViewFactory.getViewByModelType(LeafHelper.getContext(), DyHorizontalRecyclerView.this.viewLayout.parentLayout, baseViewModel);

            // When the factory returns null, an empty View is used instead; such a holder has no
            // viewGroupLayout, so binding logs an error instead of filling it.
            if (viewLayout == null) {
                View v = new View(getContext());
                return new HorizontalHolder(v);
            }

            return new HorizontalHolder(viewLayout);
        }

        @Override
        public void onBindViewHolder(HorizontalHolder holder, int position) {
            // Maps looped positions back onto the real list, e.g. with 3 models position 7 binds
            // model 1.
            int actPosition = position % models.size();
            DySubDivDataModel child = models.get(actPosition);
            // Without the owning layout and its parent nothing is bound; this return also comes
            // before spacers are sized.
            if (viewLayout == null || viewLayout.parentLayout== null) {
                return;
            }

            STLogInfo stLogInfo = new STLogInfo();
            stLogInfo.actionType = 0;
            // The item's log info takes its slot from slot_id, and its scene and source scene from
            // the parent layout's info when that is present.
            stLogInfo.slot = child.view_datas.get("slot_id");

            STLogInfo parentInfo = viewLayout.parentLayout.stInfo;
            LeafLog.i("DyHorizontalRecyclerView", "[alder] parentInfo: " + parentInfo);

            if (parentInfo != null) {
                stLogInfo.scene = parentInfo.scene;
                stLogInfo.sourceScene = parentInfo.sourceScene;
            }

            if (String.valueOf(TYPE_PLACEHOLDER).equals(child.view_datas.get("card_id"))) {
                // placeHolder is read as dp and converted to pixels, and the spacer is 1 px tall;
                // Integer.parseInt throws if the entry is missing or not a number.
                int placeHolderWidth = ViewUtils.dip2px(Integer.parseInt(child.view_datas.get("placeHolder")));
                holder.itemView.setLayoutParams(new ViewGroup.LayoutParams(placeHolderWidth, 1));
                return;
            }

            DyViewLayout dyTargetViewLayout = holder.viewGroupLayout;

            if (viewLayout != null && viewLayout.getRootLayout() != null && dyTargetViewLayout != null) {
                dyTargetViewLayout.setActionConsumer(viewLayout.getRootLayout().getActionConsumer());
                dyTargetViewLayout.setResMapping(viewLayout.getRootLayout().getResMapping());
                // Wraps the sub-item's id and view data in a base data model so that fillValue can
                // consume them.
                DyBaseDataModel dy = new DyBaseDataModel();
                dy.dataId = child.data_id;
                dy.viewDataMap = child.view_datas;
                dyTargetViewLayout.fillValue(dy, stLogInfo);
            } else {
                LeafLog.e("DyHorizontalRecyclerView", "onBindViewHolder Error" +
                        "\nrecyclerViewLayout:" + viewLayout +
                        "\nrecyclerViewLayout:" + viewLayout +
                        "\ndyViewLayout:" + dyTargetViewLayout);
            }
        }

        @Override
        public int getItemCount() {
            // Looping repeats the list 100 times, e.g. 4 models give 400 positions; a single model
            // is never repeated.
            return isLoop && models.size() > 1 ? models.size() * 100 : models.size();
        }

        @Override
        public int getItemViewType(int position) {

            // As in binding, looped positions are folded back onto the real list.
            int actPosition = position % models.size();
            DySubDivDataModel child = models.get(actPosition);

            if (child != null && child.view_datas != null) {
                try {
                    // card_id is the view type, so items showing the same card share recycled
                    // holders; an id that is not a number falls back to RecyclerView's default
                    // type 0.
                    return Integer.parseInt(child.view_datas.get("card_id"));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            return super.getItemViewType(actPosition);
        }
    }

    protected static class HorizontalHolder extends RecyclerView.ViewHolder {

        /**
         * Set only for holders built from a card layout; it is null for spacer and fallback views.
         */
        private DyViewGroupLayout viewGroupLayout;

        public HorizontalHolder(DyViewGroupLayout viewGroupLayout) {
            super(viewGroupLayout.mView);
            this.viewGroupLayout = viewGroupLayout;
        }

        public HorizontalHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * This field is initialized along with the other instance fields before the constructor body
     * runs, so it already exists when setAdapter is called.
     */
    private HorizontalAdapter adapter = new HorizontalAdapter();
}
