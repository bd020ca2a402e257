package com.tg.appcommon.business;

import android.content.Context;

import com.tg.appcommon.router.IBusinessModule;

/**
 * The ad module: loads the ad configuration and starts the ads it names.
 */
public interface IAdModule extends IBusinessModule {
    void loadAdConfig(Context context);

    void startAd(Context context);

    void setRequireAd(boolean require);
}
