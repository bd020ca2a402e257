/*
 * Shows Wi-Fi scan results as rows with the network name and an add button, and passes every tap
 * on the row or the button to the listener with the row position. The listener is called without a
 * null check, so the constructor must be given one.
 */
package com.tg.app.adapter;

import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tg.app.R;

import java.util.List;

public class ApDeviceAdapter extends RecyclerView.Adapter<ApDeviceAdapter.ApDeviceViewHodler> {

    public List<ScanResult> scanResults;

    public OnAddWifiDeviceClickListener listener;

    public ApDeviceAdapter(List<ScanResult> results,OnAddWifiDeviceClickListener listener){
        this.scanResults = results;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ApDeviceViewHodler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.device_add_ap_item,parent,false);
        return new ApDeviceViewHodler(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ApDeviceViewHodler holder, int position) {
        ScanResult result = scanResults.get(position);

        // A row tap and a button tap report the same position, so both lead to the same action.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });
        // Scan result names may come quoted, so quotes are stripped: "Cam_01" with quotes shows as
        // Cam_01.
        holder.deviceWifiName.setText(result.SSID.replace("\"",""));

        holder.btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return scanResults == null ? 0 : scanResults.size();
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the item id, so ids follow list order rather than the networks
        // themselves.
        return position;
    }

    public class ApDeviceViewHodler extends RecyclerView.ViewHolder{

        public TextView deviceWifiName;
        public Button btnAdd;

        public ApDeviceViewHodler(@NonNull View itemView) {
            super(itemView);

            deviceWifiName = itemView.findViewById(R.id.device_add_ap_camera_name);
            btnAdd = itemView.findViewById(R.id.device_add_ap_select);
        }
    }

    public interface OnAddWifiDeviceClickListener{
        void onItemClick(int position);
    }
}
