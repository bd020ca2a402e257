/*
 * Draws and edits a circular geofence for a device on an AMap map. The host supplies the map and
 * device through init and forwards camera, touch and location events. Positioning calls funnel
 * into moveToLocation, which updates the phone, device or fence flag marker by mode; for the flag
 * it also redraws the circle and fits the camera to it. The seek bar stores the radius in 100 m
 * steps and is read whenever the circle, camera fit or a save needs it. getCarFence loads the
 * fence and createCarFence saves it, converting between GPS and map coordinates, while
 * notification settings drive the host's warning icon.
 */
package com.tg.map.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.tg.appcommon.android.FontUtil;
import com.tg.appcommon.android.PermissionUtil;
import com.tg.appcommon.android.ResourcesUtil;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGToast;
import com.tg.data.bean.DeviceItem;
import com.tg.data.helper.DeviceItemHelper;
import com.tg.data.http.entity.ChangeNotifyBean;
import com.tg.data.http.entity.FenceBean;
import com.tg.data.http.entity.FenceList;
import com.tg.data.http.entity.NotifyConfigBean;
import com.tg.gdmap.R;
import com.tg.gdmap.util.AMapUtil;
import com.tg.mapex.helper.MapHelper;

import java.util.List;

public class ElectricFenceView extends RelativeLayout {
    public static final String TAG = ElectricFenceView.class.getSimpleName();

    /**
     * Requested together by getPhoneLocation through PermissionUtil.
     */
    public static final String[] LOCATION_PERMISSIONS = new String[]
            {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Fallback position used when neither the device nor the phone has a fix; it passes the same
     * validity check in moveToLocation as any other point.
     */
    public static final LatLng DEFAULT_LOCATION = new LatLng(39.90881451,116.39731407);
    /**
     * Mode values select which marker moveToLocation updates, with MODE_NONE meaning the fence
     * flag. They also serve as marker z-indexes in createMarkerOptions, so the flag (3) draws
     * above the device (2) and phone (1) markers.
     */
    public static final int MODE_PHONE = 1;
    public static final int MODE_DEVICE = 2;
    public static final int MODE_NONE = 3;

    public ImageView warningImageView;

    /**
     * Set by the host through setTouched. While true, onCameraChangeFinish skips recentering the
     * fence, and it clears the flag only when the fence switch is on.
     */
    public boolean touched = false;
    /**
     * True once setLocationSuccess has run; reset by onPhoneLocationImpl whenever the map has no
     * fix, so the next success replays the phone positioning.
     */
    public boolean locationReady = false;
    public int mode = MODE_NONE;
    public boolean editMode = false;
    /**
     * Number of fence push types ("efence-in", "efence-out") enabled in notifyConfig; zero shows
     * the warning icon.
     */
    public int pushCount = 0;

    /**
     * Shared by startLocation and moveToLocation so the zoom to level 15 happens only once per
     * view.
     */
    public boolean cameraZoomed = false;
    /**
     * Remembers whether a phone positioning made before any fix wanted the camera moved;
     * setLocationSuccess passes it on when the fix arrives.
     */
    public boolean pendingLocate = false;

    /**
     * Cached by getDeviceLocation after the first conversion from the device's GPS coordinates.
     */
    public LatLng deviceLocation;

    public AMap aMap;

    public Marker deviceMarker, phoneMarker, flagMarker;

    @SuppressLint("UseSwitchCompatOrMaterialCode")
    public Switch electricFenceSwitch;
    public TextView radiusText;
    public DeviceItem deviceItem;
    public View settingLayout;
    public Circle fenceCircle;
    public FenceBean fenceBean;
    public NotifyConfigBean notifyConfig;
    public LatLng location;
    public SeekBar seekBar;
    public AMapLocationClient locationClient;

    /**
     * Must be called before any method that touches the map or device; most of them dereference
     * aMap and deviceItem without a null check.
     */
    public void init(AMap map, DeviceItem deviceItem) {
        this.aMap = map;
        this.deviceItem = deviceItem;
    }

    private LatLng getDeviceLocation() {
        // Coordinates of exactly 0 count as no position. Once converted, the result is cached, so
        // later changes to deviceItem or a new setDeviceItem do not move it.
        if (deviceLocation == null && deviceItem != null && deviceItem.lat != 0 && deviceItem.lng != 0) {
            LatLng src = new LatLng(deviceItem.lat, deviceItem.lng);
            deviceLocation = AMapUtil.convertFromGPS(TGApplicationBase.getApplication().getApplicationContext(), src);
        }
        if (deviceLocation != null)
            TGLog.d("TG_","onDeviceLocation latitude = " + deviceLocation.latitude + ", longitude = " + deviceLocation.longitude);
        return deviceLocation;
    }

    /**
     * The latest fix is cached, replacing any earlier one. The result is still null
     * whenever the map currently has no fix, even if a value is cached.
     */
    private LatLng getLocation() {
        if (aMap.getMyLocation() != null) {
            location = new LatLng(aMap.getMyLocation().getLatitude(), aMap.getMyLocation().getLongitude());
            return location;
        }
        return null;
    }


    public ElectricFenceView(Context context) {
        super(context);
        initView(context);
    }

    public ElectricFenceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ElectricFenceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public boolean isEditMode(){
        return editMode;
    }

    public void setWarningImageView(ImageView exclamationImageView) {
        this.warningImageView = exclamationImageView;
    }

    private void getData() {
        // On success the config is stored and refreshPushParams recounts pushCount and sets the
        // warning icon. On error the config and count are cleared, but the icon is left as it is.
        MapHelper.getNotifySetting(deviceItem.id, new MapHelper.MapListener<NotifyConfigBean>() {
            @Override
            public void onSuccess(NotifyConfigBean notifyConfigBean) {
                if (notifyConfigBean != null) {
                    ElectricFenceView.this.notifyConfig = notifyConfigBean;
                    refreshPushParams();
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                notifyConfig = null;
                pushCount = 0;
            }
        });
    }

    private void onSwitchCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking first refreshes the warning icon, then shows the radius settings and enables
        // map gestures. warningImageView must have been set through setWarningImageView before the
        // switch changes, since both branches use it unguarded.
        if(isChecked){
            updateWarningView();
            settingLayout.setVisibility(VISIBLE);
            aMap.getUiSettings().setAllGesturesEnabled(true);
        } else {
            settingLayout.setVisibility(GONE);
            warningImageView.setVisibility(GONE);
        }
    }

    public void requestNotifySetting(){
        MapHelper.requestNotifySetting(deviceItem.id, notifyConfig, new MapHelper.MapListener<ChangeNotifyBean>() {
            @Override
            public void onSuccess(ChangeNotifyBean changeNotifyBean) {
                // The response's push params replace the cached list, and pushCount is set to 2
                // directly, hiding the warning without recounting.
                if (changeNotifyBean != null && notifyConfig != null) {
                    notifyConfig.setPush_params(changeNotifyBean.getPush_params());
                    pushCount = 2;
                    warningImageView.setVisibility(GONE);
                    TGToast.showToast(ResourcesUtil.getString(R.string.fence_warn_save_success));
                }
            }
        });
    }

    private boolean onSwitchTouch(View v, MotionEvent ev) {
        // Outside edit mode a press is consumed after a hint toast and never reaches the switch;
        // every other event is handed to the switch's own touch handling.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (!editMode) {
                TGToast.showToast(ResourcesUtil.getString(R.string.open_edit_tip));
                return true;
            }
        }
        return electricFenceSwitch.onTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View mainView = inflater.inflate(R.layout.layout_electric_fence_view, this, true);

        electricFenceSwitch = mainView.findViewById(R.id.sw_electric_fence);
        // Setting the checked state from code, as applyFenceList does, also fires this listener.
        electricFenceSwitch.setOnCheckedChangeListener(this::onSwitchCheckedChanged);
        electricFenceSwitch.setOnTouchListener(this::onSwitchTouch);

        settingLayout = mainView.findViewById(R.id.rel_electric_fence_setting_layout);
        radiusText = mainView.findViewById(R.id.tv_range_radius);
        radiusText.setTypeface(FontUtil.getMedium());

        seekBar = mainView.findViewById(R.id.electric_fence_seekbar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress changes outside edit mode, including setProgress from applyFenceList,
                // leave the circle and label untouched; that is why applyFenceList writes the
                // label itself. In edit mode, progress 15 gives a 1500 m circle at the flag and
                // the label "1500".
                if (editMode) {
                    if (flagMarker != null) {
                        updateFenceCircle(flagMarker.getPosition());
                        fitCameraToFence();
                    }
                    radiusText.setText(String.valueOf(progress * 100));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                TGLog.d("TG_","onStartTrackingTouch");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        seekBar.setOnTouchListener(this::onSeekBarTouch);

        // The switch starts non-clickable; switchEditMode makes it clickable when edit mode turns
        // on.
        setElectricFenceClickable(false);
    }

    private boolean onSeekBarTouch(View v, MotionEvent ev) {
        // Unlike the switch handler, this one consumes every event outside edit mode, not just the
        // press.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (!editMode) {
                TGToast.showToast(ResourcesUtil.getString(R.string.open_edit_tip));
                return true;
            }
        }
        if (editMode)
            return seekBar.onTouchEvent(ev);
        return true;
    }

    public void setLocationClient(AMapLocationClient locationClient) {
        this.locationClient = locationClient;
    }


    /**
     * 电子围栏
     */
    public void setElectricFenceClickable(boolean clickable) {
        if (electricFenceSwitch != null) {
            electricFenceSwitch.setClickable(clickable);
        }
    }

    public void setElectricFenceEnabled(boolean enabled) {
        if (electricFenceSwitch != null) {
            electricFenceSwitch.setEnabled(enabled);
            electricFenceSwitch.setClickable(enabled);
        }
    }

    public void setLocationSuccess() {
        // Acts only on the first success after a reset. It places the phone marker, and it moves
        // the camera only if an earlier no-fix attempt asked for that through pendingLocate.
        if (!locationReady) {
            locationReady = true;
            onPhoneLocationImpl(MODE_PHONE, pendingLocate);
        }
    }

    public void setDeviceItem(DeviceItem item) {
        this.deviceItem = item;
    }

    public void onCameraChange() {
        // The current camera target becomes the fence center, so when updateFenceCenter's
        // conditions hold, the circle and flag follow the map while it pans.
        LatLng latitude = aMap.getCameraPosition() == null ? null : aMap.getCameraPosition().target;
        TGLog.d("TG_", "onCameraChange");
        updateFenceCenter(latitude);
    }

    public void onDeviceLocation() {
        LatLng location = getDeviceLocation();
        if (location != null) {
            moveToLocation(location, MODE_DEVICE, true);
        }
    }

    public void onCameraChangeFinish() {
        TGLog.d("TG_","onCameraChangeFinish isTouched = " + touched);
        // When not touched and in edit mode, the fence is re-centered by mode. Device mode uses
        // the device position, else the phone fix, else the default; phone mode uses the phone
        // fix, else the default. MODE_NONE changes nothing.
        if (!touched){
            if (this.editMode){
                TGLog.d("TG_","onCameraChangeFinish mEditMode = true");
                LatLng location;
                if (this.mode == MODE_DEVICE) {
                    location = getDeviceLocation();
                    if (location == null) {
                        location = getLocation();
                        if (location == null) {
                            location = DEFAULT_LOCATION;
                        }
                    }
                    TGLog.d("TG_", "onCameraChangeFinish latitude = " + location.latitude + ", longitude = " + location.longitude);
                    updateFenceCenter(location);
                } else if (this.mode == MODE_PHONE) {
                    location = getLocation();
                    if (location == null) {
                        location = DEFAULT_LOCATION;
                    }
                    TGLog.d("TG_", "onCameraChangeFinish latitude = " + location.latitude + ", longitude = " + location.longitude);
                    updateFenceCenter(location);
                }
            }
        } else if (this.electricFenceSwitch.isChecked()){
            touched = false;
        }

    }

    public void setTouched(boolean touched) {
        this.touched = touched;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void getCarFence(){
        // Only devices with a car server have a fence to load.
        if (!DeviceItemHelper.hasCarServer(deviceItem))
            return;
        MapHelper.getCarFence(deviceItem.uuid, new MapHelper.MapListener<FenceList>() {

            @Override
            public void onSuccess(FenceList fenceList) {
                applyFenceList(fenceList);
            }

            @Override
            public void onError(int errorCode, String msg) {
                // On failure the flag and circle go to the device position, or to the phone's if
                // the device has none, with the camera following. The device marker is then placed
                // without moving the camera.
                onDeviceLocationImpl(MODE_NONE, true);
                onDeviceLocationImpl(MODE_DEVICE, false);
            }
        });
    }

    @SuppressLint("SetTextI18n")
    public final void applyFenceList(FenceList fenceList) {
        // A null or empty list keeps whatever fenceBean was loaded before; only the first item is
        // used.
        if (fenceList != null && fenceList.getItems() != null && fenceList.getItems().size() > 0) {
            fenceBean = fenceList.getItems().get(0);
        }
        if (fenceBean != null) {
            int radius = 1;
            // The stored radius is converted to seek bar steps of 100 m with integer division,
            // with a minimum of 1. For example, 2550 gives progress 25 and the label "2500", while
            // 80 gives 1 and "100".
            if (fenceBean.getRadius() > 100) {
                radius = fenceBean.getRadius() / 100;
            }
            // Progress is set before onToFence so that the circle drawn there uses the loaded
            // radius.
            seekBar.setProgress(radius);
            radiusText.setText(String.valueOf(radius * 100));
            onToFence();
            onDeviceLocationImpl(MODE_DEVICE, false);
            // Checking the switch runs onSwitchCheckedChanged. A disabled fence leaves the switch
            // state as it is and only hides the warning.
            if (fenceBean.getSwitchOn() == 1) {
                electricFenceSwitch.setChecked(true);
            } else {
                if (warningImageView != null) {
                    warningImageView.setVisibility(GONE);
                }
            }
        } else {
            TGLog.d("fenceBean is null");
            // With no fence yet, a 2000 m default is shown and the flag is placed at the device or
            // phone position.
            seekBar.setProgress(20);
            radiusText.setText(String.valueOf(2000));
            onDeviceLocationImpl(MODE_NONE, true);
            onDeviceLocationImpl(MODE_DEVICE, false);
        }
    }

    // 车载设备
    public void createCarFence(){
        // Saving requires edit mode, a car device and a placed flag; otherwise nothing is sent.
        if (!this.editMode || !DeviceItemHelper.isCar(deviceItem) || this.flagMarker == null) {
            return;
        }
        LatLng latitudeLongitude = this.flagMarker.getPosition();
        // The flag's map position is converted back to GPS and sent as "longitude,latitude", the
        // same order onToFence parses.
        LatLonPoint point  = AMapUtil.toGPSPoint(latitudeLongitude.latitude, latitudeLongitude.longitude);
        String center = point.getLongitude() + "," + point.getLatitude();
        String fenceId = null;
        // An existing fence's id is sent along; without a loaded fence the id is null.
        if (fenceBean != null) {
            fenceId = String.valueOf(fenceBean.getId());
        }
        MapHelper.createCarFence(deviceItem.uuid, this.electricFenceSwitch.isChecked(), this.seekBar.getProgress() * 100, fenceId, center, new MapHelper.MapListener<FenceBean>() {
            @Override
            public void onSuccess(FenceBean bean) {
                // With no fence loaded, the returned bean is adopted. The local copy is then
                // overwritten with the values just submitted, so later onToFence calls and saves
                // see them.
                if (fenceBean == null) {
                    fenceBean = bean;
                }
                if (fenceBean != null) {
                    fenceBean.setId(bean.getId());
                    fenceBean.setCenter(point.getLongitude() + "," + point.getLatitude());
                    fenceBean.setSwitchOn(electricFenceSwitch.isChecked() ? 1 : 0);
                    fenceBean.setRadius(seekBar.getProgress() * 100);
                }
                TGToast.showToast(ResourcesUtil.getString(R.string.edit_save_success));
            }

            @Override
            public void onError(int errorCode, String msg) {
                TGToast.showToast(msg);
            }
        });

    }

    // 定位手机
    public void getPhoneLocation(Activity activity, boolean moveCamera){
        PermissionUtil permissionUtil = new PermissionUtil(activity);
        // Location is started only when the permission check returns true and the caller asked for
        // the camera to move.
        if (permissionUtil.checkPermissions(activity, ResourcesUtil.getString(R.string.permission_title_sys_location),
                ResourcesUtil.getString(R.string.permission_fence_serve_message),
                ElectricFenceView::onPermissionResult ,
                LOCATION_PERMISSIONS)) {
            if (moveCamera) {
                startLocation();
            }
        }
    }

    public static void onPermissionResult (boolean isPermit, boolean requestAgain){

    }

    public void startLocation(){
        // With a known fix, the phone marker is placed and the camera centered at once. Otherwise
        // the client is started and the result arrives later through setLocationSuccess. Without a
        // location client, nothing happens.
        if (locationReady){
            onPhoneLocationImpl(MODE_PHONE, true);
        } else {
            if (locationClient != null) {
                if (!cameraZoomed) {
                    cameraZoomed = true;
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
                }
                locationClient.startLocation();
            }
        }
    }

    // 定位到围栏位置
    public void onToFenceImpl(){
        // Outside edit mode this does nothing. Phone and device modes move the flag to that
        // position. Otherwise the saved fence center is used, falling back to the camera target
        // or, with no camera position, the device location.
        if (!editMode)
            return;
        if (mode == MODE_PHONE) {
            onPhoneLocationImpl(MODE_NONE, true);
        } else if (mode == MODE_DEVICE) {
            onDeviceLocationImpl(MODE_NONE, true);
        } else {
            if (!onToFence()) {
                LatLng latLng = aMap.getCameraPosition() == null ? getDeviceLocation() : aMap.getCameraPosition().target;
                moveToLocation(latLng, MODE_NONE, true);
            }
        }
    }

    public boolean onToFence(){
        // Returns true whenever the fence has a non-empty center, even if it does not split into
        // exactly two parts and nothing moves. A non-numeric part throws NumberFormatException.
        if (this.fenceBean == null || TextUtils.isEmpty(this.fenceBean.getCenter())) {
            return false;
        }
        String[] latLng = this.fenceBean.getCenter().split(",");
        if (latLng.length == 2) {
            // The stored order is longitude first: "116.4,39.9" gives latitude 39.9 and longitude
            // 116.4, which are converted from GPS to map coordinates before moving.
            double latitude = Double.parseDouble(latLng[1]);
            double longitude = Double.parseDouble(latLng[0]);
            LatLng src = new LatLng(latitude, longitude);
            LatLng laLngDest = AMapUtil.convertFromGPS(TGApplicationBase.getApplication().getApplicationContext(), src);
            moveToLocation(laLngDest, MODE_NONE, true);
        }
        return true;
    }

    public void onDeviceLocationImpl(int mode, boolean moveCamera){
        LatLng devLocation = getDeviceLocation();
        // Falls back to the phone position, which in turn falls back to DEFAULT_LOCATION.
        if (devLocation == null) {
            // 设备无位置时定位当前手机位置
            onPhoneLocationImpl(mode, moveCamera);
        } else {
            moveToLocation(devLocation, mode, moveCamera);
        }
    }

    public void onPhoneLocationImpl(int mode, boolean moveCamera){
        LatLng phoneLocation = getLocation();
        // Without a fix, locationReady is cleared so the next setLocationSuccess repeats this
        // call, and moveCamera is stored in pendingLocate. Mode 999 matches none of the modes, so
        // no marker is placed and moveToLocation leaves pendingLocate as set.
        if (phoneLocation == null){  // 设置默认位置
            locationReady = false;
            phoneLocation = DEFAULT_LOCATION;
            pendingLocate = moveCamera;
            moveToLocation(phoneLocation, 999, moveCamera);
        } else {
            pendingLocate = false;
            moveToLocation(phoneLocation, mode, moveCamera);
            // With a real fix, the map's own location indicator is hidden in favour of
            // phoneMarker.
            aMap.getMyLocationStyle().showMyLocation(false);
        }
    }

    // 移动到指定位置
    public final void moveToLocation(LatLng latitudeLongitude, int mode, boolean moveCamera){
        // A null point, or one rejected by AMapUtil.isValid, is ignored, so no marker or camera
        // change happens.
        if (latitudeLongitude == null || !AMapUtil.isValid(latitudeLongitude))
            return;
        TGLog.d("TG_", "mode = " + mode + ",location =" + moveCamera
                + ",latitude = " + latitudeLongitude.latitude + ", longitude = " + latitudeLongitude.longitude);
        // The first call zooms to level 15; after that the zoom is left to the user and to
        // fitCameraToFence.
        if (!cameraZoomed) {
            cameraZoomed = true;
            aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
        }
        if (mode == MODE_NONE){
            // 添加围栏Flag
            updateFlagMarker(latitudeLongitude);
        } else if (mode == MODE_DEVICE) {
            // 在设备位置上添加设备标志
            updateDeviceMarker(latitudeLongitude);
        } else if (mode == MODE_PHONE) {
            // 在手机当前位置添加手机位置标志
            updatePhoneMarker(latitudeLongitude);
        }
        if (moveCamera) {
            TGLog.d("TG_","moveCamera latLng = " + latitudeLongitude);
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(latitudeLongitude));
            // A real position satisfies any pending camera move; the 999 fallback keeps it
            // pending.
            if (mode != 999) {
                pendingLocate = false;
            }
        }
        if (mode == MODE_NONE) {
            // Blocks the calling thread for 300 ms before drawing the circle and fitting the
            // camera. fitCameraToFence reads the camera target and projection, which the move
            // above has just changed.
            SystemClock.sleep(300);
            updateFenceCircle(latitudeLongitude);
            // 调整Camera显示完整围栏
            fitCameraToFence();
        }
    }

    // 更新手机当前位置
    public final void updatePhoneMarker(LatLng latLng) {
        // Created once, centered on the position through anchor (0.5, 0.5), then only moved.
        if (phoneMarker == null) {
            MarkerOptions markerOptions = createMarkerOptions(latLng, MODE_PHONE);
            markerOptions.anchor(0.5f, 0.5f);
            phoneMarker = aMap.addMarker(markerOptions);
        }
        phoneMarker.setPosition(latLng);
    }

    // 更新设备位置
    public final void updateDeviceMarker(LatLng latLng) {
        if (deviceMarker == null) {
            MarkerOptions markerOptions = createMarkerOptions(latLng, MODE_DEVICE);
            markerOptions.anchor(0.5f, 0.5f);
            deviceMarker = aMap.addMarker(markerOptions);
        }
        // The position is written onto the marker's options object rather than set through
        // setPosition.
        deviceMarker.getOptions().position(latLng);
    }

    /**
     * 打开/关闭编辑开关
     */
    public void switchEditMode() {
        // Also toggles whether the fence switch reacts to clicks; the seek bar and switch touch
        // handlers read editMode directly.
        this.editMode = !this.editMode;
        setElectricFenceClickable(editMode);
    }

    public final void refreshPushParams(){
        // Each "efence-in" or "efence-out" entry adds one, duplicates included. For example,
        // ["efence-in", "other"] gives 1 and hides the warning, while an empty or null list gives
        // 0 and shows it. Requires warningImageView to be set.
        pushCount = 0;
        if (notifyConfig != null) {
            List<String> pushParams = notifyConfig.getPush_params();
            if (pushParams != null) {
                for (String param : pushParams) {
                    if ("efence-in".equals(param)) {
                        pushCount += 1;
                    } else if ("efence-out".equals(param)) {
                        pushCount += 1;
                    }
                }
            }
        }
        warningImageView.setVisibility(pushCount == 0 ? View.VISIBLE : View.GONE);
    }


    public final void updateFenceCenter(LatLng latLng) {
        // Nothing happens until flagMarker exists, since it is used below.
        if (!this.editMode || latLng == null || !DeviceItemHelper.hasCarServer(deviceItem) || flagMarker == null) {
            return;
        }

        updateFenceCircle(latLng);
        // The flag's options are rewritten with the new position and z-index 3, then applied back,
        // keeping the flag above the other markers.
        MarkerOptions options = flagMarker.getOptions();
        options.position(latLng);
        options.draggable(false);
        options.zIndex(3);
        flagMarker.setMarkerOptions(options);
    }

    public final void updateWarningView(){
        // Shared devices never show the warning. Otherwise a loaded config uses the cached count;
        // without one, the config is fetched and getData's success sets the icon.
        if(DeviceItemHelper.isShare(deviceItem)){
            warningImageView.setVisibility(GONE);
        } else if(notifyConfig != null){
            warningImageView.setVisibility(pushCount == 0?VISIBLE:GONE);
        } else {
            getData();
        }
    }

    // 更新围栏flag
    public final void updateFlagMarker(LatLng latLng) {
        // The first call creates the flag with the fence icon; later calls only log the anchor and
        // reuse the existing marker.
        if (flagMarker == null) {
            TGLog.d("TG_","mFlagMaker == null");
            flagMarker = aMap.addMarker(createMarkerOptions(latLng, MODE_NONE));
        } else {
            MarkerOptions options = flagMarker.getOptions();
            TGLog.d("TG_","U = " + options.getAnchorU() + ", V = " + options.getAnchorV());
        }
        flagMarker.setPosition(latLng);
    }

    public final MarkerOptions createMarkerOptions(LatLng latLng, int mode) {
        // These local values match MODE_DEVICE and MODE_PHONE; any other mode, including
        // MODE_NONE, gets the fence flag icon.
        final int device = 2;
        final int phone = 1;
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.draggable(false);
        // The mode doubles as the z-index, so a flag created with MODE_NONE sits at 3, above
        // device 2 and phone 1.
        markerOptions.zIndex(mode);
        int resource = R.mipmap.icon_fence_marker;
        if (mode == device) {
            resource = R.mipmap.map_offline_car;
        } else if (mode == phone) {
            resource = R.mipmap.map_phone_maker;
        }
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resource);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        return markerOptions;
    }

    public final void updateFenceCircle(LatLng latLng) {
        // The circle is created once with a translucent fill and no outline, then only moved and
        // resized.
        if (fenceCircle == null) {
            CircleOptions options = new CircleOptions();
            int scale = Color.parseColor("#33FB5D43");
            options.fillColor(scale);
            options.strokeWidth(0);
            fenceCircle = aMap.addCircle(options);
        }
        // The radius in meters is the seek bar progress times 100, so progress 20 gives 2000 m.
        double radius = seekBar.getProgress() *100;
        fenceCircle.setCenter(latLng);
        fenceCircle.setRadius(radius);
    }

    public final void fitCameraToFence() {
        // Requires fenceCircle to exist; both callers run updateFenceCircle first.
        LatLng cameraTarget = aMap.getCameraPosition().target;
        Point centerPoint = aMap.getProjection().toScreenLocation(cameraTarget);
        int progress = seekBar.getProgress();
        int radius = progress * 100;
        Point fencePointWest = new Point();
        fencePointWest.y = centerPoint.y;
        TGLog.d("mAMap.getScalePerPixel() = " + aMap.getScalePerPixel());
        // getScalePerPixel gives meters per pixel, so a 2000 m radius at 10 m per pixel spans 200
        // px on each side of the center.
        int pixelRadius = Math.round(radius/aMap.getScalePerPixel());
        fencePointWest.x = centerPoint.x - pixelRadius;
        Point fencePointEast = new Point();
        fencePointEast.y = centerPoint.y;
        fencePointEast.x = centerPoint.x + pixelRadius;
        // The west point is converted before the same Point object is reused as the probe below;
        // swapping these lines would lose the west edge.
        LatLng latLngWest = aMap.getProjection().fromScreenLocation(fencePointWest);
        // The probe is the map point 105 px from the left edge, on the center row.
        fencePointWest.set(105, centerPoint.y);
        LatLng probeLatLng = aMap.getProjection().fromScreenLocation(fencePointWest);
        LatLng latLngEast = aMap.getProjection().fromScreenLocation(fencePointEast);
        // The camera is refit only when that probe lies inside the circle. The bounds then span
        // the circle's west and east edges with 100 px padding.
        if (fenceCircle.contains(probeLatLng)) {
            LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();
            boundsBuilder.include(latLngWest);
            boundsBuilder.include(latLngEast);
            TGLog.d("moveCamera contains");
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(),100));
        }

    }

}
