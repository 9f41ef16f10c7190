/*
 * Adds even spacing around RecyclerView items. Every item gets left, right and bottom offsets, and
 * only the item at position 0 also gets a top offset, so the gap between neighbours stays one
 * spacing wide rather than two.
 */
package com.brabevio.sdk.oversea.core.floatwindow.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing = 20;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = this.spacing;
        outRect.right = this.spacing;
        outRect.bottom = this.spacing;
        if (parent.getChildPosition(view) == 0) {
            outRect.top = this.spacing;
        }
    }
}
