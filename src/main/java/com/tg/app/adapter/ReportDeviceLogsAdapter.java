/*
 * Lists UDP devices under a header row, each with its serial number and a report button whose taps
 * pass the device index to OnReportDeviceItemClickListener. Position 0 is always the header, and
 * positions 1 to n map to devices.get(position - 1). Row backgrounds are picked so a single row is
 * fully rounded while longer lists round only their first and last rows, and the divider is hidden
 * on the last row. SpacesItemDecoration adds vertical spacing around rows.
 */
package com.tg.app.adapter;

import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welveto.custom.base.UDPDevice;
import com.tg.app.R;
import com.tg.appcommon.android.ResourcesUtil;

import java.util.List;

/**
 * Description:上报指定设备日志设备集合
 */
public class ReportDeviceLogsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference; a null list gives zero items, header included.
     */
    public List<UDPDevice> devices;
    public static final int VIEW_TYPE_ITEM = 1;
    public static final int VIEW_TYPE_HEADER = 2;
    public OnReportDeviceItemClickListener itemClickListener;

    public ReportDeviceLogsAdapter(List<UDPDevice> devices) {
        this.devices = devices;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only position 0 gets the header type; every other position is a device row.
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_report_device_logs_item, parent, false);
            return new ReportDeviceLogsViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_device_report_log_header, null);
            return new ReportDeviceLogsViewHeaderHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ReportDeviceLogsViewHolder) {
            ReportDeviceLogsViewHolder viewHolder = (ReportDeviceLogsViewHolder) holder;
            // Position 0 is the header
            int index = position - 1;
            // The listener gets index, the device's position in devices, not the adapter position.
            if (index < devices.size()) {
                UDPDevice device = devices.get(index);
                if (device != null) {
                    viewHolder.tvSn.setText(device.sn);
                    viewHolder.btnReport.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (itemClickListener != null) {
                                itemClickListener.onItemClick(index);
                            }
                        }
                    });
                }
            }
            // One device uses the fully rounded drawable; otherwise the first and last devices use
            // the first and end drawables and middle rows are plain white.
            if (devices.size() == 1) {
                viewHolder.rlBkg.setBackground(ResourcesUtil.getDrawable(R.drawable.btn_background_white));
            } else {
                if (index == 0) {
                    viewHolder.rlBkg.setBackground(ResourcesUtil.getDrawable(R.drawable.item_background_white_first));
                } else if (index == devices.size() - 1) {
                    viewHolder.rlBkg.setBackground(ResourcesUtil.getDrawable(R.drawable.item_background_white_end));
                } else {
                    viewHolder.rlBkg.setBackgroundColor(ResourcesUtil.getResources().getColor(R.color.white));
                }
            }
            // position == devices.size() marks the last device row because the header shifts rows
            // by one, e.g. with 3 devices position 3 hides its divider.
            if (position == devices.size()) {
                viewHolder.view.setVisibility(View.GONE);
            } else {
                viewHolder.view.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_TYPE_HEADER;
        }
        return VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // One extra item for the header.
        return devices == null ? 0 : devices.size() + 1;
    }

    public class ReportDeviceLogsViewHolder extends RecyclerView.ViewHolder {

        public TextView tvSn;
        public Button btnReport;
        public RelativeLayout rlBkg;

        public View view;

        public ReportDeviceLogsViewHolder(@NonNull View itemView) {
            super(itemView);
            tvSn = itemView.findViewById(R.id.tv_device_sn);
            btnReport = itemView.findViewById(R.id.btn_device_report);
            view = itemView.findViewById(R.id.view);
            rlBkg = itemView.findViewById(R.id.rl_bkg);
        }
    }

    public class ReportDeviceLogsViewHeaderHolder extends RecyclerView.ViewHolder {

        public ReportDeviceLogsViewHeaderHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Adds spacing below every item and above the first child only, so the list starts and ends
     * with a gap equal to the gap between rows.
     */
    public static class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        public int spacing;

        public SpacesItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.bottom = spacing;
            if (parent.getChildPosition(view) == 0) {
                outRect.top = spacing;
            }
        }
    }

    public interface OnReportDeviceItemClickListener {

        void onItemClick(int position);

    }

    /**
     * Until a listener is set, report taps do nothing.
     */
    public void setListener(OnReportDeviceItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
