/*
 * Binds a general event row, the type used for every tag other than ai_summary. It gets the same
 * selection highlight, time, names and cover as the AI-summary row, but no summary text or
 * remaining days. The play badge follows is_pay. When the device has an AI summary service, the
 * badge is also hidden if the services list holds exactly one entry.
 */
package com.ixdevex.icam.feat.device.homepage.aiscene

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseMultiItemAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.ixdevex.icam.feat.device.R
import com.noober.background.drawable.DrawableCreator
import com.tg.data.http.entity.MessageDataBean

class AiSceneHomePageDefaultEventItemListener(
    private val activity: AiSceneHomePageActivity,
    private val adapter: AiSceneHomePageEventAdapter
) : BaseMultiItemAdapter.OnMultiItemAdapterListener<MessageDataBean.ItemsBean, QuickViewHolder> {

    override fun onBind(holder: QuickViewHolder, position: Int, item: MessageDataBean.ItemsBean?) {
        item ?: return
        if (position == activity.currentIndex) {
            holder.itemView.background = DrawableCreator.Builder()
                .setCornersRadius(SizeUtils.dp2px(20f).toFloat())
                .setSolidColor(Color.parseColor("#D9EAFC"))
                .build()
        } else {
            holder.itemView.setBackgroundColor(Color.TRANSPARENT)
        }

        // Uses the same slicing as the AI row, from index 11 to length minus 3, so start_time
        // needs at least 14 characters.
        holder.setText(R.id.time, item.start_time.substring(11, item.start_time.length - 3))
        holder.setText(R.id.eventName, item.tag_name)
        holder.setText(R.id.deviceName, item.nickname)
        adapter.loadImage(holder.getView(R.id.cover), item.image_path)

        var play = item.is_pay == 1
        if (activity.deviceItem?.findService("CLOUD_SERVICE_AI_SUMMARY") != null) {
            // Unlike the AI row, this is ANDed with is_pay, so an unpaid item never shows play
            // here.
            play = play && !(activity.deviceItem?.services != null && activity.deviceItem?.services?.size == 1)
        }
        holder.setVisible(R.id.play, play)
    }

    override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.layout_message_general, parent)
    }
}
