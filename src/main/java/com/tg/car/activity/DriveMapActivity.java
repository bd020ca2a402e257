/*
 * Shows a device's live position and its latest drive route on a map, with map features gated on
 * whether the device has car service. onCreate reads the device from the intent, binds views,
 * wires the map's speed listener and applies the service state. The other lifecycle callbacks
 * forward to the map view; onResume starts drive-move updates and onPause stops them. Each speed
 * report updates the speed text, may refetch the latest drive record, and redraws the route when
 * the rules in drawRouteIfReady allow. driveRecord and isDrawLineOver are the state shared by the
 * speed listener and the asynchronous network callbacks.
 */
package com.tg.car.activity;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Group;

import com.base.BaseActivity;
import com.brirolin.base.toolkit.StatusBarUtil;
import com.tg.appcommon.android.PermissionUtil;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGToast;
import com.tg.appcommon.car.IMapView;
import com.tg.appcommon.router.TGBusiness;
import com.tg.car.R;
import com.tg.data.bean.DeviceItem;
import com.tg.data.helper.DeviceItemHelper;
import com.tg.data.http.entity.AllDriveRecord;
import com.tg.data.http.entity.DriveRecord;
import com.tg.map.view.TGMapView;
import com.tg.mapex.helper.MapHelper;

public class DriveMapActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = DriveMapActivity.class.getSimpleName();


    public DeviceItem deviceItem;

    public  TGMapView mapView;



    /**
     * Latest drive record from fetchLatestDriveRecord; it stays null until a non-empty list result
     * arrives, and hasDriveRecord tests exactly this.
     */
    public DriveRecord driveRecord = null;
    //绘制路线
    public boolean isDrawLineOver = false;

    public CardView historicalRouteCard;
    public TextView speedView;
    public Button openVipButton;
    public LinearLayout bkgLayout;
    public TextView startAddressView;
    public Group carRunStateGroup, carStopStateGroup;

    public ImageView backButton;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        setContentView(R.layout.basicmap_activity);
        hideActionBar();
        StatusBarUtil.setStatusBarTransparent(this);
        // Must be read before initView, which passes it to the map view; updateCarServeState and
        // the click handlers also use it.
        deviceItem = getIntent().getParcelableExtra("ext_device_info");

        // initView comes first because init and updateCarServeState use mapView and speedView,
        // which initView assigns.
        initView();
        init(savedInstanceState);
        updateCarServeState();
    }

    /**
     * Init tg map.
     *
     * @param savedInstanceState the saved instance state
     */
    public final void init(Bundle savedInstanceState) {
        mapView.init(savedInstanceState);
        mapView.setTGMapViewMoveListener(new IMapView.TGMapViewMoveListener() {
            @Override
            public boolean onCheckPermissions() {
                return new PermissionUtil(DriveMapActivity.this).checkPermissions(DriveMapActivity.this);
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onSpeed(double speed) {
                // The cast truncates, so a speed of 12.7 is shown as "12".
                speedView.setText(String.valueOf((int) speed));
                boolean isMoving = isMoving(speed);
                // Runs before drawing, but the fetch is asynchronous, so the draw below still uses
                // the record held at this moment.
                refreshRecordOnMove(isMoving);
                drawRouteIfReady(isMoving);
            }
        });
        mapView.setDriveFailListener(this::showDriveFailState);
    }

    /**
     * Switches the stop panel to its no-record state; the first tap on the route card in onClick
     * switches it back to a position-fail message.
     */
    private void showDriveFailState() {
        findViewById(R.id.stopStateDesc).setVisibility(View.GONE);
        findViewById(R.id.parkingSpotIc).setVisibility(View.INVISIBLE);
        findViewById(R.id.noRecordDesc).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_drive_record).setVisibility(View.GONE);
        findViewById(R.id.tv_sure).setVisibility(View.VISIBLE);
    }


    @Override
    public void initView() {
        mapView = findViewById(R.id.tg_map);
        mapView.setDeviceItem(deviceItem);
        speedView = findViewById(R.id.speed);
        startAddressView = findViewById(R.id.startAddress);
        historicalRouteCard = findViewById(R.id.historicalRoute);
        carRunStateGroup = findViewById(R.id.carRunStateGroup);
        carStopStateGroup = findViewById(R.id.carStopStateGroup);
        bkgLayout = findViewById(R.id.rl_bkg);
        openVipButton = findViewById(R.id.btn_map_open_vip);
        backButton = findViewById(R.id.drive_back);

        historicalRouteCard.setOnClickListener(this);
        openVipButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == backButton.getId()) {
            finish();
        } else if (view.getId() == historicalRouteCard.getId()) {
            // While the no-record state is showing, a tap only switches to the orange
            // position-fail message and returns without opening the history screen.
            if (findViewById(R.id.noRecordDesc).getVisibility() == View.VISIBLE) {
                findViewById(R.id.tv_sure).setVisibility(View.GONE);
                findViewById(R.id.noRecordDesc).setVisibility(View.GONE);
                TextView stopStateDesc = findViewById(R.id.stopStateDesc);
                stopStateDesc.setVisibility(View.VISIBLE);
                stopStateDesc.setText(R.string.car_position_fail);
                stopStateDesc.setTextColor(getResources().getColor(R.color.orangered));
                findViewById(R.id.tv_drive_record).setVisibility(View.VISIBLE);
                findViewById(R.id.parkingSpotIc).setVisibility(View.VISIBLE);
                return;
            }
            // Route history opens only when the device has car service; otherwise a tip toast is
            // shown.
            if (DeviceItemHelper.hasCarServer(deviceItem)) {
                HistoricalRouteActivity.start(this, deviceItem.uuid);
            } else {
                TGToast.showToast(this, R.string.text_open_vip_tip);
            }
        } else {
            if (view.getId() == openVipButton.getId()) {
                TGBusiness.getAppModule().openCarServePlay(this, deviceItem.id);
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.destroy();
        mapView.setTGMapViewMoveListener(null);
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
        mapView.pause();
        mapView.stopUpdateDriveMoveInfo();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 0 is handled here. A denial shows a settings dialog; a grant either
        // starts phone location, if the map already has a location, or sets the map's
        // phone-location flag.
        if (requestCode == 0) {
            if (!PermissionUtil.verifyPermissions(grantResults)) {
                TGLog.d(TAG, "onRequestPermissionsResult = false");
                PermissionUtil permissionUtil = new PermissionUtil(DriveMapActivity.this);
                permissionUtil.showDialog(
                        getResources().getString(R.string.permission_settings_title),
                        getResources().getString(R.string.permission_settings_location)
                );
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
        mapView.resume();
        // Starts drive-move updates for this device on each resume; onPause stops them with
        // stopUpdateDriveMoveInfo.
        mapView.getDriveMoveInfo(false, deviceItem.uuid);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.saveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        mapView.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        mapView.stop();
    }

    public final void updateDriveRecord(DriveRecord driveRecord) {
        // An id of -1 marks a drive in progress: the run group is shown with the start address.
        // Any other id, such as 42, shows the stop group and leaves the start address unchanged.
        boolean isMoving = driveRecord.getId() == -1;
        if (isMoving) {
            startAddressView.setText(driveRecord.getStart_addr());
        }
        carRunStateGroup.setVisibility(isMoving ? View.VISIBLE : View.GONE);
        carStopStateGroup.setVisibility(isMoving ? View.GONE : View.VISIBLE);
        // Stored before drawRouteIfReady, which reads the field rather than the parameter.
        this.driveRecord = driveRecord;
        drawRouteIfReady(isMoving);
    }

    public final void drawRouteIfReady(boolean isMoving) {
        // && binds tighter than ||, so this returns when there is no record, or when a route is
        // already drawn and the car is stopped. With a drawn record, speed 0 skips the draw, while
        // speed 30 draws again.
        if (!hasDriveRecord() || isDrawLineOver && !isMoving)
            return;

        loadDriveRouteDetail(driveRecord);
    }

    public final void updateCarServeState() {
        // Without car service, gestures and location are turned off, the speed shows "-" and the
        // background layout is shown. With service, nothing here hides that layout again.
        boolean enabled = DeviceItemHelper.hasCarServer(deviceItem);
        mapView.setAllGesturesEnabled(enabled);
        mapView.setLocationVisibility(enabled);
        if (!enabled) {
            speedView.setText("-");
            bkgLayout.setVisibility(View.VISIBLE);
        }
    }

    public final void refreshRecordOnMove(boolean isMoving) {
        // Refetches when no record is held or the car is stopped, so at speed 0 every speed report
        // triggers a fetch. A moving car with a record keeps its current record.
        if (!hasDriveRecord() || !isMoving) {
            fetchLatestDriveRecord();
        }
    }

    /**
     * Get drive record detail.
     *
     * @param driveRecord the drive record
     */
    public final void loadDriveRouteDetail(DriveRecord driveRecord) {
        // Only onSuccess is overridden, so any other outcome leaves isDrawLineOver unchanged and
        // allows a later retry.
        MapHelper.getDriveRecordDetail(driveRecord, true, new MapHelper.MapListener<DriveRecord>() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void onSuccess(DriveRecord record) {
                isDrawLineOver = true;
                mapView.addPolyclinics(record);
            }
        });
    }

    public final boolean isMoving(double speed) {
        // Any positive speed counts as moving; zero or a negative value counts as stopped.
        return speed > 0;
    }

    public final boolean hasDriveRecord() {
        return null != driveRecord;
    }

    /**
     * Get drive record list.
     */
    public final void fetchLatestDriveRecord() {
        // Uses only the first item of the returned list as the latest record.
        MapHelper.getDriveRecordList(true, deviceItem.uuid, 1, 1, new MapHelper.MapListener<AllDriveRecord>() {
            @Override
            public void onSuccess(AllDriveRecord driveRecord) {
                // A null or empty result keeps the current record and its panel state.
                if (driveRecord == null || driveRecord.getItems() == null || driveRecord.getItems().isEmpty()) {
                    return;
                }

                DriveRecord top = driveRecord.getItems().get(0);
                updateDriveRecord(top);
            }
        });
    }


}
