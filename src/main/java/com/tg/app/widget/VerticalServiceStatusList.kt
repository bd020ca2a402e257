/*
 * Shows service status rows in a vertical list, each with an icon that Glide loads from a URL and
 * an optional coloured message, with overscroll effects and the scrollbar turned off and a divider
 * decoration added. Assigning serviceStatusData passes the list to the lazily built adapter. Row
 * clicks are sent to onServiceStatusClickListener with the row position and false.
 */
package com.tg.app.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.ixdevex.icam.core.common.ktx.getDp
import com.ixdevex.icam.core.widget.recylerview.DividerItemColorDecoration
import com.tg.app.R

/**
 * The constructor needs a non-null AttributeSet, so the view is made by layout inflation or with
 * an AttributeSet supplied.
 */
class VerticalServiceStatusList @JvmOverloads constructor(context: Context, attributeSet: AttributeSet) :
    RecyclerView(context, attributeSet) {

    /**
     * Built on first use, which happens in init when it is set as the adapter. The click lambda
     * reads onServiceStatusClickListener at click time, so the listener can be set after
     * construction.
     */
    private val mAdapter by lazy {
        object : BaseQuickAdapter<ServiceStatusItem, QuickViewHolder>() {
            override fun onBindViewHolder(
                holder: QuickViewHolder,
                position: Int,
                item: ServiceStatusItem?
            ) {
                // A null item leaves the row's views as they were.
                item?.let {
                    val serviceIcon = holder.getView<ImageView>(R.id.serviceIcon)
                    Glide.with(serviceIcon).load(it.leftIconUrl).into(serviceIcon)
                    val serviceMsg = holder.getView<TextView>(R.id.serviceMsg)
                    // A blank message uses GONE, so the row takes no space for it.
                    serviceMsg.visibility =
                        if (it.msg.isNotBlank()) View.VISIBLE else View.GONE
                    serviceMsg.text = it.msg
                    serviceMsg.setTextColor(it.msgColor)
                }
            }

            override fun onCreateViewHolder(
                context: Context,
                parent: ViewGroup,
                viewType: Int
            ): QuickViewHolder {
                return QuickViewHolder(R.layout.item_vertical_service_status, parent)
            }
        }.apply {
            setOnItemClickListener { _, _, position ->
                onServiceStatusClickListener?.onClick(position, false)
            }
        }
    }

    // 服务状态数据
    var serviceStatusData: MutableList<ServiceStatusItem> = mutableListOf()
        set(value) {
            // Only assigning a new list calls submitList; changing the current list in place does
            // not.
            field = value
            mAdapter.submitList(field)
        }

    /**
     * May stay null, in which case clicks do nothing.
     */
    var onServiceStatusClickListener: OnServiceStatusClickListener? = null

    init {
        // The layout manager must be set before the adapter so the rows can be laid out vertically
        // from the first bind.
        layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        overScrollMode = View.OVER_SCROLL_NEVER
        isVerticalScrollBarEnabled = false
        adapter = mAdapter
        this.addItemDecoration(
            DividerItemColorDecoration(
                context,
                10.getDp(),
                0,
                0,
                false
            )
        )
    }
}
