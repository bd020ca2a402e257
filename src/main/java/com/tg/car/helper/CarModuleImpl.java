/*
 * Connects the shared ICarModule interface to this module's map view and screens. Callers get a
 * map view inflated from one of two layouts, or start the track or fence screen with the device
 * item passed under the "ext_device_info" extra. A single shared instance is created eagerly in
 * the static block.
 */
package com.tg.car.helper;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import com.tg.appcommon.business.ICarModule;
import com.tg.appcommon.car.IMapView;
import com.tg.car.R;
import com.tg.car.activity.DriveMapActivity;
import com.tg.car.activity.ElectricFenceActivity;
import com.tg.map.view.TGMapView;

/**
 * 描述：主要控制调用carapp中功能
 */

public class CarModuleImpl implements ICarModule {


    public static final CarModuleImpl sImpl;

    static {
        sImpl = new CarModuleImpl();
    }

    @Override
    public IMapView getMapView(Context context, String position) {
        IMapView tgMapView;
        // The match ignores case, and any other position, including null, gets the car layout.
        if ("map_from_message".equalsIgnoreCase(position)) {
            // Both layouts must have a TGMapView as their root, or the cast throws.
            tgMapView = (TGMapView) View.inflate(context, R.layout.layout_tgmap, null);
        }else {
            tgMapView = (TGMapView) View.inflate(context, R.layout.layout_tgmap_car, null);
        }
        return tgMapView;
    }

    @Override
    public void openCarTrack(Context context, Parcelable deviceItem) {
        Intent intent = new Intent();
        intent.putExtra("ext_device_info", deviceItem);
        intent.setClass(context, DriveMapActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void openElectricFence(Context context, Parcelable deviceItem) {
        Intent intent = new Intent(context, ElectricFenceActivity.class);
        intent.putExtra("ext_device_info", deviceItem);
        context.startActivity(intent);
    }
}
