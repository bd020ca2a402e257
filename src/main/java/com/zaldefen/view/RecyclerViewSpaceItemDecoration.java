/*
 * An item decoration that adds mSpace below every item and nothing on the other sides, so adjacent
 * items are separated by exactly mSpace, including a gap after the last one.
 */
package com.zaldefen.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewSpaceItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Used as a pixel offset exactly as passed; no dp conversion is done here.
     */
    public int mSpace;

    public RecyclerViewSpaceItemDecoration(int Space) {
        this.mSpace = Space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.left = 0;
        outRect.right = 0;
        outRect.bottom = mSpace;
        outRect.top = 0;
    }
}
