/*
 * Holds a list of models for a RecyclerView and applies changes with matching notifications,
 * either a full reload or an append. Each view holder wraps a bare View made from the parent's
 * context, and binding does nothing here. The render listener is only stored, and clone carries it
 * over to a replacement adapter.
 */
package com.tencent.nbf.basecore.leaf.fragment.normal;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.leaf.card.view.viewGroup.DyViewGroupLayout;
import com.tencent.leaf.st.STLogInfo;
import com.tencent.nbf.basecore.leaf.fragment.LeafCardAdapter;

import java.util.ArrayList;
import java.util.List;

public class BaseAdapter<Model> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "BaseAdapter";

    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        /**
         * Not assigned anywhere in this file, so it stays null unless other code sets it.
         */
        public DyViewGroupLayout layout;

        public BaseViewHolder(View v) {
            super(v);
        }
    }

    private ArrayList<Model> mDataList = new ArrayList<>();
    private LeafCardAdapter.OnCardRenderListener mRenderListener;

    public BaseAdapter() {
    }

    public void setRenderListener(LeafCardAdapter.OnCardRenderListener renderListener) {
        this.mRenderListener = renderListener;
    }

    public LeafCardAdapter.OnCardRenderListener getRenderListener() {
        return mRenderListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = new View(context);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public List<Model> getDataList() {
        return mDataList;
    }

    /**
     * Out-of-range positions are ignored. No notification is sent here, so the caller must notify
     * the RecyclerView itself, as the fragment's refreshItem does.
     */
    public void removeItem(int position) {
        if (position >= mDataList.size() || position < 0) {
            return;
        }

        mDataList.remove(position);
    }

    public Model getModelByPosition(int position) {
        // Returns null when position is at or past the end, e.g. position 3 on a list of size 3.
        if (mDataList != null && mDataList.size() > position) {
            return mDataList.get(position);
        }
        return null;
    }

    public void refresh(List<Model> dataList, int refreshType, boolean clearBeforeRefresh) {
        if (clearBeforeRefresh) {
            mDataList.clear();
        }
        // 0 appends and redraws the whole list. -1 appends and reports only the new range, e.g. 5
        // existing plus 3 new notifies 3 inserted from index 5. Any other value adds nothing and
        // notifies nothing, though the list may already be cleared.
        if (refreshType == 0) {
            mDataList.addAll(dataList);
            notifyDataSetChanged();
        } else if (refreshType == -1) {
            int start = mDataList.size();
            mDataList.addAll(dataList);
            notifyItemRangeInserted(start, dataList.size());
        }
    }

    /**
     * clone 旧adapter的属性
     * @param adapter 旧的adapter
     * @return 返回自己
     */
    public BaseAdapter<Model> clone(BaseAdapter adapter) {
        // Copies only the render listener from the replaced adapter and returns this, so the
        // caller can assign the result directly.
        if (adapter != null) {
            this.setRenderListener(adapter.getRenderListener());
        }
        return this;
    }

    public interface OnCardRenderListener<Model> {
        boolean onCardRender(BaseViewHolder baseViewHolder, int index, STLogInfo stLogInfo, Model model);
    }
}
