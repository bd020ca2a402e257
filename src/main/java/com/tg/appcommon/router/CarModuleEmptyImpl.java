/*
 * Implements ICarModule so that both open methods only show the message_fail_no_car string as a
 * toast and getMapView returns null. One shared instance comes from empty().
 */
package com.tg.appcommon.router;

import android.content.Context;
import android.os.Parcelable;

import com.module.appcommon.R;
import com.tg.appcommon.android.TGToast;
import com.tg.appcommon.business.ICarModule;
import com.tg.appcommon.car.IMapView;

public class CarModuleEmptyImpl implements ICarModule {
    public static CarModuleEmptyImpl sEmpty = new CarModuleEmptyImpl();

    public static CarModuleEmptyImpl empty() {
        return sEmpty;
    }

    @Override
    public void openCarTrack(Context context, Parcelable trackIntentBuilder) {
        // The context and trackIntentBuilder are ignored; TGToast shows the message without them.
        TGToast.showToast(R.string.message_fail_no_car);
    }

    @Override
    public void openElectricFence(Context context, Parcelable param) {
        TGToast.showToast(R.string.message_fail_no_car);
    }


    @Override
    public IMapView getMapView(Context context, String trackFrom) {
        return null;
    }
}
