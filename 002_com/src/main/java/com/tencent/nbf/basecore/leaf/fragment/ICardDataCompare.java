/*
 * Lets the card fragment choose which card to scroll to after its first reload, and supplies the
 * two background colours the highlight animation runs between.
 */
package com.tencent.nbf.basecore.leaf.fragment;

import com.tencent.leaf.jce.DyDivDataModel;

/**
 * 用于CommonCardFragment比较卡片是否一致，并提供高亮动画的起止颜色
 *
 */
public interface ICardDataCompare {
    /**
     * 判断相关卡片是否一致
     * @param model
     * @return 是否一致
     */
    boolean isEqual(DyDivDataModel model);

    int startColor(DyDivDataModel model);

    int endColor(DyDivDataModel model);
}
