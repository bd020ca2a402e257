/*
 * Shows a live camera view so the user can mark motion-detection areas, then sends them to the
 * camera as a binary payload. The camera payload is parsed by applyMotionDetect and loadZones.
 * Depending on the area-type bits in flags, the areas appear either in a 5×5 cell grid
 * (RecyclerView backed by areaSelectionMap) or as polygons in DetectionAreaView. On submit,
 * validateAndSave checks the polygons, sendDetectionSettings encodes the areas with parseContent
 * and sends command 804, and the reply is handled in onIOCtrlReceived. IOCtrl replies arrive on
 * the camera callback and are moved to the UI thread before any view is touched.
 */
package com.tg.app.activity.device.settings;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldefen.view.SettingItemSwitchViewEx;
import com.zaldefen.view.SettingItemView;
import com.brirolin.module.camera.hub.CameraHub;
import com.brirolin.module.device.feature.DeviceFeature;
import com.brirolin.module.device.feature.DeviceFeatureObjectBox;
import com.tg.app.R;
import com.tg.app.activity.base.DeviceSettingsBaseActivity;
import com.tg.app.adapter.DetectionAreaAdapter;
import com.tg.app.camera.AVIOCTRLDEFs;
import com.tg.app.camera.Camera;
import com.tg.app.camera.CameraCMDHelper;
import com.tg.app.camera.CameraHelper;
import com.tg.app.view.CameraPlayerSingleView;
import com.tg.app.view.DetectionAreaView;
import com.tg.app.widget.CommItemDecoration;
import com.tg.appcommon.android.Packet;
import com.tg.appcommon.android.TGAlertDialog;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGToast;
import com.tg.data.bean.DeviceItem;
import com.tg.data.bean.DeviceSettingsInfo;
import com.tg.data.http.entity.AVFrames;
import com.tg.data.http.entity.DetectionPoint;
import com.tg.data.media.OnICameraAVListener;
import com.tg.data.media.OnICameraListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DetectionAreaActivity extends DeviceSettingsBaseActivity implements OnICameraListener {
    public static final String TAG = "DetectionAreaView";

    /**
     * Looked up from CameraHub by the intent's uuid; stays null when no camera matches, and every
     * camera call below checks for that.
     */
    public Camera camera;
    public DeviceFeature deviceFeature;
    /**
     * Raw fields of the motion-detect payload: flags at bytes 6–7, sensitivity at 8–11, hasZone at
     * 12 and excludeZone at 13. applyMotionDetect fills them and parseContent writes them back
     * unchanged unless a send path overrides them.
     */
    public short enabled;
    public short flags;
    public int sensitivity;
    public byte hasZone;
    public byte excludeZone;
    public List<byte[]> rectAreaList = new ArrayList<>();
    /**
     * Set by any edit to the grid or polygons and cleared when a send starts; onBackClick reads it
     * to decide whether to ask before leaving.
     */
    public boolean dirty;
    public DeviceSettingsInfo settingsInfo;
    /**
     * Payload last sent with command 804; it is copied into settingsInfo only when the 805 result
     * is 0, so a failed send leaves the cached settings untouched.
     */
    public byte[] pendingSettings;
    public SettingItemView highItem;
    public SettingItemView middleItem;
    public SettingItemView lowItem;
    public DetectionAreaView detectionAreaView;
    public RecyclerView recyclerView;
    public DetectionAreaAdapter areaAdapter;
    public CameraPlayerSingleView playerSingleView;
    public SettingItemSwitchViewEx displayAreaSwitch;
    public Button clearButton;
    public Button addButton;
    public TextView markTextView;
    public TGAlertDialog dialog;
    /**
     * 0 when the high item is checked, 1 for middle, 2 for low; mode 0 sends no zone, 1 an
     * included zone and 2 an excluded zone in polygon mode.
     */
    public int selectedMode;
    /**
     * Low two bits of flags: MD_AT_RECTS selects the cell grid, MD_AT_POLYCON the polygon editor;
     * other values match neither branch.
     */
    public int areaType;
    public final int maxAreaCount = 5;
    /**
     * Cell index 0–24 of the 5-column grid mapped to whether that cell is selected; shared with
     * the adapter, so changes need a notifyDataSetChanged.
     */
    public final HashMap<Integer, Boolean> areaSelectionMap = new HashMap<>();

    /**
     * Flat list of polygon vertices, with a (-1, -1) point between consecutive polygons, handed to
     * DetectionAreaView after layout.
     */
    public List<DetectionPoint> points = new ArrayList<>();
    public static final int MD_AT_RECTS = 0;
    public static final int MD_AT_POLYCON = 1;
    /**
     * Side length of one grid cell in device coordinates: 8 × 250 = 2000, so five cells span
     * 0–10000.
     */
    public final int areaUnitSize = 8 * 250;

    @Override
    public void onCreate(@NonNull Bundle savedInstanceState) {
        // The deviceFeature lookup must come before initView, which reads it to decide whether the
        // display-area switch is shown. initView must in turn run before applyMotionDetect, which
        // needs the views it binds.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        hideActionBar();

        setContentView(R.layout.activity_detection_area);
        String uuid = getIntent().getStringExtra("camera_ext_uuid");

        camera = CameraHub.getInstance().getCamera(uuid);
        if (null != camera) {
            deviceFeature = DeviceFeatureObjectBox.queryDeviceFeature(camera.uid);
        }

        settingsInfo = getIntent().getParcelableExtra("settings_ext_device_info");

        initView();

        backClickEvent();

        // Live config is requested only from a connected camera; otherwise the cached motionDetect
        // bytes from the settings extra fill the screen, and nothing arrives to replace them
        // later.
        if (null != camera && camera.isConnected()) {
            camera.registerICameraListener(this);

            requestMotionDetectConfig();

        } else if (null != settingsInfo) {
            if (null != settingsInfo.motionDetect) {
                applyMotionDetect(settingsInfo.motionDetect);
            }
        }
    }

    @Override
    public void onPause() {
        // Detaches the IOCtrl listener and video stream so no callbacks touch this screen while it
        // is hidden; onResume attaches them again.
        super.onPause();
        if (null != camera) {
            camera.unregisterICameraListener(this);
        }

        if (null != camera) {
            camera.unregisterCameraAVListener(null);
            camera.stopShow();
        }

        if (null != dialog) {
            dialog.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (null != camera) {
            camera.registerICameraListener(this);
        }

        if (null != camera) {
            camera.startShow();
            CameraCMDHelper cameraCMDHelper = new CameraCMDHelper(camera);
            // Stream control is issued right after startShow, before the video listener is
            // attached; decoded frames then go straight to the player view.
            cameraCMDHelper.setStreamCtrlCMD(0, 5);
            camera.registerCameraAVListener(new OnICameraAVListener() {
                @Override
                public void receiveAudioData(AVFrames avFrames) {
                }

                @Override
                public void receiveSubVideoData(AVFrames avFrames) {
                }

                @Override
                public void receiveVideoData(AVFrames avFrames) {
                    playerSingleView.receiveVideoData(avFrames);
                }
            });
        }
    }

    @Override
    public void onSetupFailed() {

    }

    @Override
    public void receiveUpdateConnectStates(int i) {

    }

    @Override
    public void receiveIOCtrlData(int type, @NonNull byte[] data) {
        TGLog.i(TAG, "[receiveIOCtrlData] type =  " + Integer.toHexString(type));
        // The callback can arrive off the main thread, and every handler below updates views, so
        // the work is posted to the UI thread.
        runOnUiThread(() -> onIOCtrlReceived(type, data));
    }

    private void onIOCtrlReceived(int type, byte[] data) {
        // 807: motion detect parameters, 805: result of setting them
        if (type == 807) {
            applyMotionDetect(data);

            // Keeps the parameters the camera just reported in settingsInfo and broadcasts them,
            // so other settings screens see the current config.
            settingsInfo.motionDetect = data;
            sendUpdateSettingBroadcast(settingsInfo);

        } else if (type == 805) {
            // The result is a little-endian int at byte 0; 0 means success.
            int result = Packet.byteArrayToInt_Little(data, 0);

            if (result == 0) {
                settingsInfo.motionDetect = pendingSettings;
                sendUpdateSettingBroadcast(settingsInfo);

                completeSend();
                finish();

                showToast(R.string.setting_success);
            } else {
                // On a non-zero result the base class's timeRunable is removed before being
                // posted, so only one copy is ever queued.
                mHandler.removeCallbacks(timeRunable);
                mHandler.post(timeRunable);
            }
        } else if (type == 829) {
            TGLog.i(TAG, "[receiveIOCtrlData] TCI_CMD_GET_MDAREA_STATE_RESP");
            onDisplayAreaStateReceived(data);
        } else if (type == 827) {
            TGLog.i(TAG, "[receiveIOCtrlData] TCI_CMD_SET_MDAREA_STATE_RESP");
        } else if (type == Camera.IOTYPE_ERROR_RESP) {
            // This reply wraps the result of several set commands; the command id decides the
            // handling, and command 1064 is ignored here.
            int result = CameraHelper.getSetCommandResult(data);
            int command = CameraHelper.getSetCommand(data);
            TGLog.d(TAG, "TCI_CMD_SET_COMMAND_RESP command:[%x], [%d]",
                    command,
                    result);

            if (command != 1064) {
                if (result == 0) {
                    sendUpdateSettingBroadcast(settingsInfo);
                } else {
                    showToast(R.string.setting_fail);

                    // the display area switch request failed, so revert the switch
                    if (command == 826) {
                        displayAreaSwitch.setChecked(!displayAreaSwitch.isChecked());
                    }
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initView() {
        highItem = findViewById(R.id.motion_detection_high);
        middleItem = findViewById(R.id.motion_detection_middle);
        lowItem = findViewById(R.id.motion_detection_low);
        initModeClickListeners();

        playerSingleView = findViewById(R.id.detection_area_player_view);
        detectionAreaView = findViewById(R.id.detection_area_view);

        recyclerView = findViewById(R.id.recycleview_detection_area);
        // Five columns over the 25 cells that clear and addArea fill; loadZones and
        // collectAreaRects use the same 5 when mapping an index to a row and column.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 5);
        recyclerView.setLayoutManager(layoutManager);

        int color = Color.parseColor("#3675DB");
        recyclerView.addItemDecoration(CommItemDecoration.createHorizontal(color, 1));
        recyclerView.addItemDecoration(CommItemDecoration.createVertical(color, 1));


        // The adapter gets the same map instance that loadZones and clear fill, so their changes
        // show after a notify.
        areaAdapter = new DetectionAreaAdapter(areaSelectionMap);
        recyclerView.setAdapter(areaAdapter);
        areaAdapter.setOnClickListener(v -> dirty = true);

        TextView titleTextView = findViewById(R.id.device_name);
        titleTextView.setText(R.string.detection_area_header);

        findViewById(R.id.detection_area_submit).setOnClickListener(v -> onSubmitClick(v));

        displayAreaSwitch = findViewById(R.id.rl_settings_display_area);
        // The switch state is requested only when the device feature says zone visibility is
        // supported; the answer comes back as type 829 and sets the switch in
        // onDisplayAreaStateReceived.
        if (null != deviceFeature && deviceFeature.supportDetectZoneVisible) {
            requestDisplayAreaSwitchStatus();
            displayAreaSwitch.setVisibility(View.VISIBLE);
            displayAreaSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onDisplayAreaSwitchChanged(buttonView, isChecked));
        } else {
            displayAreaSwitch.setVisibility(View.GONE);
        }

        clearButton = findViewById(R.id.btn_detection_area_clear);
        clearButton.setOnClickListener(v -> onClearClick(v));
        addButton = findViewById(R.id.btn_detection_area_add);
        addButton.setOnClickListener(v -> onAddClick(v));

        DeviceItem deviceItem = getIntent().getParcelableExtra("ext_device_info");
        if (null != deviceItem) {
            playerSingleView.setDevice(deviceItem);
        }

        detectionAreaView.setDetectionAreaChangeListener(new DetectionAreaView.DetectionAreaChangeListener() {
            @Override
            public void onChanged() {
                dirty = true;
                // Each edit in the polygon view refreshes the add button so it greys out once the
                // area limit is reached.
                int areaSize = detectionAreaView.getAreaCount();
                updateSubmitButton(areaSize);
            }

            @Override
            public void overSize() {
                TGToast.showToast(R.string.detection_area_over);
            }
        });

        detectionAreaView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops the parent container from taking the gesture mid-drag; returning false
                // lets the view still handle the touch itself.
                detectionAreaView.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        markTextView = findViewById(R.id.detection_area_mark);
    }

    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }

    public final void initModeClickListeners() {
        View.OnClickListener listener = v -> onModeSelectClick(v);
        highItem.setOnClickListener(listener);
        middleItem.setOnClickListener(listener);
        lowItem.setOnClickListener(listener);
    }

    /**
     * Sends command 828 with a one-byte zero payload; no request goes out without a camera.
     */
    public final void requestDisplayAreaSwitchStatus() {
        if (null != camera) {
            byte[] cmdBytes = new byte[1];
            camera.sendIOCtrl(828, cmdBytes);
            TGLog.i(TAG, "[getDisplayAreaSwitchStatus] send TCI_CMD_GET_MDAREA_STATE");
        }
    }

    public final void onDisplayAreaStateReceived(byte[] data) {
        // Only an 8-byte reply is accepted; the state is byte 4 alone, and 1 turns the switch on.
        // For example, the reply 00 00 00 00 01 00 00 00 gives state 1, so the switch is checked.
        if (null != data && data.length == 8) {
            byte[] stateInfo = new byte[1];
            stateInfo[0] = data[4];
            int state = Packet.byteArrayToInt_Little(stateInfo);
            TGLog.i(TAG, "[onReceiveDisplayAreaSwitchStatus] state " + state);
            displayAreaSwitch.setChecked(state == 1);
        }
    }

    /**
     * Maps the clicked item to a mode (high 0, middle 1, low 2). If no area exists yet, it asks
     * loadPointsOnLayout to seed one after the next layout.
     */
    private void onModeSelectClick(View view) {
        int currentMode = 0;
        if (view == middleItem) {
            currentMode = 1;
        } else if (view == lowItem) {
            currentMode = 2;
        }
        setSelectedMode(currentMode);

        if (detectionAreaView.getAreaCount() == 0) {
            loadPointsOnLayout(true);
        }
    }

    public final void setSelectedMode(int mode) {
        selectedMode = mode;

        highItem.setCheck(false);
        middleItem.setCheck(false);
        lowItem.setCheck(false);

        if (mode == 0) {
            highItem.setCheck(true);
        } else if (mode == 1) {
            middleItem.setCheck(true);
        } else if (mode == 2) {
            lowItem.setCheck(true);
        }

        // Mode 0 hides the player and area sections, since it sends no zone.
        findViewById(R.id.label_select_player).setVisibility(mode == 0 ? View.GONE : View.VISIBLE);
        findViewById(R.id.label_area).setVisibility(mode == 0 ? View.GONE : View.VISIBLE);
        findViewById(R.id.settings_base).setVisibility(mode == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Payloads shorter than the 14-byte header are ignored and leave all fields as they were.
     * Bytes 14–15, when present, hold the zone or polygon count.
     */
    public final void applyMotionDetect(byte[] data) {
        if (data.length < 14) {
            return;
        }

        enabled = 1;
        flags = Packet.byteArrayToShort_Little(data, 6);
        sensitivity = Packet.byteArrayToInt_Little(data, 8);
        hasZone = Packet.byteArrayToByte_Little(data, 12);
        excludeZone = Packet.byteArrayToByte_Little(data, 13);
        short numPoints = 0;
        if (data.length >= 16) {
            numPoints = Packet.byteArrayToShort_Little(data, 14);
        }

        TGLog.d(TAG, "flags = " + flags + ", sensitivity = " + sensitivity + ", hasZone = " + hasZone + ", excludeZone = " + excludeZone);

        areaType = flags & 0x0003;
        if (enabled == 1) {
            if (areaType == MD_AT_RECTS) {
                findViewById(R.id.label_select_area).setVisibility(View.GONE);
            } else {
                // In non-grid mode, bit 0x8000 of flags decides whether the low item is offered.
                // The mode is then chosen in order: no exclusion and zero count gives 0, a cleared
                // bit gives 1, excludeZone 0 gives 1 and excludeZone 1 gives 2. For example, flags
                // 0x8001, excludeZone 1 and count 2 select mode 2 with the low item visible.
                int show = (flags & 0x8000) == 0x8000 ? View.VISIBLE : View.GONE;
                lowItem.setVisibility(show);

                if (excludeZone == 0 && numPoints == 0) {
                    setSelectedMode(0);
                } else if ((flags & 0x8000) != 0x8000) {
                    setSelectedMode(1);
                } else if (excludeZone == 0) {
                    setSelectedMode(1);
                } else if (excludeZone == 1) {
                    setSelectedMode(2);
                }
            }
            loadZones(data, flags);
        }
    }


    @SuppressLint("NotifyDataSetChanged")
    public final void loadZones(byte[] data, short flag) {
        // Drops earlier cell selections so a reload never mixes old and new zones.
        areaSelectionMap.clear();
        clearButton.setVisibility(View.VISIBLE);

        areaType = flag & 0x0003;

        short zoneCount = 0;
        if (areaType == MD_AT_RECTS) {
            recyclerView.setVisibility(View.VISIBLE);
            findViewById(R.id.label_select_area).setVisibility(View.GONE);

            addButton.setVisibility(View.GONE);
            markTextView.setText(R.string.detection_area_mark_defalut);
            findViewById(R.id.label_select_player).setVisibility(View.VISIBLE);
            findViewById(R.id.label_area).setVisibility(View.VISIBLE);
            findViewById(R.id.settings_base).setVisibility(View.VISIBLE);

            // The zone count is trusted only when hasZone is 1 and the payload reaches byte 16.
            if (hasZone == 1 && data.length >= 16) {
                zoneCount = Packet.byteArrayToShort_Little(data, 14);
            }

            // Each zone is a 16-byte record starting at byte 16: left, top, width and height as
            // little-endian ints. Parsing stops at the first record that would run past the data.
            for (short i = 0; i < zoneCount; i++) {
                int start = i * 16;
                if (data.length < 32 + start) {
                    break;
                }
                int left = Packet.byteArrayToInt_Little(data, 16 + start);
                int top = Packet.byteArrayToInt_Little(data, 20 + start);
                int width = Packet.byteArrayToInt_Little(data, 24 + start);
                int height = Packet.byteArrayToInt_Little(data, 28 + start);

                // Converts back to a grid index as left/2000 + (top/2000)×5. For example, left
                // 4000 and top 2000 give 2 + 5 = cell 7, which collectAreaRects turns back into
                // left 4000 and top 2000. Width and height are only logged.
                int row = left / 2000;
                int column = top / 2000;

                int number = row + column * 5;

                areaSelectionMap.put(number, true);
                areaAdapter.notifyDataSetChanged();
                TGLog.i(TAG, "getZones left :%d top :%d , width:%d height:%d  number:%d", left, top, width, height, number);
            }
        } else if (isPolygonType()) {
            markTextView.setText(R.string.detection_area_mark);
            detectionAreaView.setVisibility(View.VISIBLE);
            // Polygon data starts right after the 14-byte header, at the same offset the
            // five-argument parseContent writes it.
            parsePolygonPoints(data, 14);
        }
    }

    public final boolean isPolygonType() {
        return isPolygonFlag();
    }

    /**
     * Builds the polygon payload from the 14-byte header of the four-argument overload plus the
     * raw polygon bytes from DetectionAreaView. The buffer size adds 16 to the polygon length, so
     * the last two bytes stay zero.
     */
    public byte[] parseContent(int sensitivity, byte hasZone, byte excludeZone, List<byte[]> areas, byte[] detectAreas) {
        int length;
        int areaTypeFlag;
        if (areas != null) {
            length = 16 * areas.size();
            areaTypeFlag = 2;
        } else {
            areaTypeFlag = 1;
            length = 0;
        }
        if (detectAreas != null) {
            length += detectAreas.length;
        }
        length += 16;

        byte[] content = new byte[length];
        byte[] header = parseContent(sensitivity, hasZone, excludeZone, areas);
        if (header != null && header.length > 0) {
            System.arraycopy(header, 0, content, 0, header.length);
            // overwrite the flags with the area type of the appended data
            System.arraycopy(Packet.shortToByteArray_Little((short) areaTypeFlag), 0, content, 6, 2);
            System.arraycopy(detectAreas, 0, content, header.length, detectAreas.length);
        }

        return content;
    }

    /**
     * Writes the header (channel int 0, version short 1, flags, sensitivity, hasZone, excludeZone)
     * and, when areas is non-null, a short count at 14 followed by one 16-byte record each from
     * byte 16. For example, two areas give 14 + 16×2 + 2 = 48 bytes, while null areas give just
     * the 14-byte header.
     */
    public byte[] parseContent(int sensitivity, byte hasZone, byte excludeZone, List<byte[]> areas) {
        int length = 0;
        if (areas != null) {
            length = 16 * areas.size() + 2;
        }

        byte[] content = new byte[length + 14];
        int channel = 0;
        byte[] tmp = Packet.intToByteArray_Little(channel);
        byte[] version = Packet.shortToByteArray_Little((short) 1);
        byte[] flag = Packet.shortToByteArray_Little(flags);
        byte[] sensitivityBytes = Packet.intToByteArray_Little(sensitivity);

        System.arraycopy(tmp, 0, content, 0, 4);
        System.arraycopy(version, 0, content, 4, 2);
        System.arraycopy(flag, 0, content, 6, 2);
        System.arraycopy(sensitivityBytes, 0, content, 8, 4);
        content[12] = hasZone;
        content[13] = excludeZone;

        if (length > 0) {
            tmp = Packet.shortToByteArray_Little((short) areas.size());
            System.arraycopy(tmp, 0, content, 14, 2);
            for (int i = 0; i < areas.size(); i++) {
                byte[] rect = areas.get(i);
                System.arraycopy(rect, 0, content, i * 16 + 16, 16);
            }
        }

        return content;
    }

    public final boolean isPolygonFlag() {
        return areaType == MD_AT_POLYCON;
    }

    /**
     * Reads a short polygon count (kept at 0 unless hasZone is 1), then for each polygon an int
     * point count followed by that many x/y int pairs. For example, one polygon of three points
     * starting at index 14 needs 16 + 4 + 24 = 44 bytes.
     */
    public final void parsePolygonPoints(byte[] data, int startIndex) {
        points.clear();
        if (data.length <= startIndex) {
            return;
        }

        short numPolys = 0;
        if (hasZone == 1) {
            numPolys = Packet.byteArrayToShort_Little(data, startIndex);
        }

        int index = startIndex + 2;
        // Rough upfront check that the data can hold at least numPolys × 8 bytes after the first
        // point count; each polygon is checked again before its points are read.
        if (data.length - index - 4 < (numPolys * 8)) {
            return;
        }

        for (int i = 0; i < numPolys; i++) {
            // a (-1, -1) point separates consecutive polygons
            if (i != 0) {
                DetectionPoint detectionPoint = new DetectionPoint();
                detectionPoint.x = -1;
                detectionPoint.y = -1;
                points.add(detectionPoint);
            }

            int numPoints = 0;
            if (data.length >= index + 4) {
                numPoints = Packet.byteArrayToInt_Little(data, index);
            }
            index += 4;
            if (data.length < index + numPoints * 8) {
                break;
            }
            for (int j = 0; j < numPoints; j++) {
                int offset = index + j * 8;
                int x = Packet.byteArrayToInt_Little(data, offset);
                int y = Packet.byteArrayToInt_Little(data, offset + 4);
                DetectionPoint detectionPoint = new DetectionPoint();
                detectionPoint.x = x;
                detectionPoint.y = y;
                // dx/dy start equal to x/y.
                detectionPoint.dx = x;
                detectionPoint.dy = y;
                points.add(detectionPoint);

                TGLog.d(TAG, "j = " + j + ", x = " + x + ", y = " + y);
            }
            index += numPoints * 8;
        }

        // Points reach the view only after layout; the seed-on-empty request is made only when the
        // view has no areas yet.
        loadPointsOnLayout(detectionAreaView.getAreaCount() == 0);
    }

    public final void requestMotionDetectConfig() {
        if (null == camera) {
            return;
        }
        // Command 806 carries a single zero byte; any type 807 data that comes back is parsed in
        // onIOCtrlReceived.
        final byte data[] ={0};
        camera.sendIOCtrl(806, data);
    }

    public final void validateAndSave() {
        if (null == camera || !camera.isConnected()) {
            TGToast.showToast(R.string.tips_device_offline);
            return;
        }

        // Polygon checks run only when a zone will be sent (mode above 0). The first failing
        // check, in the order over size, under size, too many areas and intersecting, shows its
        // toast and stops the send.
        if (isPolygonType() && selectedMode > 0) {
            if (detectionAreaView.isOverSize()) {
                TGToast.showToast(R.string.detection_area_over);
                return;
            } else if (detectionAreaView.isLessSize()) {
                TGToast.showToast(R.string.detection_area_less);
                return;
            } else if (detectionAreaView.isOverMax()) {
                TGToast.showToast(R.string.max_area_over);
                return;
            } else if (detectionAreaView.isIntersect()) {
                TGToast.showToast(R.string.detection_area_intersect);
                return;
            }
        }

        sendDetectionSettings();
    }

    public final void sendDetectionSettings() {
        if (null == camera) {
            return;
        }

        // dirty is cleared as soon as sending starts, so leaving before the reply does not prompt
        // again.
        startSendui();
        dirty = false;
        if (areaType == MD_AT_RECTS) {
            collectAreaRects();
            // An empty grid is refused without sending anything; the send UI is closed and the
            // user is told the area is empty.
            if (rectAreaList.size() <= 0) {
                hasZone = 0;
                completeSend();
                showToast(R.string.detection_area_empty);
                return;
            }
            hasZone = 1;
            excludeZone = 0;
            pendingSettings = parseContent(sensitivity, hasZone, excludeZone, rectAreaList);
        } else if (selectedMode == 0) {
            collectAreaRects();
            hasZone = 0;
            excludeZone = 0;
            // Mode 0 sends hasZone 0; any selected cells are still appended after the header.
            pendingSettings = parseContent(sensitivity, hasZone, excludeZone, rectAreaList);
        } else {
            hasZone = 1;
            excludeZone = selectedMode == 1 ? (byte) 0 : 1;

            if (isPolygonType()) {
                // A null list makes parseContent set the area-type field to 1 and add no rectangle
                // records, so only the polygon bytes follow the header; collectAreaRects creates
                // the list again when it is next needed.
                rectAreaList = null;
                byte[] data = detectionAreaView.getPolygonsData();
                pendingSettings = parseContent(sensitivity, hasZone, excludeZone, rectAreaList, data);
            } else {
                collectAreaRects();
                if (rectAreaList.size() > 0) {
                    hasZone = 1;
                } else {
                    hasZone = 0;
                }
                excludeZone = 0;
                pendingSettings = parseContent(sensitivity, hasZone, excludeZone, rectAreaList);
            }
        }

        // The outcome arrives as type 805; only then does pendingSettings become the cached config
        // and the screen close.
        camera.sendIOCtrl(804, pendingSettings);
    }

    public final void sendDisplayAreaSwitch(boolean open) {
        if (null != camera) {
            // Command 826 reports its outcome through the error-response path, which reverts the
            // switch on failure.
            byte[] cmdBytes = AVIOCTRLDEFs.SMsgAVIoctrlSetAreaStateReq.parseContent(open);
            camera.sendIOCtrl(826, cmdBytes);
            TGLog.i(TAG, "[switchDisplayArea] send TCI_CMD_SET_MDAREA_STATE");
        }
    }

    public final void collectAreaRects() {
        // rectAreaList can be null after a polygon send, so it is created again before being
        // cleared.
        if (rectAreaList == null) {
            rectAreaList = new ArrayList<>();
        }
        rectAreaList.clear();

        for (Map.Entry<Integer, Boolean> entry : areaAdapter.getAreaList().entrySet()) {
            Integer key = entry.getKey();
            Boolean data = entry.getValue();
            // Index to cell: column = key % 5, row = key / 5, each scaled by areaUnitSize. For
            // example, key 7 gives x 2 and y 1, so left 4000, top 2000, size 2000×2000. Entries
            // set to false are skipped.
            int y = key / 5;
            int x = key % 5;

            if (data) {
                int left = x * areaUnitSize;
                int top = y * areaUnitSize;
                int width = areaUnitSize;
                int height = areaUnitSize;
                TGLog.i(TAG, "setDetectAreas number:%d  left :%d top :%d , width:%d height:%d ", key, left, top, width, height);
                byte[] parcel = AVIOCTRLDEFs.MdZone.parseContent(left, top, width, height);
                rectAreaList.add(parcel);
            }
        }
    }

    @Override
    public boolean onBackClick() {
        // With unsaved edits, the exit dialog is shown and false is returned; its quit button
        // finishes without saving, and its save button runs the same validation as submit.
        if (dirty) {
            showExitDialog();
            return false;
        }
        return true;
    }

    private void onSubmitClick(View v) {
        validateAndSave();
    }

    private void onDisplayAreaSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        sendDisplayAreaSwitch(isChecked);
    }

    private void onClearClick(View v) {
        clear();
    }

    private void onAddClick(View view){
        addArea();
    }

    public final void showExitDialog() {
        dialog = new TGAlertDialog(this)
                .builder()
                .setTitle(R.string.detection_area_dialog)
                .setNegativeButton(R.string.detection_area_quit, v -> onQuitClick(v))
                .setPositiveButton(R.string.saved, v -> onSaveClick(v));

        dialog.show();
    }

    private void onQuitClick(View v) {
        finish();
    }

    private void onSaveClick(View v) {
        validateAndSave();
    }

    /**
     * For polygons this resets the drawing view; for the grid it marks all 25 cells selected. The
     * add button is then styled as if one area exists.
     */
    @SuppressLint("NotifyDataSetChanged")
    public final void clear() {
        dirty = true;
        if (isPolygonType()) {
            detectionAreaView.reset();
        } else {
            for (int i = 0; i < 25; i++) {
                areaSelectionMap.put(i, true);
            }
            areaAdapter.notifyDataSetChanged();
        }
        updateSubmitButton(1);
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void addArea() {
        // The area limit is checked against DetectionAreaView's count, even when the grid is in
        // use.
        int areaSize = detectionAreaView.getAreaCount();
        if (areaSize >= maxAreaCount) {
            return;
        }
        dirty = true;

        if (isPolygonType()) {
            detectionAreaView.addNewArea();
        } else {
            for (int i = 0; i < 25; i++) {
                areaSelectionMap.put(i, true);
            }
            areaAdapter.notifyDataSetChanged();
        }

        areaSize = detectionAreaView.getAreaCount();
        updateSubmitButton(areaSize);
    }

    /**
     * Only changes the add button's background, to grey once areaSize reaches maxAreaCount (5).
     */
    public final void updateSubmitButton(int areaSize) {
        if (areaSize >= maxAreaCount) {
            addButton.setBackgroundResource(R.drawable.global_rounded_btn_background_gray);
        } else {
            addButton.setBackgroundResource(R.drawable.global_rounded_btn_background);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Waits for a layout pass so DetectionAreaView has its size before receiving points, and
     * removes the listener after the first call. The parameter hides the dirty field; when it is
     * true and the view ends up with no areas, clear is posted to seed a default area.
     */
    public final void loadPointsOnLayout(boolean dirty) {
        ViewTreeObserver observer = detectionAreaView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                detectionAreaView.setPoints(points);
                detectionAreaView.setInfo();
                int areaSize = detectionAreaView.getAreaCount();
                updateSubmitButton(areaSize);

                detectionAreaView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                if (dirty && areaSize == 0) {
                    detectionAreaView.post(new Runnable() {
                        @Override
                        public void run() {
                            DetectionAreaActivity.this.clear();
                        }
                    });
                }
            }
        });
    }
}
