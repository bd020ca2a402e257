/*
 * Implements IAdModule with methods that do nothing; empty() hands out one shared static instance.
 */
package com.tg.appcommon.router;

import android.content.Context;

import com.tg.appcommon.business.IAdModule;

public class AdModuleEmptyImpl implements IAdModule {

    /**
     * Public and not final; empty() returns whatever this holds at call time.
     */
    public static AdModuleEmptyImpl sEmpty = new AdModuleEmptyImpl();

    public static AdModuleEmptyImpl empty() {
        return sEmpty;
    }
    @Override
    public void loadAdConfig(Context context) {

    }

    @Override
    public void startAd(Context mAdCon) {

    }

    @Override
    public void setRequireAd(boolean require){

    }
}
