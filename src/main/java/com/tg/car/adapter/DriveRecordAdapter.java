/*
 * Lists drive records in a RecyclerView, one row per record with its date, start and end times and
 * both addresses. Tapping a row opens DriveRecordDetailActivity with that record under the
 * 'drive_record' extra, started from the context captured when rows are created.
 */
package com.tg.car.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tg.car.R;
import com.tg.car.activity.DriveRecordDetailActivity;
import com.tg.data.http.entity.DriveRecord;

import java.util.List;

public class DriveRecordAdapter extends RecyclerView.Adapter<DriveRecordAdapter.DriveRecordViewHolder> {

    /**
     * Set from the parent's context in onCreateViewHolder, so it stays null until the first row is
     * created.
     */
    public Context context;
    public List<DriveRecord> records;

    /**
     * Keeps the caller's list itself; if the list is null the adapter shows no rows, because
     * getItemCount reports 0.
     */
    public DriveRecordAdapter(List<DriveRecord> list) {
        records = list;
    }

    @Override
    public void onBindViewHolder(@NonNull DriveRecordViewHolder holder, int position) {
        DriveRecord record = records.get(position);
        // Date and times are cut by position: characters 0 to 9 give the date and 11 to 15 the
        // hour and minute, so each time string must be at least 16 characters long.
        holder.dateTime.setText(record.getStart_time_unix().substring(0, 10));
        holder.startTime.setText(record.getStart_time_unix().substring(11, 16));
        holder.endTime.setText(record.getEnd_time_unix().substring(11, 16));
        holder.startAddr.setText(record.getStart_addr());
        holder.endAddr.setText(record.getEnd_addr());

        // A new listener is set on each bind, so a recycled row opens the record it now shows
        // rather than the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DriveRecordDetailActivity.class);
                intent.putExtra("drive_record", record);
                context.startActivity(intent);
            }
        });
    }

    @NonNull
    @Override
    public DriveRecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.drive_record_item, parent, false);
        DriveRecordViewHolder viewHolder = new DriveRecordViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return records == null ? 0 : records.size();
    }

    public class DriveRecordViewHolder extends RecyclerView.ViewHolder {
        public TextView dateTime;
        public TextView startTime;
        public TextView endTime;
        public TextView startAddr;
        public TextView endAddr;

        public DriveRecordViewHolder(@NonNull View itemView) {
            super(itemView);
            dateTime = itemView.findViewById(R.id.drive_record_item_datetime);
            startTime = itemView.findViewById(R.id.drive_record_item_start_time);
            endTime = itemView.findViewById(R.id.drive_record_item_end_time);
            startAddr = itemView.findViewById(R.id.drive_record_item_start_address);
            endAddr = itemView.findViewById(R.id.drive_record_item_end_address);
        }
    }
}
