/*
 * Binds one AI-summary event row. It highlights the row when it is the activity's current
 * selection and fills in the time, names and summary text. It loads the cover through the owning
 * adapter and sets the play badge and remaining-days label from the device's AI summary service.
 * The event adapter uses this listener for items tagged ai_summary. Selection lives in
 * activity.currentIndex, which the click handler updates before it notifies rows.
 */
package com.ixdevex.icam.feat.device.homepage.aiscene

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseMultiItemAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.ixdevex.icam.core.common.ktx.resStr
import com.ixdevex.icam.feat.device.R
import com.noober.background.drawable.DrawableCreator
import com.tg.data.http.entity.MessageDataBean

class AiSceneHomePageAiSentryEventItemListener(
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
        // Keeps the characters from index 11 up to, but not including, the last three, so a
        // start_time shorter than 14 characters throws.
        holder.setText(R.id.time, item.start_time.substring(11, item.start_time.length - 3))
        holder.setText(R.id.eventName, item.tag_name)
        holder.setText(R.id.deviceName, item.nickname)
        holder.setText(R.id.aiSummaryTitle, item.summaryTitle)
        holder.setText(R.id.aiSummaryDetails, item.summaryDesc)
        adapter.loadImage(holder.getView(R.id.cover), item.image_path)

        var play = item.is_pay == 1
        val aiSentry = activity.deviceItem?.findService("CLOUD_SERVICE_AI_SUMMARY")
        if (aiSentry != null) {
            // When the service is present, play ignores is_pay. It is shown unless the device's
            // services list has exactly one entry, and a null list also shows it.
            play = !(activity.deviceItem?.services != null && activity.deviceItem?.services?.size == 1)
            holder.setVisible(R.id.remainingDays, true)
            val remainingDays = aiSentry.remainingDays()
            // Zero or less shows the expired text. Values from 1 to 7 show the count, so 3 gives
            // remaining_days formatted with 3. Anything above 7 hides the label.
            if (remainingDays <= 0) {
                holder.setText(R.id.remainingDays, R.string.service_expired)
            } else {
                if (remainingDays <= 7) {
                    holder.setText(R.id.remainingDays, resStr(R.string.remaining_days, remainingDays))
                } else {
                    holder.setVisible(R.id.remainingDays, false)
                }
            }
        } else {
            holder.setVisible(R.id.remainingDays, false)
        }
        holder.setVisible(R.id.play, play)
    }


    override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.layout_message_sentry, parent)
    }
}
