/*
 * MemoryCache backed by an LRULinkedHashMap created with 50, wrapped so each get, put and clear is
 * synchronized on the map.
 */
package com.tencent.leaf.cache;

import com.tencent.leaf.card.utils.LRULinkedHashMap;
import com.tencent.leaf.card.view.baseView.DyBaseViewModel;

import java.util.Collections;
import java.util.Map;

public class DyViewModelLRUCache implements MemoryCache {
    private Map<Integer, DyBaseViewModel> cache = Collections.synchronizedMap(new LRULinkedHashMap<Integer, DyBaseViewModel>(50));

    @Override
    public DyBaseViewModel get(Integer id) {
        // Returns null for an id that is absent.
        return cache.get(id);
    }

    @Override
    public void put(Integer id, DyBaseViewModel dyBaseViewModel) {
        cache.put(id, dyBaseViewModel);
    }

    @Override
    public void clear() {
        cache.clear();
    }
}
