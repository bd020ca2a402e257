/*
 * Binds a list of playback event records to RecyclerView rows in two shapes: rows tagged "empty"
 * get a one-line summary of a span with no AI events, and all other rows get a thumbnail, a name,
 * a start time and a duration. The device item and type must be set before rows are created, since
 * they choose the row layout in onCreateViewHolder and the car-with-type-1 styling in
 * onBindViewHolder. The selected index decides which row is drawn opaque and flush left, and taps
 * reach the listener as the bound position.
 */
package com.tg.app.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.joooonho.SelectableRoundedImageView;
import com.brirolin.base.toolkit.DateUtil;
import com.brirolin.base.toolkit.DimenUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.tg.app.R;
import com.tg.app.helper.DeviceHelper;
import com.tg.app.util.DateUtils;
import com.tg.data.bean.DeviceItem;
import com.tg.data.http.entity.EventMessageBean;

import java.util.List;

// 时间轴回放页面的消息事件
public class PlaybackEventAdapter extends RecyclerView.Adapter<PlaybackEventAdapter.BaseViewHolder> {

    /**
     * Backing list shared with the caller; entries are read by position, and binding can rewrite
     * one bean's tag.
     */
    public List<EventMessageBean> events;
    public Context context;

    public static final String TAG = "PlaybackEventAdapter";
    /**
     * Index of the highlighted row; -1 matches no position, so every row is drawn dimmed.
     */
    public int selectedIndex = -1;
    public DeviceItem deviceItem;

    public interface OnItemListener {
        public void onClick(int position);
    }

    public OnItemListener listener;

    public int mode = 1;
    /**
     * Compared with 1, together with DeviceHelper.isCar, to pick the car layout and styling; any
     * other value gets the standard look.
     */
    public int type;


    public PlaybackEventAdapter(Context context, List<EventMessageBean> events) {

        this.events = events;
        this.context = context;
    }


    /**
     * Forwards a tap only when a listener is set; the view argument is not used.
     */
    private void notifyClick(int pos, View view) {
        if (listener != null) {
            listener.onClick(pos);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The layout resource id doubles as the view type, so onCreateViewHolder can inflate it
        // directly; other tags fall back to the default type 0.
        String tag = events.get(position).getTag();
        if (TextUtils.equals(tag, "empty")) {
            return R.layout.playback_event_view_ai_empty;
        }
        return super.getItemViewType(position);
    }

    /**
     * Renders seconds as minutes with one quote and leftover seconds with two quotes, dropping
     * zero parts: 125 gives min 2, sec 5 and "2'5''", 60 gives "1'", and 0 or a negative value
     * gives an empty string; minutes are not capped, so 3725 gives "62'5''".
     */
    public final String formatDuration(int duration) {
        StringBuffer sb = new StringBuffer();
        int min = duration / 60;
        int sec = duration % 3600 % 60; //得到是秒
        if (min > 0) {
            sb.append(min + "'");
        }
        if (sec > 0) {
            sb.append(sec + "''");
        }
        return sb.toString();
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, @SuppressLint("RecyclerView") int position) {

        EventMessageBean bean = events.get(position);

        String image_path = bean.getImage_path();
        // Both row layouts must provide the image view and container, because their layout params
        // are read here and written back at the end for every holder type.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.imageView.getLayoutParams();
        ViewGroup.MarginLayoutParams itemParams = (ViewGroup.MarginLayoutParams) holder.container.getLayoutParams();
        boolean isTimeHolder = holder instanceof TimeViewHolder;
        if (isTimeHolder) {
            TimeViewHolder viewHolder = (TimeViewHolder) holder;
            // With no image path the thumbnail is hidden but keeps its space; otherwise Glide
            // loads it with the same drawable as placeholder and error image.
            if (StringUtils.isEmpty(image_path)) {
                viewHolder.imageView.setVisibility(View.INVISIBLE);
            } else {
                try {
                    Glide.with(context).load(bean.getImage_path()).apply(new RequestOptions().error(R.mipmap.virtual).placeholder(R.mipmap.virtual)).into(viewHolder.imageView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                viewHolder.imageView.setVisibility(View.VISIBLE);
            }
            // For a car device in type 1 the bean is retagged in the shared list, so the tag check
            // below treats it as tagged.
            if (DeviceHelper.isCar(deviceItem) && type == 1) {
                events.get(position).setTag("g-sensor");
            }
            viewHolder.totalTimeText.setVisibility(View.VISIBLE);
            // Seconds between the start and end strings, used both as the name suffix and as the
            // total time label.
            int duration = DateUtils.getSecondsDifference(bean.getStart_time(), bean.getEnd_time());
            String name = context.getResources().getString(R.string.message_event_unknown);
            EventMessageBean eventMessageBean = events.get(position);
            if (eventMessageBean == null) {
                return;
            }
            // The name falls back from tag_msg to tag_name to the unknown-event string; with no
            // tag it stays the unknown-event string.
            if (!TextUtils.isEmpty(eventMessageBean.getTag())) {
                if (!TextUtils.isEmpty(eventMessageBean.getTag_msg())) {
                    name = eventMessageBean.getTag_msg();
                } else if (!TextUtils.isEmpty(eventMessageBean.getTag_name())) {
                    name = eventMessageBean.getTag_name();
                } else {
                    name = context.getResources().getString(R.string.message_event_unknown);
                }
                if (!StringUtils.isEmpty(name)) {
                    if (DeviceHelper.isCar(deviceItem) && type == 1) {
                        String text = name + " " + formatDuration(duration);
                        viewHolder.nameText.setText(text);
                    } else {
                        viewHolder.nameText.setText(name);
                    }
                } else {
                    viewHolder.nameText.setText(formatDuration(duration));
                }

            }
            // Sets the label again from the chosen name, so the final text is the name, or for car
            // type 1 the name, a space and the duration such as "2'5''"; the duration alone shows
            // only when the name is empty.
            if (!StringUtils.isEmpty(name)) {
                if (DeviceHelper.isCar(deviceItem) && type == 1) {
                    String text = name + " " + formatDuration(duration);
                    viewHolder.nameText.setText(text);
                } else {
                    viewHolder.nameText.setText(name);
                }
            } else {
                viewHolder.nameText.setText(formatDuration(duration));
            }
            viewHolder.totalTimeText.setText(formatDuration(duration));
            viewHolder.timeText.setText(DateUtil.formatTimeHHmmss(bean.getStartTimeSec()));
            // Car type 1 rows hide the thumbnail and total time; both margins set here are
            // reassigned by the selection step below, so only the 80 dp image width carries
            // through.
            if (DeviceHelper.isCar(deviceItem) && type == 1) {
                itemParams.leftMargin = DimenUtil.dp2px(context, 10);
                params.rightMargin = DimenUtil.dp2px(context, 10);
                params.width = DimenUtil.dp2px(context, 80);
                viewHolder.imageView.setVisibility(View.INVISIBLE);
                viewHolder.totalTimeText.setVisibility(View.INVISIBLE);
            }
        } else {
            // Empty-span rows show characters 11 to 15 of each time string, the HH:mm part of a
            // "yyyy-MM-dd HH:mm:ss" value; a string shorter than 16 characters throws.
            String startTime = bean.getStart_time().substring(11, 16);
            String endTime = bean.getEnd_time().substring(11, 16);
            // The first row, when its id is 1000, replaces the end time with fixed text from
            // resources.
            if (position == 0 && bean.getId() == 1000) {
                endTime = context.getResources().getString(R.string.message_event_ai_empty_today_last);
            }
            holder.nameText.setText(context.getResources().getString(R.string.message_event_ai_empty, startTime, endTime));
        }

        // The selected row is opaque with no left indent and, for time rows, a 10 dp gap right of
        // the image; every other row is indented 20 dp and drawn at 30% alpha.
        if (selectedIndex == position) {
            itemParams.leftMargin = DimenUtil.dp2px(context, 0);
            params.rightMargin = DimenUtil.dp2px(context, isTimeHolder ? 10 : 0);
            holder.container.setAlpha(1f);
        } else {
            itemParams.leftMargin = DimenUtil.dp2px(context, 20);
            params.rightMargin = DimenUtil.dp2px(context, 0);
            holder.container.setAlpha(0.3f);
        }
        // Writing the params back is what applies the margin and width changes made above.
        holder.container.setLayoutParams(itemParams);
        holder.imageView.setLayoutParams(params);

        // The listener gets the position captured at bind time, not a fresh adapter position.
        holder.itemView.setOnClickListener(v -> notifyClick(position, v));

    }

    @NonNull
    @Override
    public PlaybackEventAdapter.BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Empty-span rows use the base holder; every other view type gets a time holder whose
        // layout is the 4G one only for a car device in type 1 that does not report new-app
        // support.
        if (viewType == R.layout.playback_event_view_ai_empty) {
            View itemView = LayoutInflater.from(context).inflate(viewType, parent, false);
            return new BaseViewHolder(itemView);
        } else {
            View inflate = null;
            if (DeviceHelper.isSupportNewApp(deviceItem)) {
                inflate = LayoutInflater.from(context).inflate(R.layout.playback_event_view, parent, false);
            } else {
                if (DeviceHelper.isCar(deviceItem) && type == 1) {
                    inflate = LayoutInflater.from(context).inflate(R.layout.playback_event_view_4g, parent, false);
                } else {
                    inflate = LayoutInflater.from(context).inflate(R.layout.playback_event_view, parent, false);
                }
            }
            return new TimeViewHolder(inflate);
        }
    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof TimeViewHolder) {
            TimeViewHolder timeViewHolder = (TimeViewHolder) holder;
            SelectableRoundedImageView view = timeViewHolder.imageView;
            if (view != null) {
                Glide.with(context).clear(view);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return events == null ? 0 : events.size();
    }


    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Only stores the index; the caller has to notify the adapter before rows redraw with the new
     * highlight.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * Must be set before rows are created, because onCreateViewHolder reads it to choose the
     * layout.
     */
    public void setDeviceItem(DeviceItem deviceItem) {
        this.deviceItem = deviceItem;
    }

    public void setListener(OnItemListener listener) {
        this.listener = listener;
    }

    /**
     * Like the device item, needed before rows are created, since layout choice and binding both
     * test it against 1.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Holds the views shared by both row layouts; each lookup must find its id for binding to
     * work.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {
        public SelectableRoundedImageView imageView;
        public TextView nameText;
        public RelativeLayout container;

        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_playback_event_view);
            container = itemView.findViewById(R.id.rel_playback_event_view);
            nameText = itemView.findViewById(R.id.tv_playback_event_view_name);
        }
    }

    /**
     * Adds the start-time and total-duration labels found only in the time row layouts.
     */
    public class TimeViewHolder extends BaseViewHolder {
        public TextView totalTimeText;
        public TextView timeText;
        public RelativeLayout timeContainer;

        public TimeViewHolder(View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.tv_playback_event_view_time);
            totalTimeText = itemView.findViewById(R.id.tv_playback_event_view_time_total);
        }
    }

}
