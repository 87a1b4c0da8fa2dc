/*
 * Extends the text view model with eight expand settings: fillFromGson reads them from the view
 * JSON into txtAttrs, and each getter resolves one of them with a built-in default.
 * fillFromBusinessData then pushes per-item values onto the ExpandableTextView, using those
 * getters as fallbacks, and routes expand and shrink callbacks to the EventManager. It sets the
 * initial fold status last; because the view's setters only store values, that final call is what
 * redraws the text with all of them.
 */
package com.tencent.leaf.card.view.expandableText;

import android.os.Bundle;
import android.os.Message;

import com.google.gson.JsonElement;
import com.tencent.leaf.Log.LeafLog;
import com.tencent.leaf.card.utils.AttrUtil;
import com.tencent.leaf.card.view.baseView.DyBaseDataModel;
import com.tencent.leaf.card.view.baseView.DyViewLayout;
import com.tencent.leaf.card.view.textView.DyTextViewModel;
import com.tencent.leaf.event.EventManager;
import com.tencent.leaf.event.ILeafEventEnum;

import java.util.HashMap;

public class DyExpandableTextViewModel extends DyTextViewModel {

    @Override
    public <T extends DyViewLayout> void fillFromBusinessData(T viewLayout, DyBaseDataModel model) {
        super.fillFromBusinessData(viewLayout, model);
        // Nothing is applied unless there is business data and the layout's view is an
        // ExpandableTextView, which the cast below relies on. The inherited text binding from
        // super has already run either way.
        if (model == null || model.viewDataMap == null || viewLayout == null || !(viewLayout.mView instanceof ExpandableTextView)) {
            LeafLog.e("DyExpandableTextViewModel", "model:" + model + "\nviewDataMap:" + (model == null ? "" : model.viewDataMap) + "\nviewLayout:" + viewLayout + "\nmView:" + (viewLayout == null ? "" : viewLayout.mView));
            return;
        }
        ExpandableTextView expandableTextView = (ExpandableTextView) (viewLayout.mView);
        // Each value is looked up under its key in the business data, with the view-level getter
        // as the last argument. For example, collapsed_max_line falls back to getCollapsedMaxLine,
        // whose own default is MAX_LINE_ON_STRIKE, 4.
        expandableTextView.setMaxLineOnStrike(AttrUtil.getDataInt(expandAttrKeys[7], commonAttr, model, getCollapsedMaxLine()));
        expandableTextView.setToExpandHint(AttrUtil.getDataString(expandAttrKeys[0], commonAttr, model, getExpandBtnText()));
        // Both hint sizes share the expand_btn_text_size key and both hint colours share
        // expand_btn_text_color, so the two hints cannot differ.
        expandableTextView.setToExpandHintSize(AttrUtil.getDataInt(expandAttrKeys[3],
                commonAttr, model, getExpandBtnTextSize()));
        expandableTextView.setToExpandHintColor(AttrUtil.getDataColor(expandAttrKeys[2],
                commonAttr, model, getExpandBtnTextColor()));
        expandableTextView.setToShrinkHint(AttrUtil.getDataString(expandAttrKeys[1], commonAttr, model, getCollapseBtnText()));
        expandableTextView.setToShrinkHintSize(AttrUtil.getDataInt(expandAttrKeys[3], commonAttr, model, getExpandBtnTextSize()));
        expandableTextView.setToShrinkHintColor(AttrUtil.getDataColor(expandAttrKeys[2], commonAttr, model, getExpandBtnTextColor()));
        expandableTextView.setShowEllipsisHint(AttrUtil.getDataBoolean(expandAttrKeys[6], commonAttr, model, getExpandShowEllipsize()));
        expandableTextView.setEllipsisHint(AttrUtil.getDataString(expandAttrKeys[5], commonAttr, model, getExpandEllipsize()));
        // A missing expand_enable falls back to the view attribute, which defaults to true, so the text starts shrunk.
        final int initStatus = AttrUtil.getDataBoolean(expandAttrKeys[4], commonAttr, model, getExpandEnable()) ?
                ExpandableTextView.STATUS_SHRINK : ExpandableTextView.STATUS_EXPAND;
        // Both callbacks post the same event id with the bound model and an expand_status flag,
        // true on expand and false on shrink. The view calls them only on a user toggle of text
        // long enough to fold.
        expandableTextView.setOnExpandListener(new ExpandableTextView.OnExpandListener() {
            @Override
            public void onExpand(ExpandableTextView view) {
                Message message = EventManager.getInstance().obtainMessage();
                message.what = ILeafEventEnum.UI_EVENT_DYEXPANDTEXTVIEW_EXPAND_CALLBACK;
                Bundle bundle = new Bundle();
                bundle.putSerializable("DyBaseDataModel", model);
                bundle.putBoolean("expand_status", true);
                message.setData(bundle);
                EventManager.getInstance().sendEvent(message);
            }

            @Override
            public void onShrink(ExpandableTextView view) {
                Message message = EventManager.getInstance().obtainMessage();
                message.what = ILeafEventEnum.UI_EVENT_DYEXPANDTEXTVIEW_EXPAND_CALLBACK;
                Bundle bundle = new Bundle();
                bundle.putBoolean("expand_status", false);
                bundle.putSerializable("DyBaseDataModel", model);
                message.setData(bundle);
                EventManager.getInstance().sendEvent(message);
            }
        });
        // Runs last because the setters above only store values, and this call rebuilds the shown
        // text with all of them. It does not fire the listener, so binding never emits an expand
        // event.
        expandableTextView.setExpandStatus(initStatus);
    }

    /**
     * 扩展的属性key
     */
    private final static String[] expandAttrKeys =
            {"expand_btn_text", "collapse_btn_text", "expand_btn_text_color",
                    "expand_btn_text_size", "expand_enable", "expand_ellipsize",
                    "expand_show_ellipsize", "collapsed_max_line"};

    public DyExpandableTextViewModel() {
    }

    @Override
    public void fillFromGson(JsonElement it, HashMap... attrMaps) {
        super.fillFromGson(it, attrMaps);
        // The expand keys are merged into txtAttrs after the superclass has parsed the common text
        // attributes, so the getters below find them there.
        txtAttrs.putAll(AttrUtil.getAttrMapFromGson(it, expandAttrKeys));
    }

    public boolean getExpandEnable() {
        // Defaults to true, so a view whose JSON says nothing about expanding can fold.
        return AttrUtil.getViewBoolean(expandAttrKeys[4], txtAttrs, commonAttr, true);
    }

    public String getExpandBtnText() {
        return AttrUtil.getViewString(expandAttrKeys[0], txtAttrs, commonAttr, ExpandableTextView.TO_EXPAND_HINT);
    }

    public String getCollapseBtnText() {
        return AttrUtil.getViewString(expandAttrKeys[1], txtAttrs, commonAttr, ExpandableTextView.TO_SHRINK_HINT);
    }

    public int getExpandBtnTextColor() {
        return AttrUtil.getViewColor(expandAttrKeys[2], txtAttrs, commonAttr, ExpandableTextView.TO_EXPAND_HINT_COLOR);
    }

    public int getExpandBtnTextSize() {
        // With no expand_btn_text_size anywhere, the hint size follows the body text size from
        // getTextSize, read through getViewPx.
        return AttrUtil.getViewPx(expandAttrKeys[3], txtAttrs, commonAttr, getTextSize());
    }

    public int getCollapsedMaxLine() {
        return AttrUtil.getViewInt(expandAttrKeys[7], txtAttrs, commonAttr, ExpandableTextView.MAX_LINE_ON_STRIKE);
    }

    public String getExpandEllipsize() {
        return AttrUtil.getViewString(expandAttrKeys[5], txtAttrs, commonAttr, ExpandableTextView.ELLIPSIS_HINT);
    }

    public boolean getExpandShowEllipsize() {
        // Defaults to false, unlike the view's own XML default of true, so no ellipsis is drawn
        // unless the JSON asks for one.
        return AttrUtil.getViewBoolean(expandAttrKeys[6], txtAttrs, commonAttr, false);
    }

}
