/*
 * Wraps an AMap MapView in a custom Android view that shows a tracked device on the map, either as
 * a live marker, as a recorded drive trail with start and car markers, or with an
 * ElectricFenceView in fence mode. The mode value from MapViewData picks the inflated layout and
 * which buttons exist. init must run after construction to create aMap before any camera, marker
 * or gesture method is used. Device positions arrive as GPS coordinates through showMarker,
 * gotoDeviceLocation or doDriveMoveInfo, are kept in mDrivePosition and are converted to map
 * coordinates each time they are drawn. In trail mode the view registers itself as the map's
 * location source and runs a location client whose fixes feed the location dot and, on request,
 * frame the device and phone together.
 */
package com.tg.map.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.AMapGestureListener;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.ServiceSettings;
import com.welveto.custom.base.DrivePostion;
import com.brirolin.base.toolkit.StringUtils;
import com.tg.appcommon.android.ImageUtils;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.appcommon.android.TGLog;
import com.tg.data.helper.DeviceItemHelper;
import com.tg.data.http.entity.DriveRecord;
import com.tg.data.http.entity.DriveRecordItem;
import com.tg.gdmap.R;
import com.tg.gdmap.util.AMapAnimatorHelper;
import com.tg.gdmap.util.AMapUtil;

import java.util.ArrayList;
import java.util.List;

public class TGMapView extends MapViewData
        implements LocationSource,
        AMapLocationListener {

    /**
     * These values are compared against mModeFunc from MapViewData; the code also tests the
     * literals 0 and 100 as further modes.
     */
    public static final int MODE_TRAIL = 1;
    public static final int MODE_FENCE = 2;

    public static final String TAG = TGMapView.class.getSimpleName();

    public MapView mapView;
    public AMap aMap;
    public Marker deviceMarker;
    public ImageView editToolbarView;
    public ImageView deviceImageView;
    public ImageView distanceImageView;
    public ElectricFenceView electricFenceView;
    public Marker carMarker;

    /**
     * Holds the id of the last drive record drawn by addPolyclinics. It starts at -2 so the first
     * record, including one with id -1, picks a car icon; the value -1 also suppresses the device
     * marker in updateDeviceMarker.
     */
    public long recordId = -2;
    /**
     * Set by the first doDriveMoveInfo call that has a position, so the zoom-to-15 step happens
     * just once per view instance.
     */
    public boolean zoomedToDevice = false;
    public final AMapAnimatorHelper animatorHelper = new AMapAnimatorHelper();

    /**
     * The map hands this callback over in activate. onLocationChanged forwards fixes to it only
     * while it is non-null, and deactivate clears it.
     */
    public LocationSource.OnLocationChangedListener locationChangedListener;
    /**
     * locationSuccess records whether the latest phone fix had error code 0. phoneLocationSuccess
     * acts as a one-shot request: when true, the next successful fix frames device and phone and
     * the flag is cleared. Gestures and both location buttons also clear it.
     */
    public boolean locationSuccess = false;
    public boolean phoneLocationSuccess = false;
    public AMapLocationClient locationClient; // 定位发起端
    public AMapLocationClientOption locationOption;

    /**
     * 构造器
     */
    public TGMapView(Context context) {
        // This constructor does not call initParam, so initView reads mModeFunc and the display
        // flags without any attribute processing here.
        super(context);
        initView(context);
    }

    public TGMapView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TGMapView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initParam runs first because initView then reads mModeFunc and the display flags to
        // choose the layout and the button visibility.
        initParam(context, attrs);
        initView(context);
    }

    /**
     * mapView onDestroy()
     */
    @Override
    public void destroy() {
        // Markers are removed and destroyed, and updates started by startUpdateDriveMoveInfo are
        // stopped, before the MapView itself is torn down.
        if (deviceMarker != null) {
            deviceMarker.remove();
            deviceMarker.destroy();
        }
        if (carMarker != null) {
            carMarker.remove();
            carMarker.destroy();
        }
        stopUpdateDriveMoveInfo();
        mapView.onDestroy();
        if (locationClient != null) {
            locationClient.onDestroy();
        }
    }

    /**
     * mapView onPause()
     */
    @Override
    public void pause() {
        mapView.onPause();
        // Pausing also stops drive-info updates. resume does not restart them; they start again
        // only when gotoDeviceLocation or doDriveMoveInfo calls startUpdateDriveMoveInfo.
        stopUpdateDriveMoveInfo();
    }

    /**
     * mapView onResume()
     */
    @Override
    public void resume() {
        mapView.onResume();
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
        stopUpdateDriveMoveInfo();
    }

    /**
     * mapView onLowMemory()
     */
    public void lowMemory() {
        mapView.onLowMemory();
    }

    @Override
    public boolean isLocationSuccess() {
        return locationSuccess;
    }

    @Override
    public void setLocationSuccessPhone(boolean phone) {
        this.phoneLocationSuccess = phone;
    }

    /**
     * 设置手势锁
     */
    @Override
    public void setAllGesturesEnabled(boolean allGesturesEnabled) {
        // Needs aMap, so call this only after init.
        aMap.getUiSettings().setAllGesturesEnabled(allGesturesEnabled);
    }

    /**
     * 保存地图状态
     */
    @Override
    public void saveInstanceState(@NonNull Bundle outState) {
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 初始化
     */
    @Override
    public void init(@NonNull Bundle savedInstanceState) {
        // The aMap null check makes map creation, fence setup and trail location setup run once.
        // Later calls only reapply the zoom, the zoom controls and the gesture listener.
        // savedInstanceState reaches MapView.onCreate only on this first call.
        if (aMap == null) {
            mapView.onCreate(savedInstanceState);
            aMap = mapView.getMap();
            if (mModeFunc == MODE_FENCE && electricFenceView != null) {
                electricFenceView.init(aMap, mDeviceItem);
            }

            if (mModeFunc == MODE_TRAIL) {
                setUpMap();
            }

            // Any non-zero mMapStyle switches the map to type 3; zero keeps the SDK default.
            if (mMapStyle != 0) {
                aMap.setMapType(3);
            }
        }
        TGLog.d("moveCamera addPolyclinics = 15.0f");
        // Mode 100 keeps the SDK's initial zoom; every other mode starts at zoom 15.
        if (mModeFunc != 100) {
            aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
        }
        aMap.getUiSettings().setZoomControlsEnabled(false);

        setGestureListener();
    }

    /**
     * 监听地图手势
     */
    public final void setGestureListener() {
        // Only fling and scroll count as the user moving the map. The other callbacks just log.
        aMap.setAMapGestureListener(new AMapGestureListener() {
            @Override
            public void onDown(float x, float y) {
                TGLog.d(TAG, "onDown");
            }

            @Override
            public void onUp(float x, float y) {
                TGLog.d(TAG, "onUp");
            }

            @Override
            public void onSingleTap(float x, float y) {
                TGLog.d(TAG, "onSingleTap");
            }

            @Override
            public void onDoubleTap(float x, float y) {
                TGLog.d(TAG, "onDoubleTap");
            }

            @Override
            public void onLongPress(float x, float y) {
                TGLog.d(TAG, "onLongPress");
            }

            @Override
            public void onFling(float x, float y) {
                TGLog.d(TAG, "onFling");
                onUserMapGesture();
            }

            @Override
            public void onScroll(float x, float y) {
                TGLog.d(TAG, "onScroll");
                onUserMapGesture();
                // The device marker's rotation is recomputed from the device heading (0 when there
                // is no position) and the current camera bearing, keeping it in step with the
                // camera after the gesture.
                AMapUtil.setRotateAngle(deviceMarker, mDrivePosition == null ? 0 :
                        mDrivePosition.getDirection(), aMap.getCameraPosition().bearing);
            }

            @Override
            public void onMapStable() {
                TGLog.d(TAG, "onMapStable");
            }
        });
    }

    /**
     * 监听手势后调用
     */
    public final void onUserMapGesture() {
        // Runs after a user fling or scroll. It passes (true, false) to setMoveInfo and drops any
        // pending phone-framing request, so the next fix does not pull the camera back. It also
        // shows both location icons in their unselected form.
        TGLog.d("setMoveInfo");
        setMoveInfo(true, false);
        phoneLocationSuccess = false;
        updateLocationIcons(false, false);
    }

    /**
     * 隐私合规
     */
    public final void agreePrivacy(Context applicationContext) {
        //隐私合规同意
        ServiceSettings.updatePrivacyShow(applicationContext, true, true);
        // Runs from initView, so consent is recorded before the layout's MapView and any location
        // client are created.
        ServiceSettings.updatePrivacyAgree(applicationContext, true);
    }

    /**
     * 布局
     */
    public final void initView(Context context) {
        //隐私合规同意
        agreePrivacy(context);
        // view stays null if mModeFunc is none of 0, MODE_FENCE, MODE_TRAIL or 100, so only those
        // modes are handled.
        View view = null;
        // The layout depends on mModeFunc: 0 and MODE_FENCE, MODE_TRAIL or 100.
        if (mModeFunc == 0 || mModeFunc == MODE_FENCE) {
            view = LayoutInflater.from(context).inflate(R.layout.map_layout_content,
                    this, true);
        } else if (mModeFunc == MODE_TRAIL) {
            view = LayoutInflater.from(context).inflate(R.layout.map_trail_layout_content,
                    this, true);
        } else if (mModeFunc == 100) {
            view = LayoutInflater.from(context).inflate(R.layout.map_layout_content_record,
                    this, true);

        }
        // Every layout must provide map, edit_toolbar, warning_gps and the device button used
        // below, because these are dereferenced. electricFenceView and ll_select_location may be
        // missing and are null-checked.
        mapView = view.findViewById(R.id.map);

        electricFenceView = view.findViewById(R.id.rel_electric_fence_layout);
        if (electricFenceView != null) {
            electricFenceView.setVisibility(mModeFunc == MODE_FENCE ? VISIBLE : GONE);
        }

        editToolbarView = view.findViewById(R.id.edit_toolbar);
        mMapGPSWarningView = view.findViewById(R.id.warning_gps);
        editToolbarView.setOnClickListener(this::onEditToolbarClick);

        View mLayoutSelectLocation = view.findViewById(R.id.ll_select_location);
        // Fence mode shows the edit toolbar and ll_location with its two buttons. Trail mode shows
        // ll_location but hides device_location_btn. Other modes hide ll_location, show
        // ll_select_location and use device_location_btn as the device button, which leaves
        // distanceImageView null.
        if (mModeFunc == MODE_FENCE) {
            editToolbarView.setVisibility(VISIBLE);
            if (mLayoutSelectLocation != null) {
                mLayoutSelectLocation.setVisibility(GONE);
            }
            view.findViewById(R.id.ll_location).setVisibility(VISIBLE);
            deviceImageView = view.findViewById(R.id.image_device);
            distanceImageView = view.findViewById(R.id.image_distance);
        } else {
            editToolbarView.setVisibility(GONE);
            if (mModeFunc == MODE_TRAIL) {
                if (mLayoutSelectLocation != null) {
                    mLayoutSelectLocation.setVisibility(GONE);
                }
                view.findViewById(R.id.device_location_btn).setVisibility(GONE);
                view.findViewById(R.id.ll_location).setVisibility(VISIBLE);
                deviceImageView = view.findViewById(R.id.image_device);
                distanceImageView = view.findViewById(R.id.image_distance);

            } else {
                view.findViewById(R.id.ll_location).setVisibility(GONE);
                if (mLayoutSelectLocation != null) {
                    mLayoutSelectLocation.setVisibility(VISIBLE);
                }

                deviceImageView = view.findViewById(R.id.device_location_btn);
                deviceImageView.setVisibility(VISIBLE);
            }
        }
        deviceImageView.setOnClickListener(this::onDeviceLocationClick);
        // distanceImageView is set only in fence and trail modes, so the phone button listener is
        // attached only there.
        if (distanceImageView != null) {
            distanceImageView.setOnClickListener(this::onPhoneLocationClick);
        }

        // These flags from MapViewData override the visibility set above. For example,
        // mShowDeviceLocation false hides the device button even in modes that showed it.
        mMapGPSWarningView.setVisibility(mShowGPSWarningView ? VISIBLE : GONE);
        deviceImageView.setVisibility(mShowDeviceLocation ? VISIBLE : GONE);
    }

    /**
     * 电子围栏相关代码
     */
    private void onEditToolbarClick(View v) {
        // createCarFence runs before switchEditMode on every click. The button then shows map_save
        // while the fence view is in edit mode and map_edit otherwise.
        if (electricFenceView != null) {
            electricFenceView.createCarFence();
            electricFenceView.switchEditMode();
            editToolbarView.setImageResource(electricFenceView.isEditMode() ? R.mipmap.map_save :
                    R.mipmap.map_edit);
        }
    }

    /**
     * 地图初始化代码
     */
    public final void setUpMap() {
        TGLog.d("setUpMap");

        // Registering this as the location source lets the map call activate once the location
        // layer is enabled below, which starts the location client.
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示

        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromBitmap(ImageUtils.createBitmapWithDrawable(mDrawableLocationMaker)));// 设置小蓝点的图标
        myLocationStyle.strokeColor(Color.TRANSPARENT);// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);// 设置圆形的填充颜色
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        if (mModeFunc == 100) {
            aMap.setMyLocationType(1);
        } else {
            aMap.setMyLocationType(5);
        }
        myLocationStyle.showMyLocation(true);
    }

    /**
     * 定位手机激活/定位监听
     *
     * @param locationSourceListener 定位回调
     */
    @Override
    public void activate(OnLocationChangedListener locationSourceListener) {
        TGLog.d("activate======");
        // The listener is replaced on every activate, but the client is built only once. If the
        // client constructor throws, the error is logged, locationClient stays null, and a later
        // activate tries again.
        this.locationChangedListener = locationSourceListener;
        if (locationClient == null) {
            try {
                locationClient = new AMapLocationClient(getContext());
                locationOption = new AMapLocationClientOption();
                // 设置定位监听
                locationClient.setLocationListener(this);
                // 设置为高精度定位模式
                locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                // 设置定位参数
                locationClient.setLocationOption(locationOption);
                locationClient.startLocation();
                // The fence view receives this same client instance, so stopping or destroying it
                // in deactivate or destroy affects the fence view too.
                if (electricFenceView != null) {
                    electricFenceView.setLocationClient(locationClient);
                }
            } catch (Exception e) {
                TGLog.e(TAG, "location client start failed: " + e.toString());
            }
        }
    }

    /**
     * 定位手机结束/停止定位
     */
    @Override
    public void deactivate() {
        // Clearing the listener first makes onLocationChanged ignore any fix that still arrives.
        // The client is set to null so the next activate builds a new one.
        locationChangedListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    /**
     * 定位手机回调
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Fixes are ignored while the map has no listener, that is, before activate or after
        // deactivate. An error code of 0 counts as success; any other code is only logged.
        if (locationChangedListener != null && aMapLocation != null) {
            locationSuccess = aMapLocation.getErrorCode() == 0;

            if (locationSuccess) {
                // 显示系统小蓝点
                TGLog.d(TAG, "定位成功:" + aMapLocation.toString() + ", mIsLocationSuccessPhone = "
                        + phoneLocationSuccess);
                locationChangedListener.onLocationChanged(aMapLocation);
                // 地图视角调用
                if (mModeFunc == MODE_FENCE) {
                    if (electricFenceView != null)
                        electricFenceView.onPhoneLocationImpl(1
                                , true);
                } else {
                    if (phoneLocationSuccess) {
                        phoneLocationSuccess = false;
                        onClickPhoneLocation();
                    }
                }
            } else {
                String errText = "定位失败," +
                        aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
                TGLog.d(TAG, errText);
            }
        }
    }

    /**
     * 进行手机定位
     */
    private void onPhoneLocationClick(View v) {
        // The camera is framed right away with whatever fix the map already has. The listener is
        // then asked to check permissions.
        phoneLocationSuccess = false;
        onClickPhoneLocation();
        if (mTGMapViewMoveListener != null) {
            mTGMapViewMoveListener.onCheckPermissions();
        }
    }

    /**
     * 进行设备定位
     */
    private void onDeviceLocationClick(View v) {
        // Clearing the flag stops a pending phone fix from pulling the camera away from the
        // device.
        phoneLocationSuccess = false;
        moveToDevice(true);
    }

    /**
     * 定位设备
     */
    public final void moveToDevice(boolean click) {
        // Non-click calls, and clicks while in move or distance mode, recentre on the device and
        // mark the device icon as selected. A click in neither mode instead plays a wave animation
        // at the device's converted position. If no position is known, it reports failure through
        // mDriveFailListener.
        if (mMoveMode || mShowDistanceMode || !click) {
            setMoveInfo(false, false);
            moveCameraToDevice();
            updateLocationIcons(true, false);
        } else if (mDrivePosition != null) {
            animatorHelper.addWaveAnimation(AMapUtil.convertFromGPS(TGApplicationBase.getApplication()
                    .getApplicationContext(), new LatLng(mDrivePosition.getLatitude(),
                    mDrivePosition.getLongitude())), aMap);
        } else {
            if (mDriveFailListener != null) {
                mDriveFailListener.onFail();
            }
        }
    }

    /**
     * 定位手机
     */
    @Override
    public void onClickPhoneLocation() {
        TGLog.d("moveCamera onClickPhoneLocation");
        // Sets move info to (false, true), frames device and phone together, and selects the phone
        // icon.
        setMoveInfo(false, true);
        moveCameraToDeviceAndPhone();
        updateLocationIcons(false, true);
    }

    /**
     * 根据标志改变两个图标
     */
    public final void updateLocationIcons(boolean moveCenter,
                                          boolean unMoveCenter) {
        // Trail mode swaps both buttons between their selected and unselected images. Other modes
        // update only the device button.
        if (mModeFunc == MODE_TRAIL) {
            deviceImageView.setImageResource(moveCenter ? R.mipmap.map_record_car :
                    R.mipmap.map_record_car1);
            distanceImageView.setImageResource(unMoveCenter ? R.mipmap.map_device_location :
                    R.mipmap.map_device_location1);
        } else {
            deviceImageView.setImageResource(moveCenter ? R.mipmap.map_car : R.mipmap.map_car1);
        }
    }

    /**
     * 定位设备
     */
    public void moveCameraToDevice() {
        // Without a position the GPS point is (0, 0). The camera moves, at zoom 15, only if
        // AMapUtil.isValid accepts the converted point.
        LatLng latLng = AMapUtil.convertFromGPS(TGApplicationBase.getApplication()
                .getApplicationContext(), new LatLng(mDrivePosition == null ? 0
                : mDrivePosition.getLatitude(), mDrivePosition == null ? 0 :
                mDrivePosition.getLongitude()));
        if (AMapUtil.isValid(latLng)) {
            TGLog.d("moveCamera addPolyclinics1 = 15.0f11111");
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
        }
    }

    /**
     * 定位设备和手机
     */
    public final void moveCameraToDeviceAndPhone() {
        TGLog.d("moveCameraToDeviceAndPhone");
        // The location layer is enabled before aMap.getMyLocation is read, because that call
        // supplies the phone position.
        aMap.setMyLocationEnabled(true);

        LatLng deviceLocation = mDrivePosition == null ? null :
                AMapUtil.convertFromGPS(TGApplicationBase.getApplication().getApplicationContext(),
                        new LatLng(mDrivePosition.getLatitude(), mDrivePosition.getLongitude()));
        // With no phone fix, the device position doubles as the user position. A known device
        // therefore always leaves userLocation non-null, so the bounds branch never sees a null
        // user point.
        LatLng userLocation = null;
        if (aMap.getMyLocation() != null) {
            userLocation = new LatLng(aMap.getMyLocation().getLatitude(),
                    aMap.getMyLocation().getLongitude());
        } else {
            if (deviceLocation != null) {
                TGLog.d(TAG, "mAMap.getMyLocation() == null");
                userLocation = new LatLng(deviceLocation.latitude, deviceLocation.longitude);
            }
        }
        // Nothing moves when neither position is known. With only a phone fix, the camera centres
        // on it at zoom 15.
        if (deviceLocation != null || userLocation != null) {
            if (deviceLocation == null) {
                TGLog.d( "moveCamera addPolyclinics4 = 15.0f");
                TGLog.trace("moveCamera");
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(userLocation, 15));
            } else {
                //设置地图同时显示设备和手机位置
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                // The four corners and the midpoint all lie inside the box spanned by the two
                // points, so the bounds equal that box. Example: device (30.0, 120.0) and phone
                // (30.2, 119.8) give latitudes 30.0 to 30.2, longitudes 119.8 to 120.0 and
                // midpoint (30.1, 119.9). The camera then fits that box with 200 px padding.
                LatLng southwest = new LatLng(Math.min(deviceLocation.latitude, userLocation.latitude),
                        Math.min(deviceLocation.longitude, userLocation.longitude));
                LatLng northwest = new LatLng(Math.max(deviceLocation.latitude, userLocation.latitude),
                        Math.min(deviceLocation.longitude, userLocation.longitude));
                LatLng southeast = new LatLng(Math.min(deviceLocation.latitude, userLocation.latitude),
                        Math.max(deviceLocation.longitude, userLocation.longitude));
                LatLng northeast = new LatLng(Math.max(deviceLocation.latitude, userLocation.latitude),
                        Math.max(deviceLocation.longitude, userLocation.longitude));
                LatLng latLng = new LatLng((deviceLocation.latitude + userLocation.latitude) / 2,
                        (deviceLocation.longitude + userLocation.longitude) / 2);
                //必须同时包含，涉及的各个经纬度范围（Marker自动放缩）
                builder.include(deviceLocation);
                builder.include(userLocation);
                builder.include(southwest);
                builder.include(northwest);
                builder.include(southeast);
                builder.include(northeast);
                builder.include(latLng);
                TGLog.d("moveCamera addPolyclinics4 = 16.0f");
                aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 200));
            }
        }
    }

    @Override
    public void showMarker(double latitude, double longitude, float direction) {
        TGLog.trace("TGMapView");
        // The raw GPS coordinates are kept in mDrivePosition, as the other entry points do;
        // conversion happens only when drawing. The direction argument is used just for this
        // marker's rotation and is not stored.
        LatLng gpsLatLng = new LatLng(latitude, longitude);
        LatLng latLng = AMapUtil.convertFromGPS(TGApplicationBase.getApplicationContext(), gpsLatLng);
        if (AMapUtil.isValid(latLng)) {
            mDrivePosition = new DrivePostion();
            mDrivePosition.setLatitude(latitude);
            mDrivePosition.setLongitude(longitude);

            // 移除旧的图标并销毁
            if (deviceMarker != null) {
                deviceMarker.remove();
                deviceMarker.destroy();
                deviceMarker = null;
            }
            // deviceMarker was set to null just above, so the options here start from a new
            // MarkerOptions.
            MarkerOptions markerOptions = deviceMarker == null ? new MarkerOptions()
                    : deviceMarker.getOptions();
            markerOptions.position(latLng);
            // Anchor (0.5, 0.8) centres the icon horizontally on the point and puts the point 80%
            // of the way down the icon. Every marker in this view uses the same anchor.
            markerOptions.anchor(0.5f, 0.8f);
            markerOptions.icon(BitmapDescriptorFactory
                    .fromBitmap(ImageUtils.createBitmapWithDrawable(mDrawableDeviceOnlineMaker)));
            deviceMarker = aMap.addMarker(markerOptions);
            TGLog.d(TAG, " moveCamera === latLng === " + latLng);
            // changeLatLng recentres without changing the zoom. The marker is rotated after the
            // move so the current bearing is used.
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
            AMapUtil.setRotateAngle(deviceMarker, direction, aMap.getCameraPosition().bearing);
        }
    }

    @Override
    public void gotoDeviceLocation(boolean animation) {
        // mErrorCount grows on every call, even when there are no coordinates; doDriveMoveInfo
        // resets it to 1 once a position arrives. A latitude or longitude of exactly 0 is treated
        // as no stored location, and then nothing is drawn.
        mErrorCount++;
        if (mDeviceItem != null && mDeviceItem.lat != 0
                && mDeviceItem.lng != 0) {
            mDrivePosition = new DrivePostion();
            mDrivePosition.setLatitude(mDeviceItem.lat);
            mDrivePosition.setLongitude(mDeviceItem.lng);
            mDrivePosition.setSpeed(mDeviceItem.speed);
            // mDrivePosition is set first because updateDeviceMarker reads it without a null
            // check.
            updateDeviceMarker(animation);
            startUpdateDriveMoveInfo();
        }
    }

    /**
     * 重新定位
     */
    @Override
    public void doDriveMoveInfo(DrivePostion drivePosition, boolean animation) {
        // A null position is stored as well, so after the failure is reported to
        // mDriveFailListener, later readers see no position.
        this.mDrivePosition = drivePosition;
        if (mDrivePosition != null) {
            mErrorCount = 1;
            // Only the first position zooms to 15, so the user's own zoom stands on later updates.
            if (!zoomedToDevice) {
                TGLog.d("moveCamera addPolyclinics2 = 15.0f111");
                aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
                zoomedToDevice = true;
            }
            if (mTGMapViewMoveListener != null) {
                mTGMapViewMoveListener.onSpeed(mDrivePosition.getSpeed());
            }
            startUpdateDriveMoveInfo();
            TGLog.d(TAG, "mLat = " + mDrivePosition.getLatitude() + ", mLng = " +
                    mDrivePosition.getLongitude() + ", direction = " + mDrivePosition.getDirection() +
                    ", speed = " + mDrivePosition.getSpeed());
            String gps_signal = mDrivePosition.getGps_signal();
            if (mShowGPSWarningView) {
                // When mShowGPSWarningView is set, the GPS warning appears whenever gps_signal is
                // non-empty and hides when it is empty or null.
                if (!StringUtils.isEmpty(gps_signal)) {
                    mMapGPSWarningView.setVisibility(View.VISIBLE);
                } else {
                    mMapGPSWarningView.setVisibility(View.GONE);
                }
            }
            updateDeviceMarker(animation);
            // In distance mode every update refits the camera to device and phone after the marker
            // has moved.
            if (mShowDistanceMode) {
                moveCameraToDeviceAndPhone();
                updateLocationIcons(false, true);
            }
        } else {
            if (mDriveFailListener != null) {
                mDriveFailListener.onFail();
            }
        }
    }

    /**
     * 添加行车轨迹
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void addPolyclinics(DriveRecord driveRecord) {
        // A record with no points draws nothing. Each point is converted from GPS to map
        // coordinates and added both to the polyline and to the bounds used for the final camera
        // move.
        List<DriveRecordItem> gpsSet = driveRecord.getGps_set();
        if (gpsSet == null || gpsSet.size() == 0) {
            return;
        }
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        List<LatLng> latLngList = new ArrayList<>();
        List<Integer> colorList = new ArrayList<>();

        // 创建坐标转换器
        CoordinateConverter converter = new CoordinateConverter(getContext());
        // CoordType.GPS 待转换坐标类型
        converter.from(CoordinateConverter.CoordType.GPS);
        // sourceLatLng待转换坐标点 LatLng类型
        for (int i = 0; i < gpsSet.size(); i++) {
            LatLng sourceLatLng = new LatLng(gpsSet.get(i).getLatitude(), gpsSet.get(i).getLongitude());
            converter.coord(sourceLatLng);
            // 执行转换操作
            LatLng desLatLng = converter.convert();
            latLngList.add(desLatLng);
            boundsBuilder.include(desLatLng);
            TGLog.d(TAG, "speed = " + gpsSet.get(i).getSpeed() + ", desLatLng.latitude" +
                    "  = " + desLatLng.latitude + ", desLatLng.longitude = " + desLatLng.longitude);
        }
        // One colour is added per point, all from the same resource, so the gradient polyline
        // draws in a single colour.
        for (int i = 0; i < gpsSet.size(); i++) {
            colorList.add(getResources().getColor(R.color.map_record_speed));
        }
        PolylineOptions polylineOption = new PolylineOptions();

        polylineOption = polylineOption.addAll(latLngList).width(21);
        polylineOption.colorValues(colorList);
        polylineOption.useGradient(true);
        aMap.addPolyline(polylineOption);

        // The first point gets a start marker, which is created anew on each call. The last point
        // gets the car marker, which is reused across calls.
        LatLng sourceLatLng = new LatLng(gpsSet.get(0).getLatitude(), gpsSet.get(0).getLongitude());
        converter.coord(sourceLatLng);
        // 执行转换操作
        LatLng desLatLng = converter.convert();
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.icon(BitmapDescriptorFactory
                .fromBitmap((BitmapFactory.decodeResource(this.getResources(),
                        R.mipmap.map_start))));
        markerOptions.position(desLatLng);
        markerOptions.anchor(0.5f, 0.8f);
        aMap.addMarker(markerOptions);

        sourceLatLng = new LatLng(gpsSet.get(gpsSet.size() - 1).getLatitude(),
                gpsSet.get(gpsSet.size() - 1).getLongitude());
        converter.coord(sourceLatLng);
        desLatLng = converter.convert();

        TGLog.i(TAG, "moveCamera driveRecord.getId()" +
                "  = " + driveRecord.getId() + "， markerId = " + recordId + ", desLatLng.latitude" +
                " = " +
                desLatLng.latitude + ", desLatLng.longitude = " + desLatLng.longitude);

        markerOptions = carMarker == null ? new MarkerOptions() : carMarker.getOptions();
        markerOptions.position(desLatLng);

        // The icon is chosen only when the record id changes: id -1 uses the online-car image and
        // any other id uses the end image. Example: with recordId -2, a record with id 7 sets
        // recordId to 7 and picks the end icon; drawing id 7 again puts no new icon into the
        // options.
        if (recordId != driveRecord.getId()) {
            recordId = driveRecord.getId();
            if (recordId == -1L) {
                markerOptions.icon(BitmapDescriptorFactory
                        .fromBitmap((BitmapFactory.decodeResource(this.getResources(),
                                R.mipmap.map_online_car))));
            } else {
                markerOptions.icon(BitmapDescriptorFactory
                        .fromBitmap((BitmapFactory.decodeResource(this.getResources(),
                                R.mipmap.map_end))));
            }
        }
        markerOptions.anchor(0.5f, 0.8f);
        // An existing car marker is moved to the last point and given the icon chosen above; the
        // other options built above are used just when the marker is first added.
        if (carMarker == null) {
            carMarker = aMap.addMarker(markerOptions);
        } else {
            carMarker.setPosition(desLatLng);
            carMarker.setIcon(markerOptions.getIcon());
        }
        // For id -1, the car marker is turned using the last GPS point and the current camera
        // bearing.
        if (driveRecord.getId() == -1L) {
            AMapUtil.setRotateAngle(carMarker, gpsSet.get(gpsSet.size() - 1), aMap.getCameraPosition().bearing);
        }
        TGLog.d("moveCamera addPolyclinics = 12.0f");
        // The camera animates to fit every converted point with 180 px padding.
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 180));
    }

    @Override
    public void setDeviceItem(Parcelable item) {
        super.setDeviceItem(item);
        // In fence mode the fence view also receives the device item after MapViewData has stored
        // it.
        if (mModeFunc == MODE_FENCE && electricFenceView != null) {
            electricFenceView.setDeviceItem(mDeviceItem);
        }
    }

    public void setLocationVisibility(boolean isVisible) {
        // Trail mode toggles ll_location, which holds its two buttons. Other modes toggle
        // ll_select_location when the layout has one.
        if (mModeFunc == MODE_TRAIL) {
            this.findViewById(R.id.ll_location).setVisibility(isVisible ? VISIBLE : GONE);
        } else {
            View viewById = this.findViewById(R.id.ll_select_location);
            if (viewById != null) {
                viewById.setVisibility(isVisible ? VISIBLE : GONE);
            }
        }
    }

    /**
     * mDrivePosition must be non-null. The old device marker is always removed. A new one is added
     * only when the converted point is valid and recordId is not -1, so no device marker is shown
     * after an id -1 record has been drawn.
     */
    public final void updateDeviceMarker(boolean animation) {
        TGLog.trace("TGMapView");
        TGLog.d("TGMapView", "showMarker, mDrivePosition = " + mDrivePosition);
        if (deviceMarker != null) {
            deviceMarker.remove();
            deviceMarker.destroy();
            deviceMarker = null;
        }
        LatLng latLng = AMapUtil.convertFromGPS(TGApplicationBase.getApplication()
                .getApplicationContext(), new LatLng(mDrivePosition.getLatitude(), mDrivePosition.getLongitude()));
        if (AMapUtil.isValid(latLng)) {
            // With animation, the camera goes through moveToDevice(false), which takes its
            // recentring branch. Without animation, the camera follows only outside move mode,
            // distance mode and mode 100.
            if (animation) {
                moveToDevice(false);
            } else {
                TGLog.d("TGMapView", "moveCamera === mModeFunc === " + mModeFunc);
                if (!mMoveMode && !mShowDistanceMode && mModeFunc != 100) {
                    TGLog.d("TGMapView", "moveCamera === mShowDistanceMode === " + latLng.latitude +
                            ", " +
                            "ddd =" + latLng.longitude);
                    TGLog.trace();
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
                }
            }

            TGLog.d("TGMapView", " == latLng.latitude = " + latLng.latitude + ", latLng" +
                    ".longitude = " + latLng.longitude + ", mDeviceMaker = " + deviceMarker);
            if (recordId != -1L) {
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(latLng);
                // The icon follows DeviceItemHelper.isOnline for mDeviceItem. The marker is turned
                // by the device heading relative to the camera bearing.
                if (DeviceItemHelper.isOnline(mDeviceItem)) {
                    markerOptions.icon(BitmapDescriptorFactory
                            .fromBitmap(ImageUtils.createBitmapWithDrawable(mDrawableDeviceOnlineMaker)));
                } else {
                    markerOptions.icon(BitmapDescriptorFactory
                            .fromBitmap(ImageUtils.createBitmapWithDrawable(mDrawableDeviceOfflineMaker)));
                }
                markerOptions.anchor(0.5f, 0.8f);
                deviceMarker = aMap.addMarker(markerOptions);
                AMapUtil.setRotateAngle(deviceMarker, mDrivePosition == null ? 0
                        : mDrivePosition.getDirection(), aMap.getCameraPosition().bearing);
            }
        }
    }
}
