/*
 * Lists devices kept in the local ObjectBox store and rebuilds that list on resume and on activity
 * restart. Tapping a device compares the phone's connected Wi-Fi SSID with the device uuid. If
 * they differ, a dialog lets the user delete the stored record; otherwise local access-point
 * connection is enabled and the device is opened. Both back and the drawer button finish the
 * activity.
 */
package com.tg.app.activity.device.list;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brirolin.base.toolkit.NetworkUtil;
import com.brirolin.base.toolkit.WifiAp;
import com.brirolin.module.camera.hub.CameraHub;
import com.tg.app.R;
import com.tg.app.activity.device.add.AddFragmentTabActivity;
import com.tg.app.util.LocalThumbnailUtils;
import com.tg.app.util.ObjectBoxUtil;
import com.tg.appcommon.android.TGAlertDialog;
import com.tg.data.bean.DeviceItem;

import java.util.List;

public class LocalDeviceListFragment extends DeviceListBaseFragment {

    public static final String TAG = "LocalDeviceListFragment";

    /**
     * Removes the stored record by id and the cached thumbnail by uuid, then reloads, so the list
     * shows the removal at once.
     */
    private void deleteDevice(DeviceItem deviceItem, View v) {
        ObjectBoxUtil.getDeviceItem().remove(deviceItem.id);
        LocalThumbnailUtils.getInstance().deleteBitmap(deviceItem.uuid);
        getCameraList();
    }

    @Override
    public void buildAdpater() {
        btnMessage.setVisibility(View.GONE);
        listAdapter();
    }

    @Override
    public void getCameraList() {
        List<DeviceItem> deviceItems = null;
        if (ObjectBoxUtil.getDeviceItem() != null) {
            deviceItems = ObjectBoxUtil.getDeviceItem().query().build().find();
        }

        if (deviceItems == null) {
            Log.i(TAG, "getCameraList: deviceItems = null");
        } else {
            Log.i(TAG, "getCameraList: deviceItems.size = " + deviceItems.size());
        }
        deviceList.clear();

        if (deviceItems != null && deviceItems.size() > 0) {
            deviceList.addAll(deviceItems);
        }
        updateUI();
    }

    @Override
    public void onActivityRestart() {
        super.onActivityRestart();
        getCameraList();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Set before the base onCreateView runs, so the flag is already true while the base view
        // is built.
        isLocalList = true;
        View view = super.onCreateView(inflater, container, savedInstanceState);
        drawMenu.setBackgroundResource(R.mipmap.icon_device_list_back);
        mAdapter.setLocal(true);
        searchEdt.setVisibility(View.GONE);
        addDeviceHelper.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onItemClick(int position, int type) {
        DeviceItem deviceItem = deviceList.get(position);
        deviceItem.is_open = 1;
        deviceItem.is_online = 1;
        WifiAp wifiAp = NetworkUtil.getConnectWifiSSID(getActivity());
        if (!TextUtils.isEmpty(wifiAp.ssid) && !(wifiAp.ssid).equals(deviceItem.uuid)) {
            showPlayFailDialog(position, deviceItem);
        } else {
            CameraHub.getInstance().setEnableLocalApConnect(true);
            openDevice(deviceItem, type);
        }
    }

    @Override
    public void onLoadMore(DeviceItem item) {

    }

    @Override
    public void onResume() {
        super.onResume();
        llMessageLayout.setVisibility(View.GONE);
        llShadowLayout.setBackground(null);
        getCameraList();
    }

    @Override
    public void onViewClick() {
        CameraHub.getInstance().setEnableLocalApConnect(true);
        Intent intent = new Intent(getActivity(), AddFragmentTabActivity.class);
        intent.putExtra("ext_add_device_type", 4);
        startActivity(intent);
    }

    @Override
    public void updateUI() {
        super.updateUI();
        btnMessage.setVisibility(View.GONE);
    }

    @SuppressLint("StringFormatInvalid")
    public final void showPlayFailDialog(final int position, final DeviceItem deviceItem) {
        new TGAlertDialog(getActivity()).builder().setTitle(R.string.local_play_fail)
                .setMessage(String.format(getString(R.string.local_play_fail_msg), deviceItem.uuid))
                .setPositiveButton(R.string.brirolin_confirm, (View v) -> {
                })
                .setNegativeButton(getString(R.string.local_device_delete), (v) -> {
                    deleteDevice(deviceItem, v);
                }).show();
    }

    @Override
    public boolean onBackKeyClicked() {
        getActivity().finish();
        return true;
    }

    @Override
    public void onDrawerClicked() {
        getActivity().finish();
    }
}
