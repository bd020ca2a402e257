/*
 * Builds a BaseQuickAdapter from a layout resource and a bind lambda, so callers need no subclass.
 * Each view holder inflates resId, and each item goes to binder with its position.
 */
package com.ixdevex.icam.core.widget.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder

inline fun <reified T> quickAdapter(
    @LayoutRes resId: Int,
    crossinline binder: (QuickViewHolder, Int, T) -> Unit
): BaseQuickAdapter<T, QuickViewHolder> {
    return object : BaseQuickAdapter<T, QuickViewHolder>() {
        override fun onCreateViewHolder(
            context: Context, parent: ViewGroup, viewType: Int
        ): QuickViewHolder {
            return QuickViewHolder(resId, parent)
        }

        override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: T?) {
            // Null items are skipped, so binder only ever receives a non-null T.
            item ?: return
            binder(holder, position, item)
        }
    }
}
