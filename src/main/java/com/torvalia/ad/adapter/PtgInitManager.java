package com.torvalia.ad.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.anythink.core.api.ATInitMediation;
import com.anythink.core.api.MediationInitCallback;
import com.torvalia.adsdk.lib.PtgAdSdk;
import com.torvalia.adsdk.lib.PtgSDKConfig;
import com.torvalia.adsdk.lib.interf.PtgCustomController;

import java.util.HashMap;
import java.util.Map;

/**
 * Singleton that tracks SDK init per app id and holds the bid ad cache shared by the adapters.
 */
public class PtgInitManager extends ATInitMediation {

    private String TAG = "PtgInitManagerTAG";

    private String mAppId;

    private static PtgInitManager sInstance;

    private PtgInitManager() {
    }

    // For Bidding ad cache
    private HashMap<String, Object> mSplashAdObjects = new HashMap<>();

    public static synchronized PtgInitManager getInstance() {
        if (null == sInstance) {
            sInstance = new PtgInitManager();
        }
        return sInstance;
    }

    /**
     * The handler is bound to the main looper, so posted SDK init and its delayed callback run on
     * the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Mediation init entry; delegates to the callback-based init and reports success to the
     * mediation callback.
     */
    @Override
    public void initSDK(Context context, Map<String, Object> serverExtras, MediationInitCallback mediationInitCallback) {
        PtgLogUtils.d(TAG, "initSDK1");
        // The InitCallback overload forwards completion to the mediation callback.
        initSDK(context, serverExtras, new InitCallback() {
            @Override
            public void onFinish() {
                if (mediationInitCallback != null) {
                    mediationInitCallback.onSuccess();
                }
            }
        });
    }

    /**
     * Pop bid ad from the cache
     *
     * @param token cache key of the bid ad
     * @return the cached ad, or null if none
     */
    public Object popBidAdObject(String token) {
        // An unknown token returns null. A found entry is removed so it is returned only once.
        if (mSplashAdObjects != null && mSplashAdObjects.containsKey(token)) {
            return mSplashAdObjects.remove(token);
        }
        return null;
    }

    /**
     * Cache the bid ad
     *
     * @param key    cache key
     * @param object the ad to cache
     */
    public void putBidAdObject(String key, Object object) {
        if (mSplashAdObjects != null) {
            // A repeated key replaces the earlier ad.
            mSplashAdObjects.put(key, object);
        }
    }

    /**
     * Initializes the PTG SDK once per app id, then notifies the callback.
     *
     * @param serverExtras Get SDK info from serverExtras
     */
    public synchronized void initSDK(final Context context, final Map<String, Object> serverExtras, final InitCallback initCallback) {
        PtgLogUtils.d(TAG, "initSDK2");
        // Each value must be a String or null; another type throws ClassCastException.
        final String appId = (String) serverExtras.get("app_id");
        final String appKey = (String) serverExtras.get("app_key");
        final String appName = (String) serverExtras.get("app_name");
        // With a matching app id, the callback runs at once on the caller's thread. Otherwise it
        // runs later on the main thread.
        if (!TextUtils.isEmpty(mAppId) && TextUtils.equals(mAppId, appId)) {
            if (initCallback != null) {
                initCallback.onFinish();
            }
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Ptg SDK init
                    if(PtgAdSdk.tempPtgCustomController == null) {
                        // An existing controller is kept; the default one is installed only if
                        // none is set.
                        PtgAdSdk.setPtgCustomController(buildController());
                    }
                    PtgAdSdk.init(buildAppContext(context), new PtgSDKConfig.Builder()
                            .setAppName(appName)
                            .setMediaId(appId)
                            .setMediaSecret(appKey)
                            .setDebug(PtgLogUtils.isDebug)
                            .build());

                    // mAppId is recorded only after this 1000 ms delay, so until then every call
                    // posts a full init again.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mAppId = appId;
                            if (initCallback != null) {
                                initCallback.onFinish();
                            }
                        }
                    }, 1000);
                }
            });
        }
    }

    /**
     * An Activity is replaced by its application context; any other Context is passed through
     * unchanged.
     */
    private Context buildAppContext(Context context){
        if(context instanceof Activity){
            context = ((Activity) context).getApplicationContext();
        }
        return context;
    }

    /**
     * Build Ptg Custom Controller
     * @return a controller with default settings
     */
    private PtgCustomController buildController() {
        // An empty subclass leaves every controller setting at its default.
        return new PtgCustomController() {
        };
    }

    /**
     * Return sdk name
     */
    @Override
    public String getNetworkName() {
        return "PTG Custom";
    }

    /**
     * Return sdk version
     */
    @Override
    public String getNetworkVersion() {
        return PtgAdSdk.getConfig().getSdkVersionName();
    }

    public interface InitCallback {
        public void onFinish();
    }

}
