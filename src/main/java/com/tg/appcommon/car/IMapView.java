/*
 * An abstract RelativeLayout map view that subclasses implement and ICarModule.getMapView returns.
 * Callers forward start, resume, pause, stop, destroy and saveInstanceState to it and set the
 * device to show. They receive permission checks and speed updates through TGMapViewMoveListener.
 * The three constructors match the standard View ones, so subclasses can be created in code or
 * inflated from layout XML.
 */
package com.tg.appcommon.car;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class IMapView extends RelativeLayout {

    public IMapView(Context context) {
        super(context);
    }

    public IMapView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public IMapView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Setup takes a non-null Bundle, the same type that saveInstanceState writes into.
     */
    public abstract void init(@NonNull Bundle bundle);

    public abstract void setDeviceItem(Parcelable deviceItem);

    public abstract void onClickPhoneLocation();

    public abstract void saveInstanceState(@NonNull Bundle outState);

    public abstract void destroy();

    public abstract void stop();

    public abstract void pause();

    public abstract void start();

    public abstract void resume();

    public abstract boolean isLocationSuccess();

    public abstract void setAllGesturesEnabled(boolean b);

    public abstract void setTGMapViewMoveListener(TGMapViewMoveListener tgMapViewMoveListener);

    public abstract void getDriveMoveInfo(boolean queryLatestData, String tag);

    public abstract void setLocationSuccessPhone(boolean b);

    public abstract void showMarker(double longitude, double latitude, float bearing);

    /**
     * Set through setTGMapViewMoveListener. onCheckPermissions returns a boolean answer to the
     * view, and onSpeed reports a speed value.
     */
    public interface TGMapViewMoveListener {
        boolean onCheckPermissions();

        void onSpeed(double speed);
    }

    public interface DriveFailListener {
        void onFail();
    }
}
