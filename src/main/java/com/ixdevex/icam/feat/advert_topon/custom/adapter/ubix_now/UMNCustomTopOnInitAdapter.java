/*
 * Holds one shared object that starts the ad network SDK once for the mediation SDK and reports
 * the network's name and version. initSDK reads app_id from the server extras and runs initSdk
 * only while mInitialized is false. It then calls callback.onSuccess on every call, so ad adapters
 * such as the interstitial one can start their load from that callback. A privacy config set
 * through setUMNCustomController before the first init replaces the built-in default. After init,
 * later changes to it are not passed on by this class.
 */
package com.ixdevex.icam.feat.advert_topon.custom.adapter.ubix_now;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import com.anythink.core.api.ATInitMediation;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.MediationInitCallback;
import com.ubixnow.core.api.UMNAdConfig;
import com.ubixnow.core.api.UMNAdManager;
import com.ubixnow.core.api.UMNPrivacyConfig;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class UMNCustomTopOnInitAdapter extends ATInitMediation {

    /**
     * Created lazily by getInstance with double-checked locking; volatile lets other threads see
     * the fully built instance.
     */
    public volatile static UMNCustomTopOnInitAdapter sInstance;

    /**
     * Set to true only after initSdk returns, so an exception thrown inside initSdk leaves it
     * false and the next initSDK call tries again.
     */
    public AtomicBoolean mInitialized = new AtomicBoolean(false);

    public static UMNCustomTopOnInitAdapter getInstance() {
        if (sInstance == null) {
            synchronized (UMNCustomTopOnInitAdapter.class) {
                if (sInstance == null) {
                    sInstance = new UMNCustomTopOnInitAdapter();
                }
            }
        }
        return sInstance;
    }

    public final String TAG = "TGAdvertLog_UMNCustomTopOnInitAdapter";
    public UMNPrivacyConfig privacyConfig;

    @Override
    public void initSDK(Context context, Map<String, Object> serverExtra, MediationInitCallback callback) {
        // The cast expects a String or null; a null app id goes to the config builder as it is.
        String app_id = (String)serverExtra.get("app_id");
        Log.e("=============","initSDK: "+app_id);


        if (!mInitialized.get()) {
            initSdk(context,app_id);
            mInitialized.set(true);
        }
        // Success is reported on repeat calls too, and without waiting for any result from the ad
        // network SDK, because its init call returns nothing.
        callback.onSuccess();
    }

    public final void initSdk(Context context,String appId){

        UMNPrivacyConfig uConfig;

        // A caller-supplied config takes priority; otherwise the default below turns off location,
        // MAC address, phone state, external write and app list use.
        if (privacyConfig != null){
            uConfig = privacyConfig;
        }else {
            uConfig = new UMNPrivacyConfig(){
                @Override
                public boolean isCanUseLocation() {
                    return false;
                }

                @Override
                public Location getLocation() {
                    return super.getLocation();
                }

                @Override
                public boolean isCanUseMacAddress() {
                    return false;
                }

                @Override
                public boolean isCanUsePhoneState() {
                    return false;
                }


                @Override
                public boolean isCanUseWriteExternal() {
                    return false;
                }

                @Override
                public String getMacAddress() {
                    return super.getMacAddress();
                }

                @Override
                public String getDevImei(){
                    return super.getDevImei();
                }

                @Override
                public boolean isLimitPersonalAds() {
                    // Personalised ads are limited unless the mediation SDK reports status 1.
                    return ATSDK.getPersionalizedAdStatus() != 1;
                }

                @Override
                public boolean isProgrammaticRecommend() {
                    return super.isProgrammaticRecommend();
                }

                @Override
                public List<String> getAppList() {
                    return super.getAppList();
                }

                @Override
                public boolean appList() {
                    return false;
                }

                @Override
                public boolean isO() {
                    return true;
                }

                @Override
                public boolean isA() {
                    return true;
                }

                @Override
                public String getA() {
                    return super.getA();
                }

                @Override
                public String getO() {
                    return super.getO();
                }

                @Override
                public boolean isW() {
                    return false;
                }
            };
        }



        // The built config has debug output turned off.
        UMNAdConfig umnAdConfig = new UMNAdConfig.Builder()
                .setAppId(appId)
                .setPrivacyConfig(uConfig)
                .setDebug(false)
                .build();

        UMNAdManager.getInstance().init(context, umnAdConfig);
    }


    @Override
    public String getNetworkVersion() {
        try {
            // Any Throwable from the version lookup gives an empty string instead of reaching the
            // mediation SDK.
            return UMNAdManager.getSdkVersion();
        } catch (Throwable e) {
            return "";
        }
    }

    @Override
    public String getNetworkName() {
        return "UBiX_N.O.W";
    }


    /**
     * Takes effect only if called before the first initSDK, because initSdk reads privacyConfig
     * only once.
     */
    public void setUMNCustomController(UMNPrivacyConfig privacyConfig){
        this.privacyConfig = privacyConfig;
    }

}
