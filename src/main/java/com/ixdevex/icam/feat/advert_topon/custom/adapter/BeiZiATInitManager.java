package com.ixdevex.icam.feat.advert_topon.custom.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.beizi.fusion.BeiZis;
import com.ixdevex.icam.feat.advert.AdvertSdkConfig;
import com.ixdevex.icam.feat.advert_beizi.BeiziController;
import com.ixdevex.icam.feat.advert_beizi.BeiziInitParameters;
import com.tg.appcommon.android.TGLog;

/**
 * Initialises the BeiZi SDK once for the mediation adapters and keeps the device OAID they hand
 * over.
 */
public class BeiZiATInitManager {
    public final String logTag = "TGAdvertLog_BeiZiATInitManager";

    /** Loss reason sent to BeiZi when another network's bid won. */
    public static final String LOSS_REASON_BID_LOWER = "1";
    /** Loss reason sent when the winner is not known. */
    public static final String LOSS_REASON_OTHER = "10001";

    private static BeiZiATInitManager sInstance;

    private String oaid = "";

    public static synchronized BeiZiATInitManager getInstance() {
        if (sInstance == null) {
            sInstance = new BeiZiATInitManager();
        }
        return sInstance;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid == null ? "" : oaid;
    }

    public String getOaid() {
        return oaid;
    }

    /**
     * Initialises the SDK with the adapter's app id unless it already runs; the shared flag keeps
     * the splash and banner classes from initialising it again.
     */
    public synchronized void initSDK(Context context, String appId) {
        if (BeiziInitParameters.getInitSdk() || TextUtils.isEmpty(appId)) {
            return;
        }
        BeiziInitParameters.setAppId(appId);
        BeiZis.init(context.getApplicationContext(), appId,
                new BeiziController(new AdvertSdkConfig(BeiziInitParameters.getIndividuationEnabled(), false)));
        BeiziInitParameters.setInitSdk(true);
        TGLog.i(logTag, "initSDK appId = " + appId);
    }

    public String getLossReason(String winnerNetworkFirmId) {
        return TextUtils.isEmpty(winnerNetworkFirmId) ? LOSS_REASON_OTHER : LOSS_REASON_BID_LOWER;
    }
}
