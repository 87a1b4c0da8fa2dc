/*
 * Builds a colour-highlight shimmer from the constants below and installs it on a given
 * ShimmerFrameLayout, with base and highlight alpha both at 1, a fixed-width highlight band, a set
 * duration and auto-start switched on.
 */
package com.tencent.nbf.basecore.view.shimmer;

/**
 * Shimmer 效果工具类
 */
public class ShimmerFrameLayoutUtils {

    public static final long DURATION = 3000;
    public static final int TEXT_COLOR = 0xFFC59F00;
    public static final int HIGHLIGHT_TEXT_COLOR = 0xFFFEFD77;
    public static final int HIGHLIGHT_WIDTH = 90; //亮带宽度
    public static final float TEXT_ALPHA = 1F;
    public static final float HIGHLIGHT_TEXT_ALPHA = 1F;

    /**
     * Changes the passed layout in place and returns that same instance; setShimmer runs only
     * after the builder holds every setting.
     */
    public static ShimmerFrameLayout initShimmerFrameLayout(final ShimmerFrameLayout shimmerFrameLayout) {
        Shimmer.ColorHighlightBuilder colorHighlightBuilder = new Shimmer.ColorHighlightBuilder();
        colorHighlightBuilder = colorHighlightBuilder.setBaseAlpha(TEXT_ALPHA)
                .setAutoStart(true)
                .setHighlightAlpha(HIGHLIGHT_TEXT_ALPHA)
                .setFixedWidth(HIGHLIGHT_WIDTH)
                .setDuration(DURATION);
        colorHighlightBuilder = colorHighlightBuilder.setBaseColor(TEXT_COLOR).setHighlightColor(HIGHLIGHT_TEXT_COLOR);
        shimmerFrameLayout.setShimmer(colorHighlightBuilder.build());
        return shimmerFrameLayout;
    }
}
