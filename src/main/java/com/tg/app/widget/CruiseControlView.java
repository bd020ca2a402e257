/*
 * Shows the camera's cruise, line-scan and saved-track controls, and starts or stops them over the
 * camera connection. setCamera stores the camera and, if it is connected, asks for the track list.
 * The reply arrives through receiveIOCtrlData, which parses it into trackBeans, saves it under the
 * camera uid and redraws on the UI thread. Taps on the two setting arrows or on a track row go
 * through settingDialog, which chooses start or stop from active_track and then either sends the
 * command or opens a preset-point dialog whose button sends it. setCamera must be called before
 * any tap or reply, because settingDialog and parseTrackData read camera.uid.
 */
package com.tg.app.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaldefen.view.SettingItemTextViewEx;
import com.zaldefen.view.PtzView;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.base.toolkit.TGThreadPool;
import com.tg.app.R;
import com.tg.app.activity.device.CameraViewActivity;
import com.tg.app.activity.device.settings.CruiseActivity;
import com.tg.app.adapter.CruiseItemAdapter;
import com.tg.app.adapter.PrePositionAdapter;
import com.tg.app.bean.DevicePresetPoints;
import com.tg.app.camera.Camera;
import com.tg.app.camera.CameraHelper;
import com.tg.app.util.ObjectBoxUtil;
import com.tg.appcommon.android.Packet;
import com.tg.appcommon.android.ResourcesUtil;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGToast;
import com.tg.data.bean.DeviceItem;
import com.tg.data.bean.TrackBean;
import com.tg.data.helper.ObjectBoxHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives click(position) from the track adapter and forwards it to settingDialog as position +
 * 3, so that track rows follow the index values 1 (cruise) and 2 (line scan).
 */
public class CruiseControlView extends LinearLayout implements PrePositionAdapter.PrePositionListener {

    public Context context;

    public SettingItemTextViewEx cruiseSetting;
    public SettingItemTextViewEx lineScanSetting;
    public ListView settingsList;
    /**
     * Record format of the last track reply: 1 means each record starts with a 32-byte name, 2
     * means it has no name, and any other value leaves the list unparsed.
     */
    public short pspType;
    public short tracks = 0;
    public short trackTime = 0;
    /**
     * Running item: 0 after a stop, -1 for cruise, -2 for line scan, otherwise the track_no of the
     * running track; it is copied to the global object "device_track_no" whenever it changes.
     */
    public int active_track = 0;
    public CruiseItemAdapter trackAdapter;
    public RelativeLayout backgroundLayout;

    public Camera camera;
    public final List<TrackBean> trackBeans = new ArrayList<>();

    public CruiseControlView(Context context) {
        super(context);
        initView(context);
    }

    public CruiseControlView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CruiseControlView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        this.context = context;

        View view = LayoutInflater.from(this.context).inflate(R.layout.layout_cruise_ctl, null);
        addView(view);

        cruiseSetting = view.findViewById(R.id.setting_cruise);
        lineScanSetting = view.findViewById(R.id.line_scan);
        cruiseSetting.getRightArrow().setOnClickListener(this::onCruiseClick);
        lineScanSetting.getRightArrow().setOnClickListener(this::onLineScanClick);

        backgroundLayout = view.findViewById(R.id.rl_bkg);
        backgroundLayout.setOnClickListener(this::onBackgroundClick);

        trackAdapter = new CruiseItemAdapter(trackBeans, this.context);
        trackAdapter.setPrePositionListener(this);
        // Looked up on this view rather than on the inflated one, which works only because the
        // inflated layout was added above.
        settingsList = findViewById(R.id.settings_list);
        settingsList.setAdapter(trackAdapter);
        settingsList.setOnItemClickListener(this::onTrackItemClick);
    }

    public void receiveIOCtrlData(int type, @NonNull byte[] data) {
        TGLog.d("type = " + type);
        // Only type 1143 reaches the track parser; an error response of at least 8 bytes is read
        // as two little-endian ints.
        if (type == 1143) {
            parseTrackData(data);
        } else if (type == Camera.IOTYPE_ERROR_RESP && data.length >= 8) {
            long nSupportedOldProtocol = Packet.byteArrayToInt_Little(data, 0);
            long nSupportedNewProtocol = Packet.byteArrayToInt_Little(data, 4);
        }
    }

    private void onBackgroundClick(View view) {
        openCruiseActivity();
    }

    private void onCruiseClick(View view) {
        settingDialog(1);
    }

    private void onLineScanClick(View view) {
        settingDialog(2);
    }

    private void onTrackItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (trackBeans.size() > 0 && position >= 0 && position < trackBeans.size()) {
            TrackBean trackBean = trackBeans.get(position);
        }
    }

    /**
     * actionType starts as 3 (stop) and becomes 4 (start) unless the chosen item is the running
     * one. For example, with active_track -1, index 1 keeps 3 and index 2 gives 4; index 5 looks
     * at trackBeans[2] and stops only if its track_no equals active_track. A position outside the
     * list always gives start.
     */
    private void settingDialog(int index) {
        int actionType = 3;
        if (index == 1) {
            if (this.active_track != -1) {
                actionType = 4;
            }
        } else if (index == 2) {
            if (this.active_track != -2) {
                actionType = 4;
            }
        } else {
            int position = index - 3;
            if (position <= -1 || position >= this.trackBeans.size() || this.active_track != this.trackBeans.get(position).track_no) {
                actionType = 4;
            }
        }

        // Starting anything other than line scan (index 2) needs at least two preset points stored
        // for this camera uid; stopping does not.
        List<DevicePresetPoints> points = ObjectBoxUtil.getDevicePresetPoints(this.camera.uid);
        // When nothing is running, the command is sent at once; otherwise a dialog built from
        // index and actionType is shown, and only its listener sends.
        if (this.active_track == 0) {
            if (actionType == 4 && index != 2 && points.size() < 2) {
                TGToast.showToast(R.string.please_create_preposition);
            } else {
                sendCruiseCommand(index, actionType);
            }
        } else {
            if (actionType == 4 && index != 2 && points.size() < 2) {
                TGToast.showToast(R.string.please_create_preposition);
                return;
            }

            PrePositionListDialog dialog = new PrePositionListDialog(context).builder(index, actionType);
            dialog.setListener(prePositionListener);
            dialog.show();
        }
    }

    public final PrePositionListDialog.PrePositionListDialogListener prePositionListener = (v, position, type) -> {
        onPrePositionSelected(v, position, type);
    };

    private void onPrePositionSelected(View v, int position, int type) {
        // Only the view with id tv3 sends; the dialog's position and type are passed on unchanged
        // as index and actionType.
        if (v.getId() == R.id.tv3) {
            sendCruiseCommand(position, type);
        }
    }

    /**
     * The Activity replaces the inflating context, so openCruiseActivity can call
     * startActivityForResult. Shared devices hide the background layout, so the cruise screen
     * cannot be opened from it. Tracks are requested only if the camera is already connected.
     */
    public void setCamera(@NonNull Camera camera, Activity context, DeviceItem item) {
        this.camera = camera;
        this.context = context;

        if (item != null && item.isShare()) {
            backgroundLayout.setVisibility(GONE);
        }

        if (this.camera.isConnected()) {
            CameraHelper.getPtzTracks(this.camera);
        }
    }

    /**
     * Replaces the whole list with the "device_track_bean_list" extra of a returned intent and
     * then redraws; a null intent leaves the list unchanged.
     */
    public void updateCruiseUI(Intent data) {
        if (data == null) return;

        List<TrackBean> beans = data.getParcelableArrayListExtra("device_track_bean_list");

        this.trackBeans.clear();
        this.trackBeans.addAll(beans);

        refreshTrackUi();
    }

    @Override
    public void click(int index) {
        settingDialog(index + 3);
    }

    @Override
    public void updateDelStatus() {

    }

    public final void parseTrackData(byte[] data) {
        // The header has 12 bytes: 4 bytes that are skipped, then little-endian shorts at offsets
        // 4 (pspType), 6 (tracks), 8 (trackTime) and 10 (active_track). Track records start at
        // offset 12.
        if (data.length < 12) return;

        int index = 4;
        this.pspType = Packet.byteArrayToShort_Little(data, index);
        index += 2;
        this.tracks = Packet.byteArrayToShort_Little(data, index);
        index += 2;
        this.trackTime = Packet.byteArrayToShort_Little(data, index);
        index += 2;
        this.active_track = Packet.byteArrayToShort_Little(data, index);
        TGApplicationBase.getInstance().putGlobalObject("device_track_no", this.active_track);
        TGLog.d("len = " + data.length);
        TGLog.d("trackside = " + this.trackTime);

        // If there are no tracks or pspType is neither 1 nor 2, the previous list is kept, but it
        // is still saved and redrawn below.
        if (this.tracks > 0 && (this.pspType == 1 || this.pspType == 2)) {
            this.trackBeans.clear();

            index += 2;
            for (int i = 0; i < this.tracks; i++) {
                TrackBean trackBean = new TrackBean();
                trackBean.track = 1;

                // With pspType 1, a 32-byte name comes before each record. A record whose name
                // would run past the end stops parsing, and the records already read are kept.
                if (this.pspType == 1) {
                    if (index + 32 > data.length) {
                        break;
                    }
                    String temp = StringUtils.toString(Packet.sub(data, 32, index));
                    if (!TextUtils.isEmpty(temp)) {
                        temp = temp.trim();
                    }
                    trackBean.name = temp;
                    index += 32;
                }

                // Each record then needs 6 bytes for track_no, act and point count. For example,
                // with pspType 2, a record of track_no 3 with two points 5 and 7 takes bytes 12–21
                // of a 22-byte buffer and gives prePosition "5,7".
                if (index + 6 > data.length) {
                    break;
                }
                short trackNo = Packet.byteArrayToShort_Little(data, index);
                trackBean.track_no = trackNo;
                index += 2;
                short act = Packet.byteArrayToShort_Little(data, index);
                trackBean.act = act;
                index += 2;
                short pointCount = Packet.byteArrayToShort_Little(data, index);
                trackBean.n_psp = pointCount;
                index += 2;

                List<String> points = new ArrayList<>();
                // The point loop stops at the end of the buffer, so n_psp keeps the declared count
                // even if fewer points were read.
                for (int j = 0; j < trackBean.n_psp; j++) {
                    if (index + 2 > data.length) {
                        break;
                    }
                    short p = Packet.byteArrayToShort_Little(data, index);
                    index += 2;
                    points.add(String.valueOf(p));
                }
                if (points.size() > 0) {
                    trackBean.prePosition = StringUtils.join(points, ",");
                }

                // Every record starts with track = 1, and the record matching active_track is
                // marked 2, which the adapter shows as running.
                if (trackBean.track_no == this.active_track) {
                    trackBean.track = 2;
                }

                this.trackBeans.add(trackBean);
            }
        }

        // Saved under the camera uid even when the list was not re-parsed, so setCamera must have
        // run first.
        ObjectBoxHelper.saveTrackBeans(this.trackBeans, this.camera.uid);

        refreshTrackUi();
    }

    public final void refreshTrackUi() {
        // Runs on the UI thread through TGThreadPool, because it changes views and the adapter
        // while the parser may be called from the data callback.
        TGThreadPool.executeOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (active_track == -1) {
                    cruiseSetting.setRightArrow(R.drawable.cruise);
                } else if (active_track == -2) {
                    lineScanSetting.setRightArrow(R.drawable.cruise);
                }
                settingsList.setVisibility(trackBeans.size() == 0 ? GONE : VISIBLE);

                // Unnamed tracks get the cruise string plus a 1-based row number that counts every
                // row. An unnamed third row gets the suffix 3 even if rows 1 and 2 are named. The
                // name is written back into the bean.
                int counter = 1;
                for (TrackBean trackBean : trackBeans) {
                    if (active_track == trackBean.track_no) {
                        trackBean.track = 2;
                    } else {
                        trackBean.track = 1;
                    }
                    String name = trackBean.name;
                    if (StringUtils.isEmpty(name)) {
                        name = ResourcesUtil.getString(R.string.cruise) + counter;
                    }
                    counter++;
                    trackBean.name = name;
                }
                trackAdapter.notifyDataSetChanged();
            }
        });
    }

    public final void openCruiseActivity() {
        Intent it = new Intent(getContext(), CruiseActivity.class);
        it.putExtra("device_uuid", camera.uid);
        // Only a CameraViewActivity host starts the screen for a result (request code 0); any
        // other context starts it without a result.
        if (context instanceof CameraViewActivity) {
            ((Activity) context).startActivityForResult(it, 0);
        } else {
            context.startActivity(it);
        }
    }

    /**
     * @param index      1：巡航，2：线扫，3 及以上：轨迹序号 + 3
     * @param actionType 3：停止，4：开始
     */
    public final void sendCruiseCommand(int index, int actionType) {
        // Without a connected camera, only a network toast is shown, and neither active_track nor
        // the icons change.
        if (this.camera != null && this.camera.isConnected()) {
            // Stop sends the PTZ stop command, resets active_track to 0 and resets only the icon
            // or row marker of the chosen item.
            if (actionType == 3) {
                this.camera.sendPTZCMD(PtzView.AVIOCTRL_PTZ_STOP, 0);
                this.active_track = 0;
                if (index == 1) {
                    cruiseSetting.setRightArrow(R.drawable.ic_brirolin_line_scan);
                } else if (index == 2) {
                    lineScanSetting.setRightArrow(R.drawable.ic_brirolin_line_scan);
                } else {
                    int p = index - 3;
                    if (p < this.trackBeans.size() && p > -1) {
                        this.trackBeans.get(p).track = 1;
                        trackAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                if (this.active_track == 0) {
                    // This toast is shown only when starting from idle; switching from one running
                    // item to another shows nothing.
                    TGToast.showToast(R.string.start_cruise);
                }

                if (index == 1) {
                    this.active_track = -1;
                    this.camera.sendPTZCMD(10, 0);
                } else if (index == 2) {
                    this.active_track = -2;
                    this.camera.sendPTZCMD(9, 0);
                } else {
                    int p = index - 3;
                    // A track index outside the list sends nothing and leaves active_track
                    // unchanged. Only the low 8 bits of track_no are sent, because of the byte
                    // cast.
                    if (p < this.trackBeans.size() && p > -1) {
                        this.active_track = this.trackBeans.get(p).track_no;
                        this.camera.sendPTZCMD(10, 0, (byte) this.active_track);
                    }
                }

                // Both arrows and every row marker are reset first, and then the chosen item is
                // marked, so at most one item looks running after a start.
                cruiseSetting.setRightArrow(R.drawable.ic_brirolin_line_scan);
                lineScanSetting.setRightArrow(R.drawable.ic_brirolin_line_scan);
                if (index == 1) {
                    cruiseSetting.setRightArrow(R.drawable.cruise);
                } else if (index == 2) {
                    lineScanSetting.setRightArrow(R.drawable.cruise);
                }
                for (TrackBean trackBean : this.trackBeans) {
                    trackBean.track = 1;
                }

                int p = index - 3;
                if (p < this.trackBeans.size() && p > -1) {
                    this.trackBeans.get(p).track = 2;
                }
                trackAdapter.notifyDataSetChanged();
            }

            TGApplicationBase.getInstance().putGlobalObject("device_track_no", this.active_track);
        } else {
            TGToast.showToast(R.string.txt_network_anomaly);
        }
    }
}
