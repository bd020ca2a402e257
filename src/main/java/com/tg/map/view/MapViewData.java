/*
 * Holds the shared state of a map view for one device: marker drawables and display flags read
 * from XML attributes, the preview mode, and listeners. It also polls drive-movement data on a
 * timer. startUpdateDriveMoveInfo arms mHandlerTimer, and each tick calls getDriveMoveInfo with
 * the current device's uuid. MapHelper's answer is routed to doDriveMoveInfo on success, or to
 * gotoDeviceLocation plus the fail listener on error. Both routed methods are empty here, so
 * subclasses supply the map behaviour. setDeviceItem must run before polling starts, since each
 * tick reads mDeviceItem.uuid.
 */
package com.tg.map.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.welveto.custom.base.DrivePostion;
import com.tg.appcommon.android.HandlerTimer;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.car.IMapView;
import com.tg.data.bean.DeviceItem;
import com.tg.data.helper.DeviceItemHelper;
import com.tg.map.R;
import com.tg.mapex.helper.MapHelper;

/**
 * 维护地图逻辑类（包括模式切换、行进距离、车辆实时位置信息）
 */
public abstract class MapViewData extends IMapView {
    public static final String TAG = "MapViewData";
    public DeviceItem mDeviceItem;
    public int mMapStyle = 0;//地图类型
    public int mModeFunc = 0;//地图预览模式
    public Drawable mDrawableDeviceOnlineMaker;
    public Drawable mDrawableDeviceOfflineMaker;
    public Drawable mDrawableLocationMaker;
    public DrivePostion mDrivePosition;//行进信息
    public MapGPSWarningView mMapGPSWarningView;
    public boolean mShowGPSWarningView = true;
    public boolean mShowDeviceLocation = true;
    public int mErrorCount = 1;
    public boolean mMoveMode = false;
    public boolean mShowDistanceMode = false;
    public TGMapViewMoveListener mTGMapViewMoveListener;
    public DriveFailListener mDriveFailListener;
    public boolean mInitMap = false;

    public static final int TIMER_INTERVAL = 5000;
    /**
     * Bound to the main looper and handed to mHandlerTimer below, so anything it posts runs on the
     * UI thread.
     */
    public final Handler mHandler = new Handler(Looper.getMainLooper());
    public final HandlerTimer mHandlerTimer = new HandlerTimer(mHandler) {
        @Override
        public void onTimer() {
            // Ticks skip the request in mode 2 or 100. The false flag is forwarded as
            // isSetLocation on success and as userAction on error.
            if (mModeFunc != 2 && mModeFunc != 100) {
                getDriveMoveInfo(false, mDeviceItem.uuid);
            }
        }
    };

    public MapViewData(Context context) {
        super(context);
    }

    public MapViewData(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapViewData(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Reads the TGMapView styleable. Unset attributes fall back to mode and style 0 and to true
     * for both show flags, and a missing drawable comes back null.
     */
    public void initParam(Context context, @Nullable AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TGMapView);

        mDrawableDeviceOnlineMaker = ta.getDrawable(R.styleable.TGMapView_deviceOnlineMaker);
        mDrawableDeviceOfflineMaker = ta.getDrawable(R.styleable.TGMapView_deviceOfflineMaker);
        mDrawableLocationMaker = ta.getDrawable(R.styleable.TGMapView_locationMaker);

        mModeFunc = ta.getInt(R.styleable.TGMapView_modeFunc,
                0);
        mMapStyle = ta.getInt(R.styleable.TGMapView_mapStyle,
                0);

        mShowGPSWarningView = ta.getBoolean(R.styleable.TGMapView_showGPSWarningView, true);
        mShowDeviceLocation = ta.getBoolean(R.styleable.TGMapView_showDeviceLocation, true);
        TGLog.d(TAG, "func = " + mModeFunc);
        // The framework pools TypedArray objects, so it is recycled only after every value has
        // been read.
        ta.recycle();
    }

    @Override
    public void setDeviceItem(Parcelable task) {
        // Any other Parcelable, or null, leaves the previous device in place.
        if (task instanceof DeviceItem) {
            mDeviceItem = (DeviceItem) task;
        }
    }

    public void setMoveInfo(boolean isMoveMode, boolean isShowDistance) {
        mMoveMode = isMoveMode;
        mShowDistanceMode = isShowDistance;
    }

    public void startUpdateDriveMoveInfo() {
        // Polling only starts for devices with a car server. The delay scales with mErrorCount: at
        // its default of 1 it is 5000 ms, and at 3 it would be 15000 ms. The long cast keeps the
        // product from overflowing int.
        if (DeviceItemHelper.hasCarServer(mDeviceItem)) {
            mHandlerTimer.start(TIMER_INTERVAL * (long) mErrorCount, false);
        }
    }

    public void stopUpdateDriveMoveInfo() {
        mHandlerTimer.stop();
    }

    @Override
    public void getDriveMoveInfo(final boolean location, String uuid) {
        TGLog.d("getDriveMoveInfo location = " + location);

        // The request is asynchronous: the result arrives later through the listener, and the
        // captured location flag reaches whichever branch runs.
        MapHelper.getDriveMoveInfo(uuid, new MapHelper.MapListener<DrivePostion>() {
            @Override
            public void onError(int code, String msg) {
                // On failure, gotoDeviceLocation is called with the same flag before the fail
                // listener, if one is set, is notified.
                gotoDeviceLocation(location);
                if (null != mDriveFailListener) {
                    mDriveFailListener.onFail();
                }
            }

            @Override
            public void onSuccess(DrivePostion data) {
                doDriveMoveInfo(data, location);
            }
        });
    }

    /**
     * Hook for subclasses; the base version ignores the data.
     */
    public void doDriveMoveInfo(final DrivePostion drivePosition,
                                final boolean isSetLocation) {
    }

    public void gotoDeviceLocation(boolean userAction) {
    }

    public void setDriveFailListener(DriveFailListener driveFailListener) {
        this.mDriveFailListener = driveFailListener;
    }

    @Override
    public void setTGMapViewMoveListener(TGMapViewMoveListener listener) {
        mTGMapViewMoveListener = listener;
    }
}
