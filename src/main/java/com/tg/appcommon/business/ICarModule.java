/*
 * Declares car entry points: opening track and fence screens for a Parcelable device, and building
 * an IMapView for a caller identified by a from string.
 */
package com.tg.appcommon.business;

import android.content.Context;
import android.os.Parcelable;

import com.tg.appcommon.car.IMapView;
import com.tg.appcommon.router.IBusinessModule;

public interface ICarModule extends IBusinessModule  {
    String MAP_FROM_CAR = "map_from_car";
    String MAP_FROM_MESSAGE = "map_from_message";
    void openCarTrack(Context context, Parcelable deviceInfo);
    void openElectricFence(Context context, Parcelable deviceInfo);
    IMapView getMapView(Context context, String from);


}
