/*
 * Shows a list of ServiceStatusItem rows in a vertical, scrolling RecyclerView. Assigning
 * serviceStatusData hands the list to a ServiceStatusAdapter, and a tap on a row is passed on as
 * its position to onServiceStatusClickListener.
 */
package com.tg.app.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixdevex.icam.core.common.ktx.dp
import com.ixdevex.icam.core.widget.recylerview.DividerItemColorDecoration

/**
 * 类描述：支持滑动的状态列表 内部是LinearLayoutManager
 */
class LastVerticalServiceStatusList @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet
) : RecyclerView(context, attributeSet) {


    var serviceStatusData: List<ServiceStatusItem> = ArrayList()
        set(value) {
            field = value
            // Each assignment submits the whole new list to the adapter.
            serviceAdapter.submitList(field)
        }

    var onServiceStatusClickListener: OnServiceStatusClickListener? = null


    /**
     * Built on first use in init. The listener is read at each tap, so one set later still gets
     * clicks, always with false as the second argument.
     */
    private val serviceAdapter: ServiceStatusAdapter by lazy {
        ServiceStatusAdapter().apply {
            setOnItemClickListener { _, _, position ->
                onServiceStatusClickListener?.onClick(position, false)
            }
        }
    }

    init {
        layoutManager = LinearLayoutManager(context, VERTICAL, false)
        overScrollMode = View.OVER_SCROLL_NEVER
        isVerticalScrollBarEnabled = false
        adapter = serviceAdapter
        addItemDecoration(
            DividerItemColorDecoration(
                context,
                10.dp,
                0,
                0,
                false
            )
        )
    }
}
