package com.tencent.nbf.robot.ava.badge;

/**
 * The battle videos not yet watched; the video pages set it back to 0 when they open.
 */
public class UnWatchVideoBadgeProvider extends BadgeProvider {

    private static final UnWatchVideoBadgeProvider INSTANCE = new UnWatchVideoBadgeProvider();

    public static UnWatchVideoBadgeProvider getInstance() {
        return INSTANCE;
    }
}
