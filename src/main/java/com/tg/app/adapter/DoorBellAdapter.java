/*
 * Shows a list of event items in a RecyclerView. Each row has a snapshot image, a time cut from
 * the start time, an icon and label chosen by the item's tag, and a highlight for one selected
 * row. onCreateViewHolder saves the parent's context into a shared field, and onBindViewHolder
 * then uses that field for image loading and string lookups, so binding relies on a holder having
 * been created first. Tapping a row moves the selection, rebinds the old and new rows, then
 * reports the position to the registered OnItemClickListener.
 */
package com.tg.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brirolin.base.toolkit.StringUtils;
import com.tg.app.R;
import com.tg.appcommon.android.ImageUtils;
import com.tg.data.http.entity.MessageDataBean;

import java.util.List;

public class DoorBellAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list, held by reference. getItemCount treats null as empty, and onBindViewHolder
     * reads from it by index.
     */
    public List<MessageDataBean.ItemsBean> items;

    /**
     * Index of the highlighted row. -1 means none, and the click handler skips refreshing an old
     * row while this is negative.
     */
    public int selectedPosition = -1;

    /**
     * Set from the parent in onCreateViewHolder and read in onBindViewHolder. It stays null until
     * the first holder is created.
     */
    public Context context;

    public DoorBellAdapter(List<MessageDataBean.ItemsBean> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Caching the context here is what lets onBindViewHolder load images and resolve strings.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.layout_door_bell_event_item, null);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            // position must lie within items, and the whole row is bound from this one element.
            MessageDataBean.ItemsBean item = items.get(position);
            // An empty or null path skips the load and leaves eventView as it is.
            if (!TextUtils.isEmpty(item.getImage_path())) {
                ImageUtils.loadImage(context, itemHolder.eventView, item.getImage_path(), false, false);
            }
            // Keeps the five characters at indices 11 to 15 of start_time. The string must be at
            // least 16 characters long, or substring throws StringIndexOutOfBoundsException.
            String showTime = item.getStart_time().substring(11, 16);
            // 事件类型：lowbattery-低电,efence-in-进入地理围栏,efence-out-离开地理围栏,g-sensor-震动报警,trip_start-行程开始,
            // trip_end-行程结束,speed-up-急加速,speed-down-急减速,pir-感应,motion-移动,sound-声音,short-linger-驻足,stay-停留,passby-路过

            String typeText = "";
            itemHolder.datetimeText.setText(showTime);
            // An empty tag sets no icon and no label of its own: the name falls back to tag_msg
            // below, and a reused holder shows no icon of another row.
            itemHolder.itemImage.setBackgroundResource(0);
            if (!TextUtils.isEmpty(item.getTag())) {
                // An unrecognised tag leaves typeText empty and itemImage without an icon, so the
                // name falls back to tag_msg below.
                switch (item.getTag()) {
                    // Each case sets an icon and, for most tags, a localized label. "motion" and
                    // "pir" share one case, and "trip_end" reuses the power-on icon.
                    case "lowbattery": {
                        itemHolder.itemImage.setBackgroundResource(R.mipmap.lowbattery_tip);
                        typeText = context.getResources().getString(R.string.message_filter_event_lowbattery);
                        break;
                    }
                    case "efence-in": {
                        itemHolder.itemImage.setBackgroundResource(R.mipmap.geofence_enter_small);
                        typeText = context.getResources().getString(R.string.message_filter_event_geofence_enter);
                        break;
                    }
                    case "efence-out": {
                        itemHolder.itemImage.setBackgroundResource(R.mipmap.geofence_exit_small);
                        typeText = context.getResources().getString(R.string.message_filter_event_geofence_exit);
                        break;
                    }
                    case "g-sensor": {
                        itemHolder.itemImage.setBackgroundResource(R.mipmap.icon_event_gsensor);
                        typeText = context.getResources().getString(R.string.event_gsensor);
                        break;
                    }
                    case "trip_start": {
                        itemHolder.itemImage.setBackgroundResource(R.mipmap.icon_event_car_setoff);
                        typeText = context.getResources().getString(R.string.message_filter_event_setoff);
                        break;
                    }
                    case "trip_end": {
                        itemHolder.itemImage.setBackgroundResource(R.mipmap.icon_event_power_on);
                        typeText = context.getResources().getString(R.string.message_filter_event_park);
                        break;
                    }
                    case "speed-up": {
                        itemHolder.itemImage.setBackgroundResource(R.mipmap.icon_event_speed_up);
                        typeText = context.getResources().getString(R.string.message_filter_event_speed_up);
                        break;
                    }
                    case "short-linger": {
                        itemHolder.itemImage.setBackgroundResource(R.mipmap.icon_event_park);
                        typeText = context.getResources().getString(R.string.message_filter_event_stop);
                        break;
                    }
                    case "speed-down": {
                        itemHolder.itemImage.setBackgroundResource(R.mipmap.icon_event_speed_down);
                        typeText = context.getResources().getString(R.string.message_filter_event_speed_down);
                        break;
                    }
                    case "sound": {
                        itemHolder.itemImage.setBackgroundResource(R.mipmap.icon_event_sound);
                        typeText = context.getResources().getString(R.string.event_sound);
                        break;
                    }
                    case "motion":
                    case "pir": {
                        itemHolder.itemImage.setBackgroundResource(R.mipmap.icon_event_motion);
                        typeText = context.getResources().getString(R.string.event_motion);
                        break;
                    }
                    case "power-on": {
                        itemHolder.itemImage.setBackgroundResource(R.mipmap.icon_event_power_on);
                        typeText = context.getResources().getString(R.string.message_filter_event_power_on);
                        break;
                    }
                    case "tempH": {
                        typeText = context.getResources().getString(R.string.txt_high_temp_tip);
                        itemHolder.itemImage.setBackgroundResource(R.mipmap.icon_temperature);
                        break;
                    }
                    case "humidH": {
                        typeText = context.getResources().getString(R.string.txt_high_humid_tip);
                        itemHolder.itemImage.setBackgroundResource(R.mipmap.icon_humidity);
                        break;
                    }
                    case "tempL":{
                        typeText = context.getResources().getString(R.string.txt_low_temp_tip);
                        itemHolder.itemImage.setBackgroundResource(R.mipmap.icon_temperature);
                        break;
                    }
                    case "humidL": {
                        typeText = context.getResources().getString(R.string.txt_low_humid_tip);
                        itemHolder.itemImage.setBackgroundResource(R.mipmap.icon_humidity);
                        break;
                    }
                    case "body":{
                        itemHolder.itemImage.setBackgroundResource(R.mipmap.icon_event_body);
                        typeText = context.getResources().getString(R.string.event_ai);
                        break;
                    }
                    // "answered" and "missed" set only the call icon and leave typeText empty, so
                    // their label comes from tag_msg.
                    case "answered": {
                        itemHolder.itemImage.setBackgroundResource(R.mipmap.icon_event_doorbell_call);
                        break;
                    }
                    case "missed": {
                        itemHolder.itemImage.setBackgroundResource(R.mipmap.icon_event_doorbell_call);
                        break;
                    }
                    case "passby": {
                        itemHolder.itemImage.setBackgroundResource(R.mipmap.person_small);
                        typeText = context.getResources().getString(R.string.message_filter_event_doorbell_passby);
                        break;
                    }
                    case "stay": {
                        itemHolder.itemImage.setBackgroundResource(R.mipmap.icon_event_doorbell_stay);
                        typeText = context.getResources().getString(R.string.message_filter_event_doorbell_stay);
                        break;
                    }
                    case "set-off": {
                        itemHolder.itemImage.setBackgroundResource(R.mipmap.icon_event_car_setoff);
                        typeText = context.getResources().getString(R.string.message_filter_event_start);
                        break;
                    }
                }
            }
            // A label found from the tag wins. Otherwise tag_msg is shown, for example for
            // "answered", an unknown tag or an empty tag.
            if (!StringUtils.isEmpty(typeText)) {
                itemHolder.nameText.setText(typeText);
            } else {
                itemHolder.nameText.setText(item.getTag_msg());
            }
            // The listener is replaced on every bind, so it reports the position this holder was
            // last bound to.
            itemHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping row 3 while row 1 is selected sets selectedPosition to 3, then
                    // rebinds row 1 to clear its background and row 3 to draw the highlight. With
                    // no earlier selection, only row 3 is refreshed.
                    int oldPosition = selectedPosition;
                    selectedPosition = position;
                    if (oldPosition >= 0) {
                        notifyItemChanged(oldPosition);
                    }
                    notifyItemChanged(selectedPosition);
                    // The callback runs after the selection update, so the listener already sees
                    // the new selectedPosition.
                    if (itemClickListener != null)
                        itemClickListener.onClick(position);
                }
            });

            // Both branches set a background so a recycled holder does not keep the highlight of a
            // row it showed before. Color 0 is fully transparent.
            if (selectedPosition == position) {
                itemHolder.itemLayout.setBackgroundResource(R.drawable.shape_doorbell_play_event_r10);
            } else {
                itemHolder.itemLayout.setBackgroundColor(0);
            }

        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return items == null ? 0 : items.size();
    }

    /**
     * Optional; the click handler checks it for null before calling it.
     */
    public OnItemClickListener itemClickListener;

    /**
     * Receives the adapter position of a tapped row.
     */
    public interface OnItemClickListener {
        void onClick(int position);
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Stores the index without notifying the adapter. The highlight changes only when the affected
     * rows are rebound, for example after notifyDataSetChanged.
     */
    public void setSelected(int position) {
        this.selectedPosition = position;
    }

    /**
     * Looks up the row's views once at creation so every bind reuses them. findViewById returns
     * null for any id missing from the layout.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public ImageView eventView;
        public RelativeLayout itemLayout;
        public ImageView itemImage;
        public TextView nameText;
        public TextView datetimeText;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.doorbell_event_item_layout);
            eventView = itemView.findViewById(R.id.iv_doorbell_event_view);
            itemImage = itemView.findViewById(R.id.doorbell_event_item_image);
            nameText = itemView.findViewById(R.id.doorbell_event_item_name);
            datetimeText = itemView.findViewById(R.id.doorbell_event_item_datetime);

        }
    }
}
