/*
 * Lists camera event messages for the low-power home page in two layouts, chosen per item by
 * whether its tag is ai_summary, ignoring case. Both bind paths read the activity's selectedIndex
 * to highlight one row and its deviceItem services to decide whether the play mark shows. The
 * click listener updates selectedIndex, refreshes the old and new rows, and hands off to the
 * message module for general events or to the AI sentry viewer for summary events. loadCover loads
 * the thumbnail for both layouts.
 */
package com.ixdevex.icam.feat.device.homepage.lowpower

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.ImageView
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseMultiItemAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.ixdevex.icam.core.common.ktx.dp
import com.ixdevex.icam.core.common.ktx.resStr
import com.ixdevex.icam.core.common.util.swap
import com.ixdevex.icam.feat.device.R
import com.noober.background.drawable.DrawableCreator
import com.brirolin.base.toolkit.StringUtils
import com.tg.appcommon.router.TGBusiness
import com.tg.data.http.entity.MessageDataBean

internal class LowPowerHomepageEventAdapter(
    activity: LowPowerHomepageActivity
) : BaseMultiItemAdapter<MessageDataBean.ItemsBean>() {
    private val generalItemType = 0
    private val aiSummaryItemType = 1

    /**
     * Any casing of ai_summary maps to the summary layout; every other tag uses the general
     * layout.
     */
    override fun getItemViewType(position: Int, list: List<MessageDataBean.ItemsBean>) = if (StringUtils.equalsIgnoreCase(
            list[position].tag,
            "ai_summary"
        )
    ) aiSummaryItemType else generalItemType

    init {
        addItemType(generalItemType, object : OnMultiItemAdapterListener<MessageDataBean.ItemsBean, QuickViewHolder> {
            override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
                return QuickViewHolder(R.layout.layout_message_general, parent)
            }

            override fun onBind(holder: QuickViewHolder, position: Int, bean: MessageDataBean.ItemsBean?) {
                bean ?: return
                // Only the row whose position equals the activity's selectedIndex gets the rounded
                // highlight; the others are reset to transparent, which matters because holders
                // are recycled.
                if (position == activity.selectedIndex) {
                    holder.itemView.background = DrawableCreator.Builder()
                        .setCornersRadius(SizeUtils.dp2px(20f).toFloat())
                        .setSolidColor(Color.parseColor("#D9EAFC"))
                        .build()
                } else {
                    holder.itemView.setBackgroundColor(Color.TRANSPARENT)
                }
                // Cuts the start time down to its clock part: for a value shaped like yyyy-MM-dd
                // HH:mm:ss (19 chars), indices 11 up to length - 3, that is 16, give HH:mm.
                holder.setText(R.id.time, bean.start_time.substring(11, (bean.start_time.length - 3)))
                holder.setText(R.id.eventName, bean.tag_name)
                holder.setText(R.id.deviceName, bean.nickname)
                loadCover(holder.getView(R.id.cover), bean.image_path)
                var payVisible = bean.is_pay == 1
                // A device whose only service is AI summary hides the play mark even for paid
                // events; null services never count as exactly one service.
                if (activity.deviceItem?.findService("CLOUD_SERVICE_AI_SUMMARY") != null
                    && activity.deviceItem?.services?.size == 1
                ) {
                    // 有AI务，而且只有这一项，那么就不显示"PLAY"
                    payVisible = false
                }
                holder.setVisible(R.id.play, payVisible)
            }
        }).addItemType(aiSummaryItemType,
            object : OnMultiItemAdapterListener<MessageDataBean.ItemsBean, QuickViewHolder> {
                override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
                    return QuickViewHolder(R.layout.layout_message_sentry, parent)
                }

                override fun onBind(holder: QuickViewHolder, position: Int, bean: MessageDataBean.ItemsBean?) {
                    bean ?: return
                    if (position == activity.selectedIndex) {
                        holder.itemView.background = DrawableCreator.Builder()
                            .setCornersRadius(SizeUtils.dp2px(20f).toFloat())
                            .setSolidColor(Color.parseColor("#D9EAFC"))
                            .build()
                    } else {
                        holder.itemView.setBackgroundColor(Color.TRANSPARENT)
                    }
                    holder.setText(R.id.time, bean.start_time.substring(11, (bean.start_time.length - 3)))
                    holder.setText(R.id.eventName, bean.tag_name)
                    holder.setText(R.id.deviceName, bean.nickname)
                    holder.setText(R.id.aiSummaryTitle, bean.summaryTitle)
                    holder.setText(R.id.aiSummaryDetails, bean.summaryDesc)
                    loadCover(holder.getView(R.id.cover), bean.image_path)
                    var payVisible = bean.is_pay == 1
                    val remainingDaysService = activity.deviceItem?.findService("CLOUD_SERVICE_AI_SUMMARY")
                    // When the AI summary service exists, the play mark depends only on whether
                    // the device has other services, not on is_pay; the remaining-days label then
                    // shows expired at 0 or below, a count for 1 to 7 days (3 shows the
                    // remaining-days string with 3), and is hidden above 7.
                    if (remainingDaysService != null) {
                        payVisible = !(activity.deviceItem?.services?.size == 1)
                        holder.setVisible(R.id.remainingDays, true)
                        val remainingDays = remainingDaysService.remainingDays()
                        if (remainingDays <= 0) {
                            holder.setText(R.id.remainingDays, R.string.service_expired)
                        } else if (remainingDays <= 7) {
                            holder.setText(R.id.remainingDays, resStr(R.string.remaining_days, remainingDays))
                        } else {
                            // 超过7天，不显示剩余天数
                            holder.setVisible(R.id.remainingDays, false)
                        }
                    } else {
                        holder.setVisible(R.id.remainingDays, false)
                    }
                    holder.setVisible(R.id.play, payVisible)
                }
            })
        // Clicks are ignored while the activity has no device item or the position has no item.
        setOnItemClickListener { _, _, position ->
            activity.deviceItem ?: return@setOnItemClickListener
            val messageItem = getItem(position)
            messageItem ?: return@setOnItemClickListener
            val preIndex = activity.selectedIndex
            activity.selectedIndex = position
            // The previous index can be -1 or past the end of a shrunk list, so it is refreshed
            // only when it still points at a row.
            if (preIndex >= 0 && preIndex < items.size) {
                notifyItemChanged(preIndex)
            }
            notifyItemChanged(activity.selectedIndex)
            val itemViewType = getItemViewType(position)
            if (itemViewType == generalItemType) {
                TGBusiness.getMessageModule().onMessageItemClick(activity, messageItem, activity.deviceItem,
                    activity.deviceItem!!.des_key)
            } else {
                // Works on a copy so the adapter's list is untouched; the clicked summary is
                // swapped to the front and the rest are filtered to summary entries, so the viewer
                // receives the clicked one first.
                val sourceList = items.toMutableList()
                sourceList.swap(position, 0)
                val filterList: MutableList<MessageDataBean.ItemsBean> = mutableListOf()
                sourceList.forEach {
                    if (StringUtils.equalsIgnoreCase(it.tag, "ai_summary")) {
                        filterList.add(it)
                    }
                }
                TGBusiness.getAppModule()
                    .openAiSentryMessage(activity, filterList, activity.deviceItem, listOf(activity.deviceItem),
                        activity.deviceItem!!.des_key)
            }
        }
    }

    @SuppressLint("CheckResult")
    fun loadCover(cover: ImageView, url: String?) {
        // Shows a placeholder while loading and an error image on failure, with 5dp rounded
        // corners applied to the loaded image.
        val options = RequestOptions()
            .placeholder(R.drawable.message_img_defalut)
            .error(R.drawable.message_list_img_error)
        Glide.with(context).load(url).transform(RoundedCorners(5.dp)).apply(options).into(cover)
    }
}
