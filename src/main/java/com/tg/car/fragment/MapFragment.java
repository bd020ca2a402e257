/*
 * Shows a device's live position on a map inside a fragment and, driven by speed updates, keeps
 * the latest drive record and its route drawn. The device comes from the arguments and is read in
 * onCreate. onCreateView then inflates the layout, binds the views, wires the map listener and
 * applies the car-service state, in that order because each step uses fields an earlier one set.
 * Each speed callback updates the speed text and decides whether to fetch the newest record and
 * whether to reload the held record's route, sharing driveRecord and detailLoaded across those
 * paths. Lifecycle and hide/show events are forwarded to the map so that its updates stop while
 * the fragment is paused or hidden.
 */
package com.tg.car.fragment;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Group;

import com.base.BaseFragment;
import com.tg.appcommon.android.PermissionUtil;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGToast;
import com.tg.appcommon.car.IMapView;
import com.tg.appcommon.router.TGBusiness;
import com.tg.car.R;
import com.tg.car.activity.HistoricalRouteActivity;
import com.tg.data.bean.DeviceItem;
import com.tg.data.helper.DeviceItemHelper;
import com.tg.data.http.entity.AllDriveRecord;
import com.tg.data.http.entity.DriveRecord;
import com.tg.map.view.TGMapView;
import com.tg.mapex.helper.MapHelper;

public class MapFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = "MapFragment";

    public View rootView;
    public TGMapView mapView;

    public Group runStateGroup;
    public Group stopStateGroup;

    public TextView speedText;
    public TextView startAddressText;
    public Button openVipButton;
    public LinearLayout backgroundLayout;
    public ImageView driveBack;

    /**
     * Read from the arguments in onCreate. resume and loadLatestRecord use its uuid, and the VIP
     * button uses its id.
     */
    public DeviceItem deviceItem;
    /**
     * Record last passed to showRecord. It stays null until a list fetch returns at least one
     * item, and refreshRecordDetailIfNeeded treats null as nothing to load.
     */
    public DriveRecord driveRecord = null;
    /**
     * Set by a successful detail load and cleared by showRecord when the held record's id changes,
     * so a stopped car's route is fetched once per record.
     */
    public boolean detailLoaded = false;

    public CardView historicalRouteCard;

    public static MapFragment newInstance(Bundle args) {
        MapFragment mapFragment = new MapFragment();
        mapFragment.setArguments(args);
        return mapFragment;
    }

    public boolean onBackKeyClicked() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so deviceItem is already set when initView hands it to the map
        // view.
        initData();
    }

    /**
     * 初始化bundle传值
     */
    public final void initData() {
        if (getArguments() == null) {
            return;
        }
        deviceItem = getArguments().getParcelable("ext_device_info");
    }

    @Override
    public void onStop() {
        super.onStop();
        mapView.stop();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.basicmap_activity, container, false);
        // Order matters: initView assigns mapView and the text views, setupMap needs mapView, and
        // applyCarServerState then overrides the speed text and map settings.
        initView();
        setupMap(savedInstanceState);
        applyCarServerState();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.destroy();
        mapView.setTGMapViewMoveListener(null);

    }

    @Override
    public void
    onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        TGLog.i(TAG, "[onHiddenChanged] hidden:" + hidden);
        // Hiding pauses the map and stops drive-move updates, and showing restarts both. This
        // mirrors onPause and onResume for a fragment that is switched with show/hide rather than
        // replaced.
        if (hidden) {
            pause();
        } else {
            resume();
        }

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapView != null) {
            mapView.lowMemory();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 0 is handled. If verifyPermissions accepts the results and the map
        // already has a location, the phone location action runs at once; otherwise the map is
        // flagged to use the phone location later. A rejection opens a dialog that points the user
        // to settings.
        if (requestCode == 0) {
            if (!PermissionUtil.verifyPermissions(grantResults)) {
                TGLog.d(TAG, "onRequestPermissionsResult = false");
                PermissionUtil permissionUtil = new PermissionUtil(requireActivity());
                permissionUtil.showDialog(getResources().getString(R.string.permission_settings_title), getResources().getString(R.string.permission_settings_location));
            } else {
                TGLog.d(TAG, "onRequestPermissionsResult = true");
                if (mapView.isLocationSuccess()) {
                    mapView.onClickPhoneLocation();
                } else {
                    mapView.setLocationSuccessPhone(true);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resume();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the map store its own state. The same bundle reaches mapView.init through setupMap
        // when the fragment is recreated.
        mapView.saveInstanceState(outState);
    }

    public final void pause() {
        mapView.pause();
        mapView.stopUpdateDriveMoveInfo();
    }

    public final void resume() {
        mapView.resume();
        // Restarts the drive-move updates that pause stopped, for this device's uuid.
        mapView.getDriveMoveInfo(false, deviceItem.uuid);
    }

    public void initView() {
        mapView = findViewById(R.id.tg_map);
        mapView.setDeviceItem(deviceItem);

        speedText = findViewById(R.id.speed);
        startAddressText = findViewById(R.id.startAddress);
        historicalRouteCard = findViewById(R.id.historicalRoute);
        runStateGroup = findViewById(R.id.carRunStateGroup);
        stopStateGroup = findViewById(R.id.carStopStateGroup);
        backgroundLayout = findViewById(R.id.rl_bkg);
        openVipButton = findViewById(R.id.btn_map_open_vip);
        driveBack = findViewById(R.id.drive_back);

        // The fragment is the single listener for these three views, and onClick tells them apart
        // by id.
        historicalRouteCard.setOnClickListener(this);
        openVipButton.setOnClickListener(this);
        driveBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == driveBack.getId()) {
            requireActivity().finish();
        } else if (vId == historicalRouteCard.getId()) {
            // While the no-record message is showing, a tap does not navigate. It swaps that
            // message for stopStateDesc in orangered with the car_position_fail text and shows the
            // record link and parking icon. Later taps open the route history only for devices
            // with car service; otherwise they show a toast.
            if (findViewById(R.id.noRecordDesc).getVisibility() == View.VISIBLE) {
                findViewById(R.id.tv_sure).setVisibility(View.GONE);
                findViewById(R.id.noRecordDesc).setVisibility(View.GONE);
                TextView convertView = findViewById(R.id.stopStateDesc);
                convertView.setVisibility(View.VISIBLE);
                convertView.setText(R.string.car_position_fail);
                convertView.setTextColor(getResources().getColor(R.color.orangered));
                findViewById(R.id.tv_drive_record).setVisibility(View.VISIBLE);
                findViewById(R.id.parkingSpotIc).setVisibility(View.VISIBLE);
            } else if (DeviceItemHelper.hasCarServer(deviceItem)) {
                HistoricalRouteActivity.start(requireActivity(), deviceItem.uuid);
            } else {
                TGToast.showToast(requireActivity(), R.string.text_open_vip_tip);
            }
        } else if (vId == openVipButton.getId()) {
            TGBusiness.getAppModule().openCarServePlay(requireActivity(), deviceItem.id);
        }
    }

    /**
     * Runs through setDriveFailListener. It shows the no-record message and tv_sure and hides the
     * stopped-state text and record link, which is the state the next history-card tap undoes.
     * parkingSpotIc is set INVISIBLE rather than GONE, so it keeps its space in the layout.
     */
    private void showNoRecordState() {
        findViewById(R.id.stopStateDesc).setVisibility(View.GONE);
        findViewById(R.id.parkingSpotIc).setVisibility(View.INVISIBLE);
        findViewById(R.id.noRecordDesc).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_drive_record).setVisibility(View.GONE);
        findViewById(R.id.tv_sure).setVisibility(View.VISIBLE);
    }

    public final void showRecord(DriveRecord driveRecord) {
        // An id of -1 marks the trip in progress. Only then is the start address shown, and the
        // same test picks whether the running or the stopped view group is visible.
        boolean isRunning = driveRecord.getId() == -1;
        if (isRunning) {
            startAddressText.setText(driveRecord.getStart_addr());
        }
        runStateGroup.setVisibility(isRunning ? View.VISIBLE : View.GONE);
        stopStateGroup.setVisibility(isRunning ? View.GONE : View.VISIBLE);
        // A first or different record clears detailLoaded so that its route is fetched, while the
        // same id keeps the flag. For example, a stopped car polled again and again with record 7
        // loads its detail once, and a switch to record 8 loads again.
        if (this.driveRecord == null || this.driveRecord.getId() != driveRecord.getId()) {
            detailLoaded = false;
        }
        this.driveRecord = driveRecord;
        // Here "running" comes from the record id, not from speed. onSpeed calls the same method
        // again with the speed-based value.
        refreshRecordDetailIfNeeded(isRunning);
    }

    /**
     * Does nothing until a record is held. When stopped, it loads detail only until one load
     * of the held record succeeds. When running, it reloads on every call, so each speed tick redraws the route.
     */
    public final void refreshRecordDetailIfNeeded(boolean isRunning) {
        if (!hasDriveRecord()) {
            return;
        }
        if (!detailLoaded || isRunning) {
            loadRecordDetail(driveRecord);
        }
    }

    public final void loadLatestRecordIfStopped(boolean isRunning) {
        // Skips the list fetch only while a record is held and the car is moving. With no record
        // yet, or a speed of zero, it asks for the newest record, so a stopped car checks for a
        // newer trip on every speed callback.
        if (hasDriveRecord() && isRunning) {
            return;
        }
        loadLatestRecord();
    }

    public final void setupMap(@Nullable Bundle savedInstanceState) {
        mapView.init(savedInstanceState);
        mapView.setTGMapViewMoveListener(new IMapView.TGMapViewMoveListener() {
            @Override
            public boolean onCheckPermissions() {
                PermissionUtil permissionUtil = new PermissionUtil(requireActivity());
                return permissionUtil.checkPermissions(requireActivity());
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onSpeed(double paramDouble) {
                // The cast truncates the speed, so 42.9 is shown as 42.
                speedText.setText(String.valueOf((int) paramDouble));
                boolean isRunning = isMoving(paramDouble);
                // The list fetch completes asynchronously, so its showRecord runs later. The
                // refresh on the next line uses whatever record is already held.
                loadLatestRecordIfStopped(isRunning);
                refreshRecordDetailIfNeeded(isRunning);
            }
        });
        mapView.setDriveFailListener(this::showNoRecordState);
    }

    public final void applyCarServerState() {
        boolean accessable = DeviceItemHelper.hasCarServer(deviceItem);
        mapView.setAllGesturesEnabled(accessable); // 开通车服务才能移动地图
        mapView.setLocationVisibility(accessable); // 开通车服务才要获取手机定位
        // Without car service, the map ignores gestures and phone location, the speed reads "-"
        // and backgroundLayout is made visible.
        if (!accessable) {
            speedText.setText("-");
            backgroundLayout.setVisibility(View.VISIBLE);
        }
    }

    public final boolean isMoving(double speed) {
        // Any positive speed counts as moving, and zero or negative values count as stopped.
        return speed > 0;
    }

    public final boolean hasDriveRecord() {
        return driveRecord != null;
    }

    public final void loadRecordDetail(DriveRecord item) {
        // Only success is handled. It marks detailLoaded and passes the detail to
        // mapView.addPolyclinics. A call that never succeeds leaves the flag false, so the next
        // refresh tries again.
        MapHelper.getDriveRecordDetail(item, true, new MapHelper.MapListener<DriveRecord>() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void onSuccess(DriveRecord detail) {
                detailLoaded = true;
                TGLog.i(TAG, "isMainThread: " + (Looper.myLooper() == Looper.getMainLooper()));
                mapView.addPolyclinics(detail);
            }
        });
    }

    public final void loadLatestRecord() {
        // Requests the device's record list with the arguments true, 1 and 1, and uses only the
        // first item. A null or empty result leaves the held record as it was.
        MapHelper.getDriveRecordList(true, deviceItem.uuid, 1, 1, new MapHelper.MapListener<AllDriveRecord>() {
            @Override
            public void onSuccess(AllDriveRecord detail) {
                if (detail != null && detail.getItems() != null && !detail.getItems().isEmpty()) {
                    DriveRecord result = detail.getItems().get(0);
                    showRecord(result);
                }
            }
        });
    }

    public void onActivityRestart() {
        // Counterpart to the mapView.stop call in onStop.
        mapView.start();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int resId) {
        return rootView == null ? null : (T) rootView.findViewById(resId);
    }

}
