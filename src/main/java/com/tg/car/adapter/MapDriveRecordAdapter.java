/*
 * Lists drive records for the map screen, each row showing a short date, the drive length in hours
 * and minutes, the distance in kilometres and both addresses. Tapping a row starts
 * MapDriveRecordDetailActivity for a result with request code 1, passing the record under the key
 * that activity reads. The context given to the constructor is replaced by the parent's context
 * when rows are created, and that context must be an Activity for the launch to work.
 */
package com.tg.car.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brirolin.base.toolkit.StringUtils;
import com.tg.appcommon.android.FontUtil;
import com.tg.car.R;
import com.tg.car.activity.MapDriveRecordDetailActivity;
import com.tg.data.http.entity.DriveRecord;

import java.util.List;

public class MapDriveRecordAdapter extends RecyclerView.Adapter<MapDriveRecordAdapter.MapDriveRecordViewHolder> {

    public Context context;
    public final List<DriveRecord> records;

    public MapDriveRecordAdapter(List<DriveRecord> list, Context context) {
        records = list;
        this.context = context;
    }

    /**
     * The context is cast to Activity so that the detail screen's RESULT_OK comes back to the
     * hosting activity's onActivityResult with request code 1.
     */
    private void openDetail(DriveRecord driveRecord, View v) {
        Intent intent = new Intent(context, MapDriveRecordDetailActivity.class);
        // This literal equals MapDriveRecordDetailActivity.EXT_RECORD, the key that activity reads
        // the record from.
        intent.putExtra("drive_record", driveRecord);
        ((Activity) context).startActivityForResult(intent, 1);
    }


    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MapDriveRecordViewHolder holder, int position) {
        DriveRecord record = records.get(position);

        // Total time is in seconds: 3725 gives 1 hour and 2 minutes, shown as '1h2m', while 125
        // gives 0 hours and shows only '2m'.
        int sTotalTime = record.getTotal_time();
        int nHour = sTotalTime / 3600;
        int nMin = sTotalTime % 3600 / 60;

        String startTime = record.getStart_time_unix();
        // The date text is cleared first, so a recycled row never keeps the previous record's date
        // when the new one yields nothing to show.
        holder.mDriveData.setText("");
        if (!StringUtils.isEmpty(startTime)) {
            int startIndex = startTime.indexOf("-");
            int endIndex = startTime.lastIndexOf(":");
            // This keeps the text after the first '-' and before the last ':', with dashes turned
            // into dots. With no '-', or no ':' after it, the date view is left empty.
            if (startIndex < endIndex) {
                startTime = startTime.substring(startIndex + 1, endIndex);
                holder.mDriveData.setText(startTime.replace("-", "."));
            }
        }

        if (nHour > 0) {
            holder.mDriveLongTime.setText(nHour + "h" + nMin + "m");
        } else {
            holder.mDriveLongTime.setText(nMin + "m");
        }

        // The distance is cut to whole kilometres, not rounded, so 12.9 shows as '12km'.
        int dis = (int) record.getDistance();
        holder.mDriveDistance.setText(dis + "km");
        holder.mStartAddress.setText(record.getStart_addr());
        holder.mEndAddress.setText(record.getEnd_addr());


        // The lambda captures this position's record, so a recycled row opens the record it
        // currently shows.
        holder.itemView.setOnClickListener(v -> openDetail(record, v));

    }

    @NonNull
    @Override
    public MapDriveRecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.map_drive_record_item, parent, false);
        return new MapDriveRecordViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return records == null ? 0 : records.size();
    }

    /**
     * Looks up the five row views and sets their fonts once per row view, not on every bind.
     */
    public static class MapDriveRecordViewHolder extends RecyclerView.ViewHolder {
        public TextView mDriveData;
        public TextView mDriveLongTime;
        public TextView mDriveDistance;
        public TextView mStartAddress;
        public TextView mEndAddress;

        public MapDriveRecordViewHolder(@NonNull View itemView) {
            super(itemView);
            mDriveData = itemView.findViewById(R.id.drive_time);
            mDriveData.setTypeface(FontUtil.getBlackItaltc());
            mDriveLongTime = itemView.findViewById(R.id.car_drive_longtime);
            mDriveLongTime.setTypeface(FontUtil.getMedium());
            mDriveDistance = itemView.findViewById(R.id.car_drive_distance);
            mDriveDistance.setTypeface(FontUtil.getMedium());
            mStartAddress = itemView.findViewById(R.id.drive_record_item_start_address);
            mEndAddress = itemView.findViewById(R.id.drive_record_item_end_address);
        }
    }
}
