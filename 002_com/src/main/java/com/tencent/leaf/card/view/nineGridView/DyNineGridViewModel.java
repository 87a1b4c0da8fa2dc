/*
 * Supplies the settings and items for the nine-grid card. fillFromGson copies the listed attribute
 * keys from JSON into attrMap. The size getters resolve those keys through AttrUtil together with
 * commonAttr, and DyNineGridViewLayout pushes the results into the view. fillFromBusinessData then
 * gives the sub-item list to a NineGridAdapter on the NineGridLayout, which binds each item as an
 * image loaded from its picture_url.
 */
package com.tencent.leaf.card.view.nineGridView;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.JsonElement;
import com.tencent.leaf.ImageLoader.ImageLoader;
import com.tencent.leaf.LeafHelper;
import com.tencent.leaf.R;
import com.tencent.leaf.card.utils.AttrUtil;
import com.tencent.leaf.card.utils.ViewUtils;
import com.tencent.leaf.card.view.baseView.DyBaseDataModel;
import com.tencent.leaf.card.view.baseView.DyBaseViewModel;
import com.tencent.leaf.card.view.baseView.DyViewLayout;
import com.tencent.leaf.card.view.viewGroup.DyViewGroupLayout;
import com.tencent.leaf.jce.DySubDivDataModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DyNineGridViewModel extends DyBaseViewModel {
    /**
     * Only these keys are copied from the JSON by fillFromGson, so a key missing here never
     * reaches attrMap.
     */
    public static final String[] attrs = new String[]{
            "spacing",
            "single_image_width",
            "single_image_height",
            "single_image_ratio",
            "cornerRadius",
            "strokeWidth",
            "strokeColor",
            "isCircular"
    };

    public HashMap<String, String> attrMap = new HashMap<>();

    @Override
    public <T extends DyViewLayout> void fillFromBusinessData(T dyViewLayout, DyBaseDataModel businessModel) {
        super.fillFromBusinessData(dyViewLayout, businessModel);
        if (businessModel == null || businessModel.viewDataMap == null || dyViewLayout == null) {
            return;
        }
        // Only a NineGridLayout that has a sub-item list gets filled; otherwise the grid keeps
        // whatever adapter it already had.
        if (!(dyViewLayout.mView instanceof NineGridLayout) || businessModel.subViewDatas == null) {
            return;
        }

        // This cast requires subViewDatas to be an ArrayList instance.
        ArrayList<DySubDivDataModel> dataList = (ArrayList<DySubDivDataModel>) businessModel.subViewDatas;
        final ArrayList<String> pictureSources = new ArrayList<>(dataList.size());
        final ArrayList<String> picturePreviews = new ArrayList<>(dataList.size());

        for (DySubDivDataModel model : dataList) {
            String pictureSrc = model.view_datas.get("picture_src");
            String pictureUrl = model.view_datas.get("picture_url");

            // Items with neither picture_src nor picture_url are skipped, so these two lists can
            // be shorter than dataList, which the adapter still receives in full.
            if (TextUtils.isEmpty(pictureUrl) && TextUtils.isEmpty(pictureSrc)) {
                continue;
            }

            // Sources prefer picture_src and previews prefer picture_url, each falling back to the
            // other; an item with only picture_url set puts that URL into both lists.
            pictureSources.add(TextUtils.isEmpty(pictureSrc) ? pictureUrl : pictureSrc);
            picturePreviews.add(TextUtils.isEmpty(pictureUrl) ? pictureSrc : pictureUrl);
        }

        final NineGridLayout nineGridLayout = (NineGridLayout) dyViewLayout.mView;
        // setAdapter posts the rebuild of the grid's children to the view's message queue, so the
        // children are not yet in place when this method returns.
        nineGridLayout.setAdapter(new NineGridAdapter(dataList));
        nineGridLayout.setOnItemClickListener(new NineGridLayout.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position) {
                final int size = pictureSources.size();
            }
        });
    }

    @Override
    public void fillFromGson(JsonElement jsonElement, HashMap... anotherAttrMap) {
        super.fillFromGson(jsonElement, anotherAttrMap);
        attrMap.putAll(AttrUtil.getAttrMapFromGson(jsonElement, attrs));
    }

    public int getSpacing() {
        return AttrUtil.getViewPx("spacing", attrMap, commonAttr);
    }

    public int getSingleImageWidth() {
        // Only the width is scaled, by the px2dip screen width divided by 360: a result of 360
        // gives 1.0, and 411 gives about 1.14, turning 200 into 228. The height is not scaled.
        float scale = ViewUtils.px2dip(ViewUtils.getScreenWidth()) / 360f;
        return (int) (AttrUtil.getViewPx("single_image_width", attrMap, commonAttr) * scale);
    }

    public int getSingleImageHeight() {
        return AttrUtil.getViewPx("single_image_height", attrMap, commonAttr);
    }

    public float getSingleImageRatio() {
        return AttrUtil.getViewFloat("single_image_ratio", attrMap, commonAttr);
    }


    /**
     * Adapter over the sub-item models; a position maps straight to a list index and to the item
     * id.
     */
    public class NineGridAdapter extends NineGridLayout.Adapter {
        List<DySubDivDataModel> mItems;

        public NineGridAdapter(List<DySubDivDataModel> items) {
            mItems = items;
        }

        @Override
        public int getCount() {
            return mItems == null ? 0 : mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // Every call returns a fresh ImageView and ignores convertView; NineGridLayout asks
            // for views only when it rebuilds its children.
            return new ImageView(parent.getContext());
        }

        @Override
        protected void onBindItemView(int position, View convertView) {
            if (convertView == null || getItem(position) == null) {
                return;
            }

            DySubDivDataModel dataModel = (DySubDivDataModel)getItem(position);

            if( convertView instanceof ImageView) {
                // Only picture_url is loaded here, not picture_src; pic_default shows until the
                // load finishes, and the image is centre-cropped.
                String url = dataModel.view_datas.get("picture_url");
                Drawable drawable = LeafHelper.getContext().getResources().getDrawable(R.drawable.pic_default);

                ImageLoader.getInstance().load(url).setPlaceholder(drawable).setScaleType(ImageView.ScaleType.CENTER_CROP).into(convertView);
            } else {
                // Other child views are filled through a DyViewGroupLayout stored in their tag; a
                // view without that tag is left unbound.
                DyViewGroupLayout dyViewGroupLayout = (DyViewGroupLayout)convertView.getTag(R.id.tag_nine_grid_dy_layout);
                if (dyViewGroupLayout == null) return;

                // The sub-item's id and view data are wrapped in a DyBaseDataModel because
                // fillValue takes that type.
                DyBaseDataModel dataItem = new DyBaseDataModel();
                dataItem.dataId = dataModel.data_id;
                dataItem.viewDataMap = dataModel.view_datas;
                dyViewGroupLayout.fillValue(dataItem, null);
            }

        }
    }
}
