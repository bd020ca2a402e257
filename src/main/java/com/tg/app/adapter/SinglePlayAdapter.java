/*
 * Binds a page of devices to split-screen player cells in a RecyclerView, each cell set to half of
 * a computed width. On bind, a camera is found or built for the device and handed to the cell's
 * SplitScreenPlayer with this adapter as its listener. Playback starts when a cell attaches to the
 * window and stops when it detaches. Player changes arrive through playerChanged and are posted to
 * the UI thread to redraw one cell. index and pageSize only feed the item ids written to the logs.
 */
package com.tg.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brirolin.base.toolkit.AppUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.module.camera.hub.CameraHub;
import com.tg.app.R;
import com.tg.app.camera.Camera;
import com.tg.app.camera.Cs2Camera;
import com.tg.app.helper.DeviceHelper;
import com.tg.app.widget.SplitScreenPlayer;
import com.tg.appcommon.android.TGLog;
import com.tg.data.bean.DeviceItem;
import com.tg.data.helper.DeviceTypeHelper;

import java.util.List;

public class SinglePlayAdapter extends RecyclerView.Adapter<SinglePlayAdapter.SinglePlayViewHolder> implements SplitScreenPlayer.OnSplitScreenPlayerListener {

    public static final String TAG = "SinglePlayAdapter";
    public Context context;
    public List<DeviceItem> deviceList;
    public CameraHub cameraHub;
    public int pageSize = 0;
    public int index = 0;
    public int pageCount = 0;

    public SinglePlayAdapter(Context context, List<DeviceItem> physicalButtons) {
        this.context = context;
        this.deviceList = physicalButtons;
        this.cameraHub = CameraHub.getInstance();
    }

    @Override
    public void playerChanged(int i) {
        // The callback may come from another thread, so the redraw is posted to the UI thread;
        // context must be an Activity or the cast throws ClassCastException.
        TGLog.i(TAG, "SplitScreenPlayer playerChanged id:" + i);
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the two-argument onBindViewHolder is overridden, so this payload call falls
                // back to a full rebind of cell i.
                notifyItemChanged(i, 1);
            }
        });

    }

    public class SinglePlayViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout layout;
        public TextView tvName;
        public SplitScreenPlayer screenPlayer;

        public SinglePlayViewHolder(@NonNull View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.rel_quarter_screen_content);
            tvName = itemView.findViewById(R.id.tv_quarter_screen_name);
            screenPlayer = itemView.findViewById(R.id.player_quarter_screen);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull SinglePlayViewHolder holder, int position) {
        if (holder != null) {
            // The width is the screen width plus the status bar height, and each cell takes half
            // of it: 1080 plus 80 gives 1160, so each cell is 580 px.
            int actualWidth = context.getResources().getDisplayMetrics().widthPixels + AppUtil.getStatusBarHeight(context);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(actualWidth / 2, ViewGroup.LayoutParams.MATCH_PARENT);
            holder.layout.setLayoutParams(layoutParams);
            holder.itemView.setTag(position);
            DeviceItem item = deviceList.get(position);
            // A reused cell drops its camera: a device that yields none below plays none.
            holder.screenPlayer.camera = null;
            // A null item pads the last page: its cell shows empty, not what a reused cell held.
            holder.itemView.setVisibility(item == null ? View.INVISIBLE : View.VISIBLE);
            if (item != null) {
                holder.tvName.setText(item.name);
                // Only devices with a p2p id, a lock-bell relay or webrtc attrs get a camera;
                // other devices show only their name.
                if (!TextUtils.isEmpty(item.p2p_id) || DeviceHelper.isExistLockBellRelay(item) || DeviceTypeHelper.isWebrtc(item.attrs)) {
                    // The lookup order is the hub camera by uuid, then a relay camera built from
                    // the basic device, then a new Cs2Camera.
                    Camera camera = cameraHub.getCamera(item.uuid);
                    if (camera == null) {
                        if (!StringUtils.isEmpty(item.tg_relay)) {
                            camera = CameraHub.getInstance().getCamera(DeviceItem.createBasicDevice(item));
                        } else if (item.p2p_id != null && item.p2p_id.length() > 18) {
                            String p2p_id = item.p2p_id.substring(0, 18);
                            camera = new Cs2Camera(item.uuid, p2p_id, item.name, item.password);
                        }
                    }
                    // With no camera found, the player has none.
                    if (camera != null) {
                        camera.deviceId = item.id;
                        // With local AP connect the camera uses LAN search; otherwise it is marked
                        // shared unless bind_type is 1, and it takes the device's des key.
                        if (CameraHub.getInstance().isEnableLocalApConnect()) {
                            camera.enableLanSearch();
                        } else {
                            camera.isShared = item.bind_type != 1;
                            camera.desKey = item.des_key;
                        }
                        // The device, camera, listener and position are all set before updateUI,
                        // which runs last.
                        holder.screenPlayer.setDeviceItem(item);
                        holder.screenPlayer.setCamera(camera);
                        holder.screenPlayer.setListener(this);
                        holder.screenPlayer.setPosition(position);
                        holder.screenPlayer.updateUI();
                    }
                }
            }
        }
    }

    @NonNull
    @Override
    public SinglePlayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_quarter_screen_item, parent, false);
        return new SinglePlayViewHolder(view);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull SinglePlayViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // The item id is index * pageSize + adapter position: index 2, pageSize 4 and position 1
        // give 9.
        TGLog.d(TAG, "SplitScreenPlayer onViewAttachedToWindow id:" + holder.getAdapterPosition() + "  itemId: " + (index * pageSize + holder.getAdapterPosition()));
        // Playback follows attach and detach rather than binding, so only cells on screen play.
        holder.screenPlayer.play();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull SinglePlayViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        TGLog.d(TAG, "SplitScreenPlayer onViewDetachedFromWindow  id:" + holder.getAdapterPosition() + "  itemId: " + (index * pageSize + holder.getAdapterPosition()));
        holder.screenPlayer.stop();
    }

    @Override
    public void onViewRecycled(@NonNull SinglePlayViewHolder holder) {
        super.onViewRecycled(holder);
        TGLog.d(TAG, "SplitScreenPlayer onViewRecycled id:" + holder.getAdapterPosition() + "  itemId: " + (index * pageSize + holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return deviceList == null ? 0 : deviceList.size();
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
