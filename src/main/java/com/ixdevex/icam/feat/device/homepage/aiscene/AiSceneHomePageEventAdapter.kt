/*
 * Multi-type adapter for the event feed. Items tagged ai_summary, ignoring case, use the
 * AI-summary row listener and all others use the general one. Both listeners call back into
 * loadImage for covers. A click moves activity.currentIndex and refreshes the old and new rows so
 * their highlight is redrawn. It then opens the message module's item page or the AI sentry
 * message view with the device's des_key, and it does nothing while the activity has no
 * deviceItem.
 */
package com.ixdevex.icam.feat.device.homepage.aiscene

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseMultiItemAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ixdevex.icam.core.common.ktx.getDp
import com.ixdevex.icam.core.common.util.swap
import com.ixdevex.icam.feat.device.R
import com.brirolin.base.toolkit.StringUtils
import com.tg.appcommon.router.TGBusiness
import com.tg.data.http.entity.MessageDataBean

class AiSceneHomePageEventAdapter(activity: AiSceneHomePageActivity) : BaseMultiItemAdapter<MessageDataBean.ItemsBean>() {
    var defaultType = 0
    val aiSummaryType = 1

    init {
        addItemType(defaultType, AiSceneHomePageDefaultEventItemListener(activity, this))
            .addItemType(aiSummaryType, AiSceneHomePageAiSentryEventItemListener(activity, this))

        setOnItemClickListener { adapter, view, position ->
            handleItemClick(activity, this, adapter, view, position)
        }
    }

    /**
     * The type is worked out from the item's tag on every call, so the getItemViewType check in
     * the click handler matches how the row was bound.
     */
    override fun getItemViewType(position: Int, list: List<MessageDataBean.ItemsBean>): Int {
        return if (StringUtils.equalsIgnoreCase(list[position].tag, "ai_summary")) aiSummaryType else defaultType
    }

    /**
     * The placeholder shows while the image loads, and the error drawable shows when loading
     * fails.
     */
    fun loadImage(view: ImageView, imagePath: String?) {
        Glide.with(context).load(imagePath)
            .transform(RoundedCorners(5.getDp()))
            .apply(RequestOptions().placeholder(R.drawable.message_img_defalut).error(R.drawable.message_list_img_error))
            .into(view)
    }

    companion object {
        /**
         * eventAdapter supplies the type constants, while adapter is the clicked adapter whose items
         * and rows are used.
         */
        fun handleItemClick(activity: AiSceneHomePageActivity, eventAdapter: AiSceneHomePageEventAdapter, adapter: BaseQuickAdapter<MessageDataBean.ItemsBean, *>, _unused: View, i: Int) {
            if (activity.deviceItem == null) {
                return
            }

            val item = adapter.getItem(i) ?: return

            val oldIndex = activity.currentIndex
            activity.currentIndex = i

            // The old index is checked against the current size because it may be unset or may
            // point past a list that has shrunk.
            if (oldIndex in 0 until adapter.items.size) {
                adapter.notifyItemChanged(oldIndex)
            }
            adapter.notifyItemChanged(activity.currentIndex)

            if (adapter.getItemViewType(i) == eventAdapter.defaultType) {
                //通用图文
                TGBusiness.getMessageModule().onMessageItemClick(activity, item, activity.deviceItem, activity.deviceItem!!.des_key)
            } else {
                //ai哨兵
                val eventList: MutableList<MessageDataBean.ItemsBean> = adapter.items.toMutableList()
                eventList.swap(i, 0)
                val alarmEventList: MutableList<MessageDataBean.ItemsBean> = ArrayList()
                for (itemsBean in eventList) {
                    if (StringUtils.equalsIgnoreCase(itemsBean.tag, "ai_summary")) {
                        alarmEventList.add(itemsBean)
                    }
                }

                TGBusiness.getAppModule().openAiSentryMessage(activity, alarmEventList, activity.deviceItem, listOf(activity.deviceItem), activity.deviceItem!!.des_key)
            }
        }
    }
}
