/*
 * Binds a list of event messages into a RecyclerView, each row with a snapshot, a tag icon, a
 * message text, a time and a highlight for the selected row. loadImage fetches the snapshot
 * through Glide. When the device has a stored rotation, it rotates the bitmap, and for 90 or 270
 * degrees also crops it, before showing it. The view's image_load_tag holds the URL it is waiting
 * for, so a result that arrives after the view was rebound to another item is dropped. setSelected
 * redraws every row, and a tap is forwarded by position to the registered OnItemListener.
 */
package com.tg.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.brirolin.base.toolkit.DateUtil;
import com.brirolin.base.toolkit.DimenUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.tg.appcommon.android.ImageUtils;
import com.tg.data.helper.DeviceTypeStorage;
import com.tg.data.http.entity.LampEventMessageBean;

import java.util.List;

public class DoorBellEventAdapter extends RecyclerView.Adapter<DoorBellEventAdapter.EventViewHolder> {

    /**
     * Rows are read by index; a null list yields zero rows.
     */
    public List<LampEventMessageBean> events;

    public Context context;

    public int mode = 0;

    /**
     * -1 means no row is highlighted.
     */
    public int selectedPosition = -1;

    public DoorBellEventAdapter(Context context, List<LampEventMessageBean> events) {
        this.context = context;
        this.events = events;
    }

    public interface OnItemListener {
        void onClick(int position);
    }

    public OnItemListener listener;

    @NonNull
    @Override
    public EventViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(com.tg.app.R.layout.layout_doorbell_item, parent, false);
        return new EventViewHolder(view);
    }

    private void onItemClick(int position, View v) {
        if (listener != null)
            listener.onClick(position);
    }

    /**
     * notifyDataSetChanged rebinds every visible row, so the old highlight is cleared and the new
     * one drawn.
     */
    public void setSelected(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Returns early for a null item or an empty path, so the tag is set only when a load actually
     * starts.
     */
    public final void loadImage(final ImageView imageview, LampEventMessageBean devMsgData) {
        if (devMsgData == null || StringUtils.isEmpty(devMsgData.getImage_path()))
            return;
        final String imageUrl = devMsgData.getImage_path();
        // Marks the view with the URL being loaded. Both callbacks compare against this before
        // touching the view.
        imageview.setTag(com.module.appcommon.R.id.image_load_tag, imageUrl);
        // Rotation is looked up per device uuid.
        final int rotation = DeviceTypeStorage.readDeviceRotation(context, devMsgData.uuid);
        // Caches the decoded resource on disk, shows the placeholder until a result arrives, and
        // shows the error image on failure.
        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE).dontAnimate()
                .placeholder(com.tg.message.R.mipmap.message_img_defalut)
                .error(com.tg.message.R.mipmap.message_list_img_error);
        Glide.with(context)
                .load(imageUrl)
                .thumbnail(0.5f)
                .apply(requestOptions).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // If the view was rebound to another URL or cleared meanwhile, this result belongs
                // to an old item and is ignored.
                if (!imageUrl.equals(imageview.getTag(com.module.appcommon.R.id.image_load_tag))) {
                    return;
                }
                if (rotation == 0) {
                    imageview.setImageDrawable(resource);
                } else {
                    // Only bitmap drawables can be rotated; other drawables are shown as loaded.
                    if (resource instanceof BitmapDrawable) {
                        Bitmap bitmap = ImageUtils.adjustPhotoRotation(((BitmapDrawable) resource).getBitmap(), rotation);
                        if (rotation == 90 || rotation == 270) {
                            // Sideways rotations are passed to ImageCropFromRotation with false, 5
                            // and 3.
                            bitmap = ImageUtils.ImageCropFromRotation(bitmap, false, 5, 3);
                        }
                        // Falls back to the unrotated drawable when no bitmap comes back.
                        if (bitmap != null) {
                            imageview.setImageBitmap(bitmap);
                        } else {
                            imageview.setImageDrawable(resource);
                        }
                    } else {
                        imageview.setImageDrawable(resource);
                    }
                }
            }

            // The error drawable is applied only while the view still belongs to this image.
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (imageUrl.equals(imageview.getTag(com.module.appcommon.R.id.image_load_tag))) {
                    imageview.setImageDrawable(errorDrawable);
                }
            }
        });
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull EventViewHolder holder, int position) {
        LampEventMessageBean eventBean = events.get(position);
        // Without a context nothing is bound, and the holder keeps its earlier content.
        if (context == null) return;
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.layout.getLayoutParams();
        // Only the last row gets a 10dp bottom margin. With 5 events, position 4 gets it and
        // positions 0 to 3 are reset to 0, which matters because holders are reused.
        layoutParams.bottomMargin = position == (events.size() - 1) ? DimenUtil.dp2px(context, 10) : 0;
        holder.layout.setLayoutParams(layoutParams);
        if (StringUtils.isEmpty(eventBean.getImage_path())) {
            holder.icon.setVisibility(View.GONE);
            // Clearing the tag makes any load still running for an earlier item fail the URL check
            // in loadImage, so it cannot draw into this row.
            holder.icon.setTag(com.module.appcommon.R.id.image_load_tag, "");
        } else {
            holder.icon.setVisibility(View.VISIBLE);
            loadImage(holder.icon, eventBean);
        }

        RelativeLayout.LayoutParams iconLayoutParams = (RelativeLayout.LayoutParams) holder.icon.getLayoutParams();
        iconLayoutParams.rightMargin = DimenUtil.dp2px(context, 10);
        holder.icon.setLayoutParams(iconLayoutParams);

        String timeString = DateUtil.getMinStrToTime(eventBean.show_start_ts);
        holder.timeText.setText(timeString);
        holder.messageText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        // The unknown icon is set first so a reused holder does not show another row's tag icon
        // while Glide loads.
        if (!TextUtils.isEmpty(eventBean.getTag_icon())) {
            holder.tagIcon.setImageResource(com.tg.message.R.drawable.ic_brirolin_global_icon_unknown);
            Glide.with(context).load(eventBean.getTag_icon()).apply(new RequestOptions().placeholder(com.tg.message.R.drawable.ic_brirolin_global_icon_unknown).error(com.tg.message.R.drawable.ic_brirolin_global_icon_unknown)).into(holder.tagIcon);
        } else {
            holder.tagIcon.setImageResource(com.tg.message.R.drawable.ic_brirolin_global_icon_unknown);
        }
        // Text falls back from tag_msg to tag_name, then to a generic unknown-event string.
        if (!TextUtils.isEmpty(eventBean.getTag_msg())) {
            holder.messageText.setText(eventBean.getTag_msg());
        } else if (!TextUtils.isEmpty(eventBean.getTag_name())) {
            holder.messageText.setText(eventBean.getTag_name());
        }else {
            holder.messageText.setText(com.tg.message.R.string.message_event_unknown);
        }

        holder.messageText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);


        // Both branches set a background, so a recycled holder loses any stale highlight.
        if (selectedPosition == position) {
            holder.layout.setBackgroundResource(com.tg.app.R.drawable.lamp_study_video_background_select);
        } else {
            holder.layout.setBackgroundResource(com.tg.app.R.drawable.lamp_study_video_background);
        }


        // Hands the bound position to onItemClick, which does nothing when no listener is set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(position, v);
            }
        });


    }


    public static class EventViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout layout;
        public ImageView icon;
        public ImageView tagIcon;
        public TextView messageText;
        public TextView timeText;

        public EventViewHolder(@NonNull View itemView) {
            super(itemView);
            layout = itemView.findViewById(com.tg.app.R.id.rel_playback_event_view);
            icon = itemView.findViewById(com.tg.message.R.id.iv);
            tagIcon = itemView.findViewById(com.tg.message.R.id.tagiv);
            messageText = itemView.findViewById(com.tg.message.R.id.msgtv);
            timeText = itemView.findViewById(com.tg.message.R.id.timetv);
        }
    }

    @Override
    public int getItemCount() {
        return events == null ? 0 : events.size();
    }

    public void setListener(OnItemListener listener) {
        this.listener = listener;
    }
}
