/*
 * Horizontal RecyclerView holding a full service status list and a collapsed subset, swapping the
 * two to collapse or expand the row. Callers pass the full list to setData, then call
 * collapsedData to build the subset of items whose collapsed flag is false. changeCollapsedMode
 * then toggles which list is shown. The adapter reads layoutResId and both lists from this view
 * while binding. Clicks reach onServiceStatusClickListener with a flag marking the last row.
 */
package com.tg.app.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixdevex.icam.core.common.ktx.getDp
import com.ixdevex.icam.core.widget.recylerview.DividerItemColorDecoration
import com.tg.app.R

open class HorizontalServiceStatusList @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet,
) : RecyclerView(context, attributeSet) {

    private val quickAdapter: HorizontalServiceStatusAdapter by lazy {
        HorizontalServiceStatusAdapter(this@HorizontalServiceStatusList)
            .apply {
                // The flag is true only while a subset exists and the tap is on the last row or
                // beyond. With 4 rows, position 3 gives true and position 2 gives false.
                setOnItemClickListener { _, _, position ->
                    //最后一项，是折叠项
                    onServiceStatusClickListener?.onClick(position,
                        collapsedItems.isEmpty().not() && (position >= serviceStatusData.size - 1)
                    )

                }
            }
    }

    var onServiceStatusClickListener: OnServiceStatusClickListener? = null
    /**
     * The adapter reads this when creating holders, so set it before data arrives. With this
     * default, rows get no per-item rounded background.
     */
    var layoutResId: Int = R.layout.item_horizontal_sentry_service_status

    /**
     * Assigning submits the new list to the adapter; the initial value bypasses the setter.
     */
    var serviceStatusData = mutableListOf<ServiceStatusItem>()
        set(value) {
            field = value
            quickAdapter.submitList(value)
        }

    /**
     * When this is empty, the click flag stays false and the arrow row shows its icon and message.
     */
    var collapsedItems = mutableListOf<ServiceStatusItem>()


    init {
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        overScrollMode = View.OVER_SCROLL_NEVER
        isVerticalScrollBarEnabled = false
        // Reading quickAdapter here forces the lazy adapter into existence, after the property
        // initializers above have already run.
        adapter = quickAdapter

        val spacing = 4.getDp()
        addItemDecoration(
            DividerItemColorDecoration(
                context,
                spacing,
                orientation = RecyclerView.HORIZONTAL
            )
        )
    }

    // Swaps the full list and the collapsed list
    fun changeCollapsedMode() {
        // The lists are swapped by reference, not copied, so afterwards collapsedItems is the list
        // that was on screen, and the adapter's size comparison flips the arrow.
        val result: MutableList<ServiceStatusItem> = serviceStatusData
        this.serviceStatusData = collapsedItems
        this.collapsedItems = result
        quickAdapter.submitList(serviceStatusData)
    }


    /**
     *初始化折叠项
     */
    fun collapsedData() {
        // Rebuilds the subset in order from the current serviceStatusData. Nothing is resubmitted,
        // so arrows reflect it only when rows rebind.
        collapsedItems.clear()
        serviceStatusData.forEach { item ->
            if (item.collapsed.not()) {
                collapsedItems.add(item)
            }
        }
    }

    fun setData(list: MutableList<ServiceStatusItem>) {
        // Clearing first drops a subset built from earlier data, so it can't drive the click flag
        // or arrows.
        collapsedItems.clear()
        this.serviceStatusData = list
        quickAdapter.submitList(serviceStatusData)
    }

    fun clearAll() {
        // Only the adapter's list is emptied; serviceStatusData and collapsedItems keep their
        // contents.
        quickAdapter.submitList(emptyList())
    }

}
