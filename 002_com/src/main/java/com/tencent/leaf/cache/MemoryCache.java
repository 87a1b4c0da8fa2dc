/*
 * Integer-keyed store of view models with get, put and clear.
 */
package com.tencent.leaf.cache;

import com.tencent.leaf.card.view.baseView.DyBaseViewModel;

public interface MemoryCache {
    DyBaseViewModel get(Integer key);

    void put(Integer key, DyBaseViewModel dyBaseViewModel);

    void clear();
}
