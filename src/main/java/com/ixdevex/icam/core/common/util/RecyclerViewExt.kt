/*
 * Reads first and last visible item positions from a RecyclerView layout manager of any of the
 * three stock kinds, by checking its type and calling the matching method. Each function maps the
 * -1 sentinel, which RecyclerView uses as NO_POSITION, to the caller's def, so with def = 0 an
 * empty list yields 0. A layout manager of any other type also yields def.
 */
package com.ixdevex.icam.core.common.util

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * GridLayoutManager is tested first; as a LinearLayoutManager subclass it would also match the
 * next branch, with the same result.
 */
inline fun RecyclerView.LayoutManager.findFirstCompletelyVisibleItemPosition(def: Int = -1): Int {
    var result = -1
    if (this is GridLayoutManager) {
        result = this.findFirstCompletelyVisibleItemPosition()
    } else if (this is LinearLayoutManager) {
        result = this.findFirstCompletelyVisibleItemPosition()
    } else if (this is StaggeredGridLayoutManager) {
        // A staggered grid reports one position per span. The smallest is used, and a null or
        // empty array gives -1.
        result = this.findFirstCompletelyVisibleItemPositions(null)?.filter { it != RecyclerView.NO_POSITION }?.minOrNull() ?: -1
    }
    return if (result != -1) result else def
}

inline fun RecyclerView.LayoutManager.findFirstVisibleItemPosition(def: Int = -1): Int {
    var result = -1
    if (this is GridLayoutManager) {
        result = this.findFirstVisibleItemPosition()
    } else if (this is LinearLayoutManager) {
        result = this.findFirstVisibleItemPosition()
    } else if (this is StaggeredGridLayoutManager) {
        // Same per-span minimum as the completely visible variant.
        result = this.findFirstVisibleItemPositions(null)?.filter { it != RecyclerView.NO_POSITION }?.minOrNull() ?: -1
    }
    return if (result != -1) result else def
}

inline fun RecyclerView.LayoutManager.findLastCompletelyVisibleItemPosition(def: Int = -1): Int {
    var result = -1
    if (this is GridLayoutManager) {
        result = this.findLastCompletelyVisibleItemPosition()
    } else if (this is LinearLayoutManager) {
        result = this.findLastCompletelyVisibleItemPosition()
    } else if (this is StaggeredGridLayoutManager) {
        // Here the array is neither filtered nor reduced: the last span's entry is taken as it is,
        // and a null or empty array gives -1.
        result = this.findLastCompletelyVisibleItemPositions(null)?.lastOrNull() ?: -1
    }
    return if (result != -1) result else def
}

inline fun RecyclerView.LayoutManager.findLastVisibleItemPosition(def: Int = -1): Int {
    var result = -1
    if (this is GridLayoutManager) {
        result = this.findLastVisibleItemPosition()
    } else if (this is LinearLayoutManager) {
        result = this.findLastVisibleItemPosition()
    } else if (this is StaggeredGridLayoutManager) {
        result = this.findLastVisibleItemPositions(null)?.lastOrNull() ?: -1
    }
    return if (result != -1) result else def
}
