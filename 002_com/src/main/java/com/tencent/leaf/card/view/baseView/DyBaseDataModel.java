/*
 * Serializable business data for one card: an id, data for sub-views, and the flat string map that
 * attribute bindings read from.
 */
package com.tencent.leaf.card.view.baseView;

import com.tencent.leaf.jce.DySubDivDataModel;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class DyBaseDataModel implements Serializable {
    public String dataId;
    public List<DySubDivDataModel> subViewDatas;
    public Map<String, String> viewDataMap;
}
