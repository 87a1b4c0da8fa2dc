package com.tencent.nbf.basecore.view.shimmer;

/**
 * Settings of a ShimmerFrameLayout: content drawn in the base colour, with a band of the highlight
 * colour (fixedWidth px wide) sweeping across it every duration ms.
 */
public class Shimmer {

    int baseColor = 0xFFFFFFFF;
    int highlightColor = 0xFFFFFFFF;
    float baseAlpha = 0.3f;
    float highlightAlpha = 1f;
    int fixedWidth = 0;
    long duration = 1000;
    boolean autoStart = true;

    int baseColorWithAlpha() {
        return withAlpha(baseColor, baseAlpha);
    }

    int highlightColorWithAlpha() {
        return withAlpha(highlightColor, highlightAlpha);
    }

    private static int withAlpha(int color, float alpha) {
        int a = (int) (Math.min(1f, Math.max(0f, alpha)) * 255);
        return (a << 24) | (color & 0x00FFFFFF);
    }

    public static class ColorHighlightBuilder {

        private final Shimmer mShimmer = new Shimmer();

        public ColorHighlightBuilder setBaseColor(int color) {
            mShimmer.baseColor = color;
            return this;
        }

        public ColorHighlightBuilder setHighlightColor(int color) {
            mShimmer.highlightColor = color;
            return this;
        }

        public ColorHighlightBuilder setBaseAlpha(float alpha) {
            mShimmer.baseAlpha = alpha;
            return this;
        }

        public ColorHighlightBuilder setHighlightAlpha(float alpha) {
            mShimmer.highlightAlpha = alpha;
            return this;
        }

        public ColorHighlightBuilder setFixedWidth(int width) {
            mShimmer.fixedWidth = width;
            return this;
        }

        public ColorHighlightBuilder setDuration(long millis) {
            mShimmer.duration = millis;
            return this;
        }

        public ColorHighlightBuilder setAutoStart(boolean autoStart) {
            mShimmer.autoStart = autoStart;
            return this;
        }

        public Shimmer build() {
            return mShimmer;
        }
    }
}
