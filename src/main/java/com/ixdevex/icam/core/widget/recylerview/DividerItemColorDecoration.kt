/*
 * RecyclerView divider that paints a solid color at a fixed pixel thickness and can leave out the
 * gap after the last item. The drawable supplies that thickness through its intrinsic size, which
 * the base class uses for both drawing and item offsets.
 */
package com.ixdevex.icam.core.widget.recylerview

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

class DividerItemColorDecoration @JvmOverloads constructor(
    context: Context,
    size: Int,
    color: Int = Color.TRANSPARENT,
    orientation: Int = VERTICAL,
    drawLastDivider: Boolean = true
) : DividerItemDecoration(context, orientation) {
    private val drawLastDivider = drawLastDivider

    private val useIntrinsicSize = orientation == HORIZONTAL

    // This is a small little hack to get custom dimensions for dividers.
    init {
        // The base class sizes vertical dividers by intrinsic height and horizontal ones by
        // intrinsic width, so with size 4 in VERTICAL each divider is 4 px tall.
        setDrawable(object : ColorDrawable(color) {
            override fun getIntrinsicHeight(): Int {
                return if (useIntrinsicSize) super.getIntrinsicHeight() else size
            }

            override fun getIntrinsicWidth(): Int {
                return if (useIntrinsicSize) size else super.getIntrinsicWidth()
            }
        })
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val adapter = parent.adapter
        if (adapter == null || drawLastDivider) {
            super.getItemOffsets(outRect, view, parent, state)
        }

        // A view with no adapter position (-1) or in the last position gets no offset from this
        // branch, so with drawLastDivider false the final item has no trailing gap.
        val position = parent.getChildAdapterPosition(view)
        if (position >= 0 && position < adapter!!.itemCount - 1) {
            super.getItemOffsets(outRect, view, parent, state)
        }
    }
}
