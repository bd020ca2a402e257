/*
 * Binds the activity's per-device menu entries into a RecyclerView grid. Each bind takes the text
 * and icon from one of two sources. The first is a ServiceStatusData: the item's own for server
 * entries, or the one set through setServiceStatusDataForMore for tag 23. The second is the LABELS
 * table indexed by tag, with a shared placeholder icon. setDeviceItem supplies the device that
 * decides which label tag 0 gets. Taps pass the bound item to the listener.
 */
package com.tg.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tg.app.R;
import com.tg.app.activity.device.DeviceBusinessActivity;
import com.tg.app.helper.DeviceHelper;
import com.tg.data.bean.DeviceItem;
import com.tg.data.http.entity.ServiceStatusData;

import java.util.List;

/**
 * Grid of the per-device menu. A fixed entry shows the label of its tag; a server entry, and the
 * extra cloud storage entry (tag 23), show the service's own message and icon.
 */
public class DeviceBusinessAdapter extends RecyclerView.Adapter<DeviceBusinessAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(DeviceBusinessActivity.DataItem item);
    }

    /**
     * Label of each fixed entry, indexed by its tag, so valid tags run 0 to 23. Tag 18 repeats the
     * alert label and tag 23 the cloud label; tag 23 uses its label only when no extra service
     * status has been set.
     */
    private static final int[] LABELS = {
            R.string.app_business_alert, R.string.app_business_cloud, R.string.app_business_ai,
            R.string.app_business_4g, R.string.app_business_settings, R.string.app_business_share,
            R.string.app_business_car_service, R.string.app_business_car_track, R.string.app_business_upgrade,
            R.string.app_business_car_video, R.string.app_business_fence, R.string.app_business_lock_log,
            R.string.app_business_call_settings, R.string.app_business_study, R.string.app_business_study_service,
            R.string.app_business_customer_service, R.string.app_business_bird_pictures, R.string.app_business_bird_statistics,
            R.string.app_business_alert, R.string.app_business_wechat, R.string.app_business_snapshot,
            R.string.app_business_camera, R.string.app_business_feeding_records, R.string.app_business_cloud
    };

    /**
     * Held by reference, so changes the owner makes to this list show on the next bind.
     */
    private final List<DeviceBusinessActivity.DataItem> items;
    private DeviceItem deviceItem;
    private ServiceStatusData moreServiceStatus;
    private OnItemClickListener listener;

    public DeviceBusinessAdapter(List<DeviceBusinessActivity.DataItem> items) {
        this.items = items;
    }

    public void setDeviceItem(DeviceItem deviceItem) {
        this.deviceItem = deviceItem;
    }

    public void setServiceStatusDataForMore(ServiceStatusData data) {
        this.moreServiceStatus = data;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.app_item_device_business, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DeviceBusinessActivity.DataItem item = items.get(position);
        // Example: a server entry shows its own status. A fixed entry with tag 23 shows
        // moreServiceStatus when it has been set, and falls back to the cloud label otherwise. Any
        // other fixed entry uses LABELS.
        ServiceStatusData data = item.isServerData ? item.serviceStatusData : (item.tag == 23 ? moreServiceStatus : null);
        if (data != null) {
            holder.title.setText(data.getMsg());
            // Glide ties the load to the icon view, so on a recycled holder this request replaces
            // the earlier one.
            Glide.with(holder.icon).load(data.getIcon()).into(holder.icon);
        } else if (item.tag >= 0 && item.tag < LABELS.length) {
            // entry 0 opens a passive lock bell's or doorbell's visitor page (DeviceBusinessActivity), others' alerts
            boolean visitors = item.tag == 0 && (DeviceHelper.isPassiveLockBell(deviceItem) || DeviceHelper.isPassiveDoorBellDevice(deviceItem));
            holder.title.setText(visitors ? R.string.app_business_visitors : LABELS[item.tag]);
            holder.icon.setImageResource(R.drawable.app_shape_business_item);
        }
        // The listener is read at click time, so one set after binding still receives taps; with
        // none set, the tap is ignored.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows an empty grid instead of throwing.
        return items == null ? 0 : items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;

        ViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.iv_device_business_icon);
            title = view.findViewById(R.id.tv_device_business_title);
        }
    }
}
