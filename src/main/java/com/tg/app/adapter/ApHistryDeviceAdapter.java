/*
 * Lists past device bindings, with each row showing a device type label and the device uuid. Taps
 * on the row or its add button go to the listener with the row position. getDeviceTypeName turns a
 * device type string into that label and is public and static, so it needs no adapter instance.
 * The layout and view ids come from com.tg.app.R, while most labels come from the imported
 * com.welveto.custom.R.
 */
package com.tg.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welveto.custom.R;
import com.tg.appcommon.android.ResourcesUtil;
import com.tg.data.helper.DeviceTypeHelper;
import com.tg.data.http.entity.BindHistryBean;

import java.util.List;

public class ApHistryDeviceAdapter extends RecyclerView.Adapter<ApHistryDeviceAdapter.ApDeviceViewHodler> {

    /**
     * Final, so the adapter always shows the list it was built with; changes must be made to that
     * list and followed by a notify call.
     */
    public final List<BindHistryBean> bindHistories;

    public final ApDeviceAdapterEx.OnAddWifiDeviceClickListener listener;

    public ApHistryDeviceAdapter(List<BindHistryBean> lst, ApDeviceAdapterEx.OnAddWifiDeviceClickListener listener){
        this.bindHistories = lst;
        this.listener = listener;
    }

    /**
     * Checks run in order and the first match wins. Car types come first, split into battery and
     * plain, then 4G types split the same way, then battery Wi-Fi, then Wi-Fi; anything else gets
     * the generic camera label. For example, a type that is both car and 4G gets a car label
     * because the car check comes first.
     */
    public static String getDeviceTypeName(@NonNull String sDeviceType) {
        String deviceTypeName;
        if (DeviceTypeHelper.isCar(sDeviceType)) {
            if (DeviceTypeHelper.isBatteryDevice(sDeviceType)) {
                deviceTypeName = ResourcesUtil.getString(R.string.device_battery_car_4g);
            } else {
                deviceTypeName = ResourcesUtil.getString(R.string.device_car_4g);
            }
        } else if (DeviceTypeHelper.is4GDevice(sDeviceType)) {
            if (DeviceTypeHelper.isBattery4GDevice(sDeviceType)) {
                deviceTypeName = ResourcesUtil.getString(R.string.device_battery);
            } else {
                deviceTypeName = ResourcesUtil.getString(R.string.device_4g);
            }
        } else if(DeviceTypeHelper.isBatteryWifiDevice(sDeviceType)){
            // This string comes from com.tg.app.R, while the imported R here is
            // com.welveto.custom.R. Keep each id with its own R class.
            deviceTypeName = ResourcesUtil.getString(com.tg.app.R.string.wifi_device_battery);
        } else if (DeviceTypeHelper.isWifiDevice(sDeviceType)) {
            deviceTypeName = ResourcesUtil.getString(R.string.device_wifi);
        } else {
            deviceTypeName = ResourcesUtil.getString(R.string.camera);
        }
        return deviceTypeName;
    }

    @NonNull
    @Override
    public ApDeviceViewHodler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the same layout as ApDeviceAdapterEx from com.tg.app.R, so the holder looks up its
        // ids in that class too.
        final View view = LayoutInflater.from(parent.getContext()).inflate(com.tg.app.R.layout.device_add_ap_item_new,parent,false);
        return new ApDeviceViewHodler(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ApDeviceViewHodler holder, int position) {
        final int i = position;
        BindHistryBean bean = bindHistories.get(position);

        // Row taps go through handleItemClick, while the button calls the listener directly; both
        // pass the bound position.
        holder.itemView.setOnClickListener(v -> handleItemClick(i,v));
        String deviceTypeName = getDeviceTypeName(bean.getDevice_type());
        holder.deviceWifiName.setText(deviceTypeName.replace("\"",""));
        // The uuid must be non-null because replace is called on it directly.
        holder.deviceUUID.setText(bean.getUuid().replace("\"",""));

        holder.btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });
    }

    private void handleItemClick(int i, View view) {
        listener.onItemClick(i);
    }

    @Override
    public int getItemCount() {
        return bindHistories == null ? 0 : bindHistories.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class ApDeviceViewHodler extends RecyclerView.ViewHolder{

        public TextView deviceUUID;
        public TextView deviceWifiName;
        public Button btnAdd;

        public ApDeviceViewHodler(@NonNull View itemView) {
            super(itemView);

            deviceUUID = itemView.findViewById(com.tg.app.R.id.device_add_ap_camera_uuid);
            deviceWifiName = itemView.findViewById(com.tg.app.R.id.device_add_ap_camera_name);
            btnAdd = itemView.findViewById(com.tg.app.R.id.device_add_ap_select);
        }
    }

    public interface OnAddWifiDeviceClickListener{
        void onItemClick(int position);
    }
}
