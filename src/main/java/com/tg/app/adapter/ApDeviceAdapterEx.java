/*
 * Shows Wi-Fi scan results in the newer row layout. The name line shows the generic camera label,
 * and the second line shows the network name with quotes removed. Taps on the row or its add
 * button both go to the listener with the row position, so the listener must be non-null.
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
import com.tg.appcommon.android.ResourcesUtil;

import java.util.List;

public class ApDeviceAdapterEx extends RecyclerView.Adapter<ApDeviceAdapterEx.ApDeviceViewHodler> {

    public List<ScanResult> scanResults;

    /**
     * Typed as the interface nested in ApHistryDeviceAdapter, while ApHistryDeviceAdapter takes
     * the one nested here, so each adapter needs the other's listener type.
     */
    public ApHistryDeviceAdapter.OnAddWifiDeviceClickListener listener;

    public ApDeviceAdapterEx(List<ScanResult> results,ApHistryDeviceAdapter.OnAddWifiDeviceClickListener listener){
        this.scanResults = results;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ApDeviceViewHodler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.device_add_ap_item_new,parent,false);
        return new ApDeviceViewHodler(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ApDeviceViewHodler holder, int position) {
        ScanResult result = scanResults.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });

        // Every row gets the same camera label, so only the second line tells rows apart.
        String deviceTypeName = ResourcesUtil.getString(R.string.camera);
        holder.deviceWifiName.setText(deviceTypeName.replace("\"",""));
        // The SSID goes on the uuid line: a scanned "CAM123" shows as CAM123 without quotes.
        holder.deviceUUID.setText(result.SSID.replace("\"",""));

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
        return position;
    }

    public class ApDeviceViewHodler extends RecyclerView.ViewHolder{

        public TextView deviceUUID;
        public TextView deviceWifiName;
        public Button btnAdd;

        public ApDeviceViewHodler(@NonNull View itemView) {
            super(itemView);

            deviceUUID = itemView.findViewById(R.id.device_add_ap_camera_uuid);
            deviceWifiName = itemView.findViewById(R.id.device_add_ap_camera_name);
            btnAdd = itemView.findViewById(R.id.device_add_ap_select);
        }
    }

    /**
     * This is the type that ApHistryDeviceAdapter's constructor and listener field use.
     */
    public interface OnAddWifiDeviceClickListener{
        void onItemClick(int position);
    }
}
