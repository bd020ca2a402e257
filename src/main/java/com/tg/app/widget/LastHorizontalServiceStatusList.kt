/*
 * Horizontal RecyclerView showing service status items, either the full list or a collapsed subset
 * whose items have collapsed false. setData installs the full list and clears the subset,
 * collapsedData builds the subset, and changeCollapsedMode swaps which list is displayed. The
 * adapter reads layoutResId and both lists directly from this view. Taps reach
 * onServiceStatusClickListener with a flag for the last row.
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

open class LastHorizontalServiceStatusList @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet,
) : RecyclerView(context, attributeSet) {

    private val quickAdapter: LastHorizontalServiceStatusAdapter by lazy {
        LastHorizontalServiceStatusAdapter(this@LastHorizontalServiceStatusList)
            .apply {
                // The flag is true only when a subset exists and the position is the last index;
                // with 5 rows, only position 4 qualifies.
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
     * Read when holders are created; this layout also turns on the per-item rounded background.
     */
    var layoutResId: Int = R.layout.item_horizontal_service_status

    /**
     * Setting this submits the list immediately; the initializer does not call the setter.
     */
    var serviceStatusData = mutableListOf<ServiceStatusItem>()
        set(value) {
            field = value
            quickAdapter.submitList(value)
        }

    /**
     * An empty subset turns off the arrow and the last-row click flag.
     */
    var collapsedItems = mutableListOf<ServiceStatusItem>()


    init {
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        overScrollMode = View.OVER_SCROLL_NEVER
        isVerticalScrollBarEnabled = false
        // This first access builds the lazy adapter, once the fields above are initialized.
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
        // Swapping by reference means collapsedItems then holds the list that was on screen, which
        // reverses the adapter's arrow choice.
        val result: MutableList<ServiceStatusItem> = serviceStatusData
        this.serviceStatusData = collapsedItems
        this.collapsedItems = result
        quickAdapter.submitList(serviceStatusData)
    }


    /**
     *初始化折叠项
     */
    fun collapsedData() {
        // Call after setData so the subset is taken from the full list; rows pick it up only when
        // rebound.
        collapsedItems.clear()
        serviceStatusData.forEach { item ->
            if (item.collapsed.not()) collapsedItems.add(item)
        }
    }

    fun setData(list: MutableList<ServiceStatusItem>) {
        // Any earlier subset is discarded so it can't mix with the new list.
        collapsedItems.clear()
        this.serviceStatusData = list
        quickAdapter.submitList(serviceStatusData)
    }

}
