package com.tencent.nbf.robot.ava.badge;

/**
 * One source of unread items; BadgeManager adds the counts of its providers for the launcher badge.
 */
public abstract class BadgeProvider {

    private int unreadCount;

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int count) {
        unreadCount = Math.max(count, 0);
        onCountChanged(unreadCount);
        BadgeManager.getInstance().refresh();
    }

    /** Lets a provider show its count (its red dot) when it changes. */
    protected void onCountChanged(int count) {
    }
}
