/*
 * Contract for a card component that creates its Android view and reports its height and vertical
 * position.
 */
package com.tencent.leaf.card.view.baseView;

import android.content.Context;
import android.view.View;

public interface DyAbstractView {
    int getCardHeight();

    float getCardLocationY();

    View onCreateView(Context context);
}
