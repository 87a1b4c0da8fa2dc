package com.tencent.nbf.robot.ava.badge;

import com.tencent.nbf.AppContextHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the unread providers of the plug-in and shows the sum of their counts on the launcher icon.
 */
public class BadgeManager {

    private static final BadgeManager INSTANCE = new BadgeManager();

    private final List<BadgeProvider> providers = new ArrayList<>();

    public static BadgeManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addProvider(BadgeProvider provider) {
        if (provider != null && !providers.contains(provider)) {
            providers.add(provider);
        }
        refresh();
    }

    public synchronized void removeProvider(BadgeProvider provider) {
        providers.remove(provider);
        refresh();
    }

    public synchronized int getTotalCount() {
        int total = 0;
        for (BadgeProvider provider : providers) {
            total += provider.getUnreadCount();
        }
        return total;
    }

    void refresh() {
        if (AppContextHolder.getAppContext() != null) {
            com.tencent.ngg.api.badge.BadgeManager.notifyBadge(AppContextHolder.getAppContext(), getTotalCount(), null);
        }
    }
}
