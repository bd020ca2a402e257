/*
 * Singleton that TopOn calls to start the Leyou network. The first call whose serviceExtras hold a
 * non-empty app_id stores it and reports success. Every later call then succeeds at once without
 * reading the extras, so starting amounts to recording the app id. The method is synchronized, so
 * concurrent first calls cannot both store an id.
 */
package com.ixdevex.icam.feat.advert_topon.custom.adapter.fusion;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.api.ATInitMediation;
import com.anythink.core.api.MediationInitCallback;

import java.util.Map;

/**
 * Starts the Leyou fusion network once for the mediation; later calls answer at once.
 */
public class LyCustomInitManager extends ATInitMediation {
    private static LyCustomInitManager sInstance;

    private String appId;

    public static synchronized LyCustomInitManager getInstance() {
        if (sInstance == null) {
            sInstance = new LyCustomInitManager();
        }
        return sInstance;
    }

    @Override
    public synchronized void initSDK(Context context, Map<String, Object> serviceExtras, MediationInitCallback callback) {
        // A null appId means no earlier call succeeded. A call with an empty id reports failure
        // and leaves appId null, so the next call tries again.
        if (appId == null) {
            String id = getStringFromMap(serviceExtras, "app_id");
            if (TextUtils.isEmpty(id)) {
                if (callback != null) {
                    callback.onFail("Ly app_id is empty.");
                }
                return;
            }
            appId = id;
        }
        // The callback may be null, and then the outcome is only recorded.
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public String getNetworkName() {
        return "Leyou";
    }

    @Override
    public String getNetworkVersion() {
        return "";
    }
}
