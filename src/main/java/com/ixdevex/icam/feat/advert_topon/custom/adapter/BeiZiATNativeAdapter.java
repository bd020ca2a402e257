/*
 * Connects a mediation native ad slot to the BeiZi SDK and loads either a template ad (NativeAd)
 * or a unified ad (NativeUnifiedAd), chosen by renderType. The plain load path and the client-side
 * bidding path both parse server extras into the fields first and then call startLoad. startLoad
 * checks the ids, converts the template size to dip, then on the UI thread initializes the SDK and
 * hands off to one of the two loaders. A loaded ad is wrapped and reported to the bidding listener
 * if one was given, otherwise to mLoadListener; destroy, win and loss notices go to whichever
 * BeiZi object matches renderType.
 */
package com.ixdevex.icam.feat.advert_topon.custom.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingNotice;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.core.api.ATCustomLoadListener;
import com.anythink.custom.adapter.util.LogUtil;
import com.anythink.custom.adapter.util.ThreadUtils;
import com.anythink.custom.adapter.util.UIUtil;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.anythink.nativead.unitgroup.api.CustomNativeAdapter;
import com.beizi.fusion.BeiZis;
import com.beizi.fusion.NativeAd;
import com.beizi.fusion.NativeAdListener;
import com.beizi.fusion.NativeUnifiedAd;
import com.beizi.fusion.NativeUnifiedAdListener;
import com.beizi.fusion.NativeUnifiedAdResponse;
import com.tg.appcommon.android.TGLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BeiZiATNativeAdapter extends CustomNativeAdapter implements ATBiddingNotice {
    public final String logTag = "TGAdvertLog_BeiZiATNativeAdapter";
    public NativeAd nativeAd;
    public NativeUnifiedAd nativeUnifiedAd;

    public String appId = "";
    public String unitId = "";
    /**
     * Default overwritten by the server "timeout" value; only the template loader passes it on,
     * because the unified loader uses its own fixed 5000.
     */
    public long timeoutMillis = 5000;

    public boolean hideDownloadInfo;

    public int adWidth = 0, adHeight = 0;

    public BeiZiATNativeExpressAd nativeExpressAd;
    public BeiZiATNativeUnifiedAd nativeUnifiedAdWrapper;

    /**
     * Passed to the NativeAd constructor as its template type; the server "templateType" value
     * replaces the default 1.
     */
    public int templateType = 1;
    /**
     * Starts at 0, so a missing "renderType" key selects the template path; only a value equal to
     * unifiedRenderType selects the unified path.
     */
    public int renderType;
    public int unifiedRenderType = 1;

    @Override
    public void destory() {

        // Destroys only the wrapper for the path that renderType selected, so renderType must not
        // change between loading and destroying.
        if (renderType != unifiedRenderType) {
            if (nativeExpressAd != null) {
                nativeExpressAd.destroy();
            }
        } else {
            if (nativeUnifiedAdWrapper != null) {
                nativeUnifiedAdWrapper.destroy();
            }
        }

    }

    @Override
    public void loadCustomNetworkAd(final Context context,
    final Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        try {
            // Parsing must come first because startLoad reads appId, unitId and renderType; a
            // non-numeric or non-String extra throws here, is only printed, and no listener is
            // told.
            parseServerExtraData(serverExtra);
            startLoad(context, localExtra, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void loadNativeTemplateAd(final Context context, final ATBiddingListener biddingListener) {
        if (renderType == unifiedRenderType) {
            return;
        }

        // The NativeAd and its listener are built once per adapter, so a later call reuses the
        // listener that captured the first call's biddingListener.
        if (nativeAd == null) {
            nativeAd = new NativeAd(context, unitId, new NativeAdListener() {
                @Override
                public void onAdLoaded(View view) {
                    TGLog.i(logTag,"NativeAd onAdLoaded() biddingListener ");

                    List<CustomNativeAd> list = new ArrayList<>();
                    nativeExpressAd = new BeiZiATNativeExpressAd(nativeAd, view);
                    if (biddingListener != null) {
                        int ecpm = nativeAd.getECPM();
                        LogUtil.i("BeiZisAdapter", "NativeAd ecpm : " + ecpm);

                        // A negative eCPM such as -1 is reported as 0; the price unit is RMB
                        // cents.
                        if (ecpm < 0) {
                            ecpm = 0;
                        }

                        // A random UUID serves as the bid token, and the wrapper is handed over as
                        // the cached ad, so a winning bid needs no second load.
                        biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.success(
                                ecpm,
                                UUID.randomUUID().toString(),
                                BeiZiATNativeAdapter.this,
                                ATAdConst.CURRENCY.RMB_CENT), nativeExpressAd);
                    } else {
                        // Without bidding, the single wrapper is delivered as a one-element array.
                        list.add(nativeExpressAd);
                        if (mLoadListener != null) {
                            mLoadListener.onAdCacheLoaded(list.toArray(new com.anythink.nativead.unitgroup.api.CustomNativeAd[list.size()]));
                        }
                    }
                }

                @Override
                public void onAdShown() {
                    LogUtil.i("BeiZisAdapter", "NativeAd onAdShown() ");
                    if (nativeExpressAd != null) {
                        nativeExpressAd.notifyAdImpression();
                    }

                }

                @Override
                public void onAdFailed(int i) {
                    TGLog.i(logTag,"NativeAd onAdFailed() i : " + i);
                    if (biddingListener != null) {
                        biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail("" + i), null);
                    } else {
                        if (mLoadListener != null) {
                            mLoadListener.onAdLoadError("", "i : " + i);
                        }
                    }
                }

                @Override
                public void onAdClosed(View view) {
                    TGLog.i(logTag,"NativeAd onAdClosed() ");
                    // A close removes the view from its parent and is also reported to the
                    // mediation layer as a dislike.
                    if (nativeExpressAd != null) {
                        nativeExpressAd.onAdClose();
                    }
                    if (nativeExpressAd != null) {
                        nativeExpressAd.notifyAdDislikeClick();
                    }
                }

                @Override
                public void onAdClosed() {
                    LogUtil.i("BeiZisAdapter", "NativeAd onAdClosed() ");
                }

                @Override
                public void onAdClick() {
                    TGLog.i(logTag,"NativeAd onAdClick() ");
                    if (nativeExpressAd != null) {
                        nativeExpressAd.notifyAdClicked();
                    }
                }
            }, timeoutMillis, templateType);
        }

        // The sizes are the dip values startLoad computed; if localExtra had no width key, the
        // width left over from an earlier call is converted again.
        nativeAd.loadAd(adWidth,adHeight);
    }

    public final void loadNativeUnifiedAd(final Context context, final ATBiddingListener biddingListener) {
        if (renderType != unifiedRenderType) {
            return;
        }
        // The unified ad ignores timeoutMillis and templateType, and uses a fixed 5000 and type 1.
        long timeOut = 5000;
        if (nativeUnifiedAd == null) {
            nativeUnifiedAd = new NativeUnifiedAd(context, unitId, new NativeUnifiedAdListener() {
                @Override
                public void onAdLoaded(NativeUnifiedAdResponse nativeUnifiedAdResponse) {
                    TGLog.i(logTag,"NativeUnifiedAd onAdLoaded() biddingListener ");
                    List<CustomNativeAd> list = new ArrayList<>();
                    nativeUnifiedAdWrapper = new BeiZiATNativeUnifiedAd(nativeUnifiedAd, nativeUnifiedAdResponse);
                    if(biddingListener != null){
                       int ecpm = nativeUnifiedAd.getECPM();
                        LogUtil.i("BeiZisAdapter", "NativeUnifiedAd ecpm : " + ecpm);

                        if (ecpm < 0) {
                            ecpm = 0;
                        }

                        biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.success(
                                ecpm,
                                UUID.randomUUID().toString(),
                                BeiZiATNativeAdapter.this,
                                ATAdConst.CURRENCY.RMB_CENT), nativeUnifiedAdWrapper);
                    }else{
                        list.add(nativeUnifiedAdWrapper);

                        if (mLoadListener != null) {
                            mLoadListener.onAdCacheLoaded(list.toArray(new com.anythink.nativead.unitgroup.api.CustomNativeAd[list.size()]));
                        }
                    }
                }

                @Override
                public void onAdShown() {
                    LogUtil.i("BeiZisAdapter", "NativeUnifiedAd onAdShown() ");
                    if (nativeUnifiedAdWrapper != null) {
                        nativeUnifiedAdWrapper.notifyAdImpression();
                    }
                }

                @Override
                public void onAdFailed(int i) {
                    LogUtil.i("BeiZisAdapter", "NativeUnifiedAd onAdFailed() i : " + i);
                    if (biddingListener != null) {
                        biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail("" + i), null);
                    } else {
                        if (mLoadListener != null) {
                            mLoadListener.onAdLoadError("", "i : " + i);
                        }
                    }
                }

                @Override
                public void onAdClick() {
                    TGLog.i(logTag, "NativeUnifiedAd onAdClick() ");
                    if (nativeUnifiedAdWrapper != null) {
                        nativeUnifiedAdWrapper.notifyAdClicked();
                    }
                }
            }, timeOut, 1);
        }

        // The ad logo is hidden on every unified load; download info is hidden only if parsing set
        // the flag, which nothing here sets back to false.
        nativeUnifiedAd.setHideAdLogo(true);
        if (hideDownloadInfo) {
            nativeUnifiedAd.setHideDownloadInfo(true);
        }
        nativeUnifiedAd.loadAd();

    }


    @Override
    public void notifyBidDisplay(boolean b, double v) {
    }

    @Override
    public void notifyBidLoss(String winnerNetworkFirmId, double winnerPrice, Map<String, Object> extra) {
        try {
            // The loss payload holds the winner's price as a string, a fixed adnId of "9999" and a
            // reason that the init manager maps from the winner's network firm id.
            Map<String, Object> data = new HashMap<>();
            data.put("winPrice", String.valueOf(winnerPrice));
            data.put("adnId", "9999");
            data.put("lossReason", BeiZiATInitManager.getInstance().getLossReason(winnerNetworkFirmId));

            if (renderType != unifiedRenderType) {
                if (nativeAd != null) {
                    nativeAd.sendLossNotificationWithInfo(data);
                }
            } else {
                if (nativeUnifiedAd != null) {
                    nativeUnifiedAd.sendLossNotificationWithInfo(data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void notifyBidWin(double winprice, double secondPrice, Map<String, Object> extra) {
        try {
            // The reported winPrice is BeiZi's own eCPM, not the winprice argument, and it stays 0
            // if no ad object exists yet.
            int ecpm = 0;

            if (renderType != unifiedRenderType) {
                if (nativeAd != null) {
                    ecpm = nativeAd.getECPM();
                }
            } else {
                if (nativeUnifiedAd != null) {
                    ecpm = nativeUnifiedAd.getECPM();
                }
            }

            Map<String, Object> data = new HashMap<>();
            data.put("winPrice", String.valueOf(ecpm));
            // The second price is rounded to an int, and non-positive values become 0; for
            // example, 12.6 gives "13" and -3 gives "0".
            data.put("highestLossPrice", String.valueOf(secondPrice > 0 ? (int) Math.round(secondPrice) : 0));
            data.put("adnId", "9999");

            if (renderType != unifiedRenderType) {
                if (nativeAd != null) {
                    nativeAd.sendWinNotificationWithInfo(data);
                }
            } else {
                if (nativeUnifiedAd != null) {
                    nativeUnifiedAd.sendWinNotificationWithInfo(data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getNetworkName() {
        return "BeiZi";
    }

    @Override
    public ATAdConst.CURRENCY getNoticePriceCurrency() {
        // Matches the currency used in the bidding results above.
        return ATAdConst.CURRENCY.RMB_CENT;
    }

    @Override
    public String getNetworkPlacementId() {
        return unitId;
    }

    @Override
    public String getNetworkSDKVersion() {
        return BeiZis.getSdkVersion();
    }


    /**
     * A key overwrites its field only when present, and numeric keys also only when non-empty, so
     * values from an earlier call carry over. Values are cast to String and numbers are parsed
     * with Integer.parseInt, so other types or non-digits throw.
     */
    public final void parseServerExtraData(Map<String, Object> serverExtra) {
        if (serverExtra.containsKey("appid")) {
            appId = (String) serverExtra.get("appid");
        }
        if (serverExtra.containsKey("unitid")) {
            unitId = (String) serverExtra.get("unitid");
        }
        if (serverExtra.containsKey("timeout")) {
            if (!TextUtils.isEmpty((String) serverExtra.get("timeout"))) {
                timeoutMillis = Integer.parseInt((String) serverExtra.get("timeout"));
            }
        }
        if (serverExtra.containsKey("templateType")) {
            if (!TextUtils.isEmpty((String) serverExtra.get("templateType"))) {
                templateType = Integer.parseInt((String) serverExtra.get("templateType"));
            }
        }
        if (serverExtra.containsKey("renderType")) {
            if (!TextUtils.isEmpty((String) serverExtra.get("renderType"))) {
                renderType = Integer.parseInt((String) serverExtra.get("renderType"));
            }
        }

        // This check depends on renderType being parsed just above; "isHideDownloadInfo" counts
        // only when it equals 1 and only for the unified path.
        if (renderType == unifiedRenderType) {
            if (serverExtra.containsKey("isHideDownloadInfo")) {
                if (!TextUtils.isEmpty((String) serverExtra.get("isHideDownloadInfo"))) {
                    int isHideDownloadInfo = Integer.parseInt((String) serverExtra.get("isHideDownloadInfo"));
                    if (isHideDownloadInfo == 1) {
                        hideDownloadInfo = true;
                    }
                }
            }
        }

    }

    @Override
    public boolean startBiddingRequest(final Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra,  final ATBiddingListener biddingListener) {
        // Unlike loadCustomNetworkAd, parsing errors propagate to the caller here. The method
        // returns true once loading starts, and any failure arrives later through biddingListener.
        parseServerExtraData(serverExtra);

        startLoad(context, localExtra, biddingListener);
        return true;
    }

    public final void startLoad(final Context context, Map<String, Object> localExtra, final ATBiddingListener biddingListener) {
        // Reported through biddingListener when bidding, otherwise through mLoadListener.
        if ((TextUtils.isEmpty(appId) || TextUtils.isEmpty(unitId))) {
            // Empty or null ids end the load before the SDK is initialized.
            if (biddingListener != null) {
                biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail("appid or unitid is empty!"), null);
            } else if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "appid or unitid is empty!");
            }
            return;
        }

        TGLog.i(logTag,"loadCustomNetworkAd appId : " + appId + " , unitid : " + unitId);

        // Size and padding apply only to the template path; the unified ad is loaded without
        // dimensions.
        if (renderType != unifiedRenderType) {

            try {
                // toString lets both Integer and String values work; a bad value is printed and
                // the previous width is kept.
                if (localExtra.containsKey("key_width")) {
                    adWidth = Integer.parseInt(localExtra.get("key_width").toString());
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            try {
                if (localExtra.containsKey("key_height")) {
                    adHeight = Integer.parseInt(localExtra.get("key_height").toString());
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            // Padding indexes 0 and 2 are subtracted from the width and 1 and 3 from the height;
            // for example, 1080 px with {20, 0, 20, 0} gives 1040 px before conversion to dip.
            int[] defaultPadding = {0, 0, 0, 0};
            try {
                if (localExtra.containsKey("key_beizi_padding")) {
                    defaultPadding = (int[]) localExtra.get("key_beizi_padding");
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            adWidth = UIUtil.px2dip(context, adWidth - defaultPadding[0] - defaultPadding[2]);
            adHeight = UIUtil.px2dip(context, adHeight - defaultPadding[1] - defaultPadding[3]);
        }

        try {
            // SDK initialization and the load run in this order inside one runnable, so the loader
            // never runs before initSDK.
            ThreadUtils.runOnUIThreadByThreadPool(new Runnable() {
                @Override
                public void run() {
                    // Init sdk.
                    BeiZiATInitManager.getInstance().initSDK(context, appId);

                    if (renderType != unifiedRenderType) {
                        loadNativeTemplateAd(context,biddingListener);
                    }else{
                        loadNativeUnifiedAd(context,biddingListener);
                    }
                }
            });


        } catch (Exception e) {
            // A scheduling failure is reported only to mLoadListener, even in bidding mode, where
            // the bidding listener hears nothing.
            ATCustomLoadListener loadListener = mLoadListener;
            if (loadListener != null) {
                loadListener.onAdLoadError("", "e : " + e);

            }
        }
    }
}
