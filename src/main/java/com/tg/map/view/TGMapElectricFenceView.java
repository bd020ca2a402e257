/*
 * Hosts an AMap MapView together with an ElectricFenceView overlay for showing and editing a
 * device's fence. Lifecycle calls are forwarded to the MapView, and init must run before any
 * method that touches aMap, because aMap stays null until then. As the map's LocationSource, the
 * view starts an AMapLocationClient in activate and tears it down in deactivate. It relays
 * successful fixes to the map and flags them on ElectricFenceView. Toolbar buttons switch
 * ElectricFenceView between modes and edit state, while the drive-movement and marker hooks
 * inherited from MapViewData do nothing here.
 */
package com.tg.map.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.ServiceSettings;
import com.amap.api.services.poisearch.PoiSearch;
import com.welveto.custom.base.DrivePostion;
import com.tg.appcommon.android.DialogUtil;
import com.tg.appcommon.android.ResourcesUtil;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.appcommon.android.TGLog;
import com.tg.data.bean.DeviceItem;
import com.tg.data.helper.DeviceItemHelper;
import com.tg.gdmap.R;

import java.lang.ref.WeakReference;

public class TGMapElectricFenceView extends MapViewData implements
        AMapLocationListener,
        LocationSource {
    public static final String TAG = TGMapElectricFenceView.class.getSimpleName();
    public MapView mapView;
    public AMap aMap;
    public ImageView editToolbarImage;
    public ImageView editWarnImage;
    public ImageView distanceImage;
    public ImageView deviceImage;
    public OnLocationChangedListener locationListener;
    public AMapLocationClient locationClient;
    public AMapLocationClientOption locationOption;
    public boolean locationSuccess = false;
    public ShowServeMapView serveView;
    public ElectricFenceView electricFenceView;
    public DeviceItem deviceItem;
    public WeakReference<Activity> activityRef;

    /**
     * This constructor skips initParam, so styled attributes keep the field defaults from
     * MapViewData.
     */
    public TGMapElectricFenceView(Context context) {
        super(context);
        this.initView(context);
    }

    public TGMapElectricFenceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TGMapElectricFenceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initParam(context, attrs);
        this.initView(context);
    }

    public final void initView(Context context) {
        // Privacy flags are set before inflation, so they are already in place when the layout's
        // MapView is built.
        this.initPrivacy(context);
        View rootView = LayoutInflater.from(context).inflate(R.layout.map_electricfence_layout_content, this, true);
        this.mapView = rootView.findViewById(R.id.map);
        this.electricFenceView = rootView.findViewById(R.id.rel_electric_fence_layout);
        this.electricFenceView.setVisibility(VISIBLE);
        this.serveView = rootView.findViewById(R.id.electric_rl_bkg);
        this.editToolbarImage = rootView.findViewById(R.id.edit_toolbar);
        editToolbarImage.setOnClickListener(v -> onEditButtonClick(v));
        this.editWarnImage = rootView.findViewById(R.id.edit_warn);
        electricFenceView.setWarningImageView(editWarnImage);
        editWarnImage.setOnClickListener(v -> onWarnClick(v));
        this.deviceImage = rootView.findViewById(R.id.image_device);
        this.distanceImage = rootView.findViewById(R.id.image_distance);
        this.deviceImage.setOnClickListener(v -> onDeviceClick(v));
        this.distanceImage.setOnClickListener(v -> onPhoneClick(v));
    }

    private void onDeviceClick(View v) {
        electricFenceView.setMode(2);
        electricFenceView.onDeviceLocation();
    }

    private void onPhoneClick(View v) {
        this.onClickPhoneLocation();
    }

    private void onEditButtonClick(View v) {
        // onEditClick flips edit mode first, so the icon reflects the new state: the save icon
        // while editing, the edit icon otherwise.
        this.onEditClick();
        this.editToolbarImage.setImageResource(electricFenceView.isEditMode() ? R.mipmap.map_save : R.mipmap.map_edit);
    }

    private void onWarnClick(View v) {
        // Only the confirm button has a handler; cancel is given no listener.
        DialogUtil.openDlalog(getContext(), ResourcesUtil.getString(R.string.electric_fence_message),
                null, ResourcesUtil.getString(R.string.dialog_confirm), ResourcesUtil.getString(R.string.dialog_cancel),
                view -> this.onDialogConfirm(view), null);
    }

    private void onDialogConfirm(View v) {
        //跳转通知设置页面
        this.electricFenceView.requestNotifySetting();
    }

    public void lowMemory() {
        this.mapView.onLowMemory();
    }

    @Override
    public void destroy() {
        this.mapView.onDestroy();
        // The client is null if location was never activated or if deactivate already released it.
        if (this.locationClient != null) {
            this.locationClient.onDestroy();
        }

    }

    @Override
    public void resume() {
        this.mapView.onResume();
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void pause() {
        this.mapView.onPause();
    }

    public void getCarFence(Activity activity) {
        // Held weakly so this view does not keep the activity alive; onClickPhoneLocation reads it
        // back.
        this.activityRef = new WeakReference<>(activity);
        if (this.electricFenceView != null) {
            this.electricFenceView.getCarFence();
        }
    }

    @Override
    public void onClickPhoneLocation() {
        this.electricFenceView.setMode(1);
        this.electricFenceView.onPhoneLocationImpl(1, true);
        // When getCarFence was never called or the activity has been collected, the activity
        // returned by getNoFinishActivity is used instead.
        Activity activity = this.activityRef == null ? null : this.activityRef.get();
        if (activity == null) {
            activity = TGApplicationBase.getInstance().getNoFinishActivity();
        }
        this.electricFenceView.getPhoneLocation(activity, true);
    }

    @Override
    public void saveInstanceState(@NonNull Bundle outState) {
        this.mapView.onSaveInstanceState(outState);
    }

    public boolean onEditClick() {
        // The fence is created before edit mode is switched and the mode is set to 3. The method
        // always returns true.
        this.electricFenceView.createCarFence();
        this.electricFenceView.switchEditMode();
        this.electricFenceView.setMode(3);
        this.electricFenceView.onToFenceImpl();
        return true;
    }

    public boolean isEditMode() {
        // Returns false when the fence view is absent, so callers need no null check.
        return this.electricFenceView != null && this.electricFenceView.isEditMode();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Fixes are dropped when no map listener is attached, that is, before activate or after
        // deactivate.
        if (this.locationListener == null) {
            return;
        }
        if (amapLocation != null) {
            // An error code of 0 marks success. Any other code clears locationSuccess and is only
            // logged, so the map listener hears nothing for that fix.
            this.locationSuccess = amapLocation.getErrorCode() == 0;
            if (this.electricFenceView != null && this.locationSuccess) {
                this.electricFenceView.setLocationSuccess();
            }
            if (this.locationSuccess) {//定位成功回调信息
                TGLog.d(TAG, "定位成功:" + amapLocation.toString());
                this.locationListener.onLocationChanged(amapLocation);// 显示系统小蓝点
            } else {
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                TGLog.e(TAG, errText);
            }
        }
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        this.locationListener = onLocationChangedListener;
        // The client is built once per activation; deactivate nulls it so the next activate builds
        // a new one. Exceptions are logged and otherwise ignored, so the map still comes up without location.
        if (this.locationClient == null) {
            try {
                this.locationClient = new AMapLocationClient(getContext());
                this.locationOption = new AMapLocationClientOption();
                this.locationClient.setLocationListener(this);
                this.locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                this.locationClient.setLocationOption(this.locationOption);
                this.locationClient.startLocation();
                if (this.electricFenceView != null) {
                    this.electricFenceView.setLocationClient(this.locationClient);
                }
            } catch (Exception e) {
                TGLog.e(TAG, "location client start failed: " + e.toString());
            }
        }
    }

    @Override
    public void deactivate() {
        // The listener is cleared first, so any fix still delivered is ignored by
        // onLocationChanged.
        this.locationListener = null;
        if (this.locationClient != null) {
            this.locationClient.stopLocation();
            this.locationClient.onDestroy();
        }
        this.locationClient = null;
    }

    @Override
    public boolean isLocationSuccess() {
        return this.locationSuccess;
    }

    @Override
    public void setLocationSuccessPhone(boolean success) {

    }

    @Override
    public void doDriveMoveInfo(DrivePostion drivePosition, boolean isSetLocation) {

    }

    @Override
    public void gotoDeviceLocation(boolean userAction) {

    }

    @Override
    public void showMarker(double la, double lo, float sp) {

    }

    @Override
    public void setAllGesturesEnabled(boolean enabled) {
        this.aMap.getUiSettings().setAllGesturesEnabled(enabled);
    }

    @Override
    public void init(@NonNull Bundle savedInstanceState) {
        // Setup runs once. A later call skips onCreate and setupMap but still resets the zoom to
        // level 3 and registers the camera and touch listeners again.
        if (this.aMap == null) {
            this.mapView.onCreate(savedInstanceState);
            this.aMap = this.mapView.getMap();
            // The fence view receives whatever deviceItem holds at this moment; a device set later
            // is forwarded by setDeviceItem instead.
            this.electricFenceView.init(this.aMap, this.deviceItem);
            this.setupMap();
        }

        this.aMap.moveCamera(CameraUpdateFactory.zoomTo(3));
        aMap.getUiSettings().setZoomControlsEnabled(false);
        //以地图中心为手势缩放中心
        if (this.electricFenceView != null) {
            this.aMap.getUiSettings().setGestureScaleByMapCenter(true);
        }
        this.setCameraListener();
    }

    public void setDeviceItem(DeviceItem deviceItem) {
        // This overload stores deviceItem, which is separate from the inherited mDeviceItem set by
        // setDeviceItem(Parcelable). Shared devices lose the warning button.
        this.deviceItem = deviceItem;
        if (DeviceItemHelper.isShare(deviceItem)) {
            this.editWarnImage.setVisibility(GONE);
        }
        if (this.electricFenceView != null) {
            this.electricFenceView.setDeviceItem(deviceItem);
        }
    }

    public void showNoElectricFenceServe(Activity activity) {
        // Needs init to have run, since gestures are turned off through aMap. It also needs a
        // device to be set, since its id is passed to the service panel.
        this.setAllGesturesEnabled(false);
        if (this.serveView != null) {
            this.serveView.setVisibility(VISIBLE);
            this.serveView.showServe(activity, deviceItem.id);
        }
        if (this.electricFenceView != null) {
            this.electricFenceView.setElectricFenceEnabled(false);
        }
        this.findViewById(R.id.ll_location).setVisibility(GONE);
        this.findViewById(R.id.layout_edit).setVisibility(GONE);
    }

    public final void setupMap() {
        // Registering this view as the location source makes the map call activate and deactivate.
        // The built-in location button and the my-location marker display are switched off.
        this.aMap.setLocationSource(this);
        this.aMap.getUiSettings().setMyLocationButtonEnabled(false);
        this.aMap.setMyLocationEnabled(true);
        this.aMap.getMyLocationStyle().showMyLocation(false);
        this.aMap.getMyLocationStyle().myLocationType(4);
        this.aMap.setMyLocationType(4);
        //设置地图类型
        if (mMapStyle != 0) {
            aMap.setMapType(3);
        }
    }

    public final void setCameraListener() {
        this.aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                // The fence view is null-checked on each callback before camera movement is passed
                // to it.
                if (TGMapElectricFenceView.this.electricFenceView != null) {
                    TGMapElectricFenceView.this.electricFenceView.onCameraChange();
                }
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                if (TGMapElectricFenceView.this.electricFenceView != null) {
                    TGMapElectricFenceView.this.electricFenceView.onCameraChangeFinish();
                }
            }
        });
        this.aMap.setOnMapTouchListener(motionEvent -> this.onMapTouch(motionEvent));
    }

    public final void initPrivacy(Context context) {
        // Marks the privacy notice as shown and accepted for the AMap services before any map
        // object is created.
        ServiceSettings.updatePrivacyShow(context, true, true);
        ServiceSettings.updatePrivacyAgree(context, true);
        try {
            new PoiSearch(context, new PoiSearch.Query("", ""));
        } catch (AMapException e) {

        }
    }

    private void onMapTouch(MotionEvent motionEvent) {
        TGLog.d("onTouch");
        // Only the initial press of a gesture marks the fence view as touched; moves and releases
        // are ignored.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            this.electricFenceView.setTouched(true);
        }
    }
}
