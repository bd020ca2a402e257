/*
 * Wraps one loaded PtgNativeExpressAd as a framework native ad, exposing its title, description,
 * image and interaction type and producing the view to show. The isSelfRender flag picks between
 * two modes. Self-render hands over the SDK's media view and renders into the app's view with its
 * click and close views. Express mode hosts the SDK's ready-made view in a FrameLayout and renders
 * without a target. prepare wires the SDK's click, show and dismiss events to the framework's
 * notify methods and then starts rendering.
 */
package com.torvalia.ad.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.core.api.ATCustomLoadListener;
import com.anythink.nativead.api.ATNativePrepareInfo;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.torvalia.adsdk.lib.interf.PtgNativeExpressAd;
import com.torvalia.adsdk.lib.model.AdError;

import java.util.List;

public class PtgNativeAd extends CustomNativeAd {
    private final String TAG = "PtgNativeAdTAG";
    private Context mContext;
    private PtgNativeExpressAd mAdModel;
    private ATCustomLoadListener mLoadListener;
    private FrameLayout mFrameLayout;

    private boolean isSelfRender = false;
    public PtgNativeAd(Context context, PtgNativeExpressAd adModel, boolean isSelfRender, ATCustomLoadListener loadListener) {
        // Keeps the application context, not the passed one, for creating the media view.
        this.mContext = context.getApplicationContext();
        this.mAdModel = adModel;
        this.isSelfRender = isSelfRender;
        this.mLoadListener = loadListener;
        // A reusable container for the express view, created once per wrapper.
        mFrameLayout = new FrameLayout(context.getApplicationContext());
    }

    @Override
    public void destroy() {
        // After destroy, every getter falls back to its empty default because mAdModel is null.
        super.destroy();
        if (mAdModel != null) {
            mAdModel.destroy();
            mAdModel = null;
        }
    }

    @Override
    public View getAdMediaView(Object... object) {
        PtgLogUtils.d(TAG, "getAdMediaView");
        // Any exception from the SDK calls is swallowed and yields null.
        try {
            if (mAdModel != null && mAdModel.getAdvertData() != null) {
                if (isSelfRender) {
                    return mAdModel.getAdvertData().getAdMediaView(mContext);
                } else {
                    // A View can have only one parent, so the express view is only added while it
                    // is unattached; otherwise null is returned.
                    if (mAdModel.getExpressAdView() != null && mAdModel.getExpressAdView().getParent() == null) {
                        // Clears any earlier child so the container holds just the current express
                        // view.
                        mFrameLayout.removeAllViews();
                        mFrameLayout.addView(mAdModel.getExpressAdView());
                        return mFrameLayout;
                    }
                }
            }
        } catch (Exception ignored) {

        }
        return null;
    }

    @Override
    public String getAdFrom() {
        PtgLogUtils.d(TAG, "getAdFrom");
        return "PTG";
    }

    @Override
    public String getDescriptionText() {
        PtgLogUtils.d(TAG, "getDescriptionText");
        return (mAdModel != null && mAdModel.getAdvertData() != null) ? mAdModel.getAdvertData().getDesc() : "";
    }

    @Override
    public String getIconImageUrl() {
        PtgLogUtils.d(TAG, "getIconImageUrl");
        // No icon URL is supplied; the result is always empty.
        return "";
    }

    @Override
    public String getMainImageUrl() {
        PtgLogUtils.d(TAG, "getMainImageUrl");
        return (mAdModel != null && mAdModel.getAdvertData() != null) ? mAdModel.getAdvertData().getSrc() : "";
    }

    @Override
    public int getNativeAdInteractionType() {
        PtgLogUtils.d(TAG, "getNativeAdInteractionType: ");
        if (mAdModel != null && mAdModel.getAdvertData() != null) {
            // SDK action 0 maps to 1 and action 1 maps to 2. Any other action, or missing advert
            // data, gives 0.
            if (mAdModel.getAdvertData().getAction() == 0) {
                return 1;
            } else if (mAdModel.getAdvertData().getAction() == 1) {
                return 2;
            }
        }
        return 0;
    }

    @Override
    public String getTitle() {
        PtgLogUtils.d(TAG, "getTitle");
        return (mAdModel != null && mAdModel.getAdvertData() != null) ? mAdModel.getAdvertData().getTitle() : "";
    }

    @Override
    public boolean isNativeExpress() {
        PtgLogUtils.d(TAG, "isNativeExpress: "+ !isSelfRender);
        // Express mode is exactly the non-self-render case.
        return !isSelfRender;
    }

    @Override
    public void prepare(final View view, ATNativePrepareInfo nativePrepareInfo) {
        PtgLogUtils.d(TAG, "prepare(View view, ATNativePrepareInfo nativePrepareInfo)");
        // Pulls the click and close views out of the prepare info and delegates to the overload.
        prepare(view, nativePrepareInfo.getClickViewList(), nativePrepareInfo.getCloseView(), nativePrepareInfo);
    }

    public void prepare(final View view, List<View> clickViewList, View closeView, ATNativePrepareInfo nativePrepareInfo) {
        PtgLogUtils.d(TAG, "prepare");
        // With no ad, the load listener gets an error instead of a render.
        if (mAdModel == null) {
            mLoadListener.onAdLoadError("", "adModel is null");
            return;
        }

        mAdModel.setExpressInteractionListener(new PtgNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                PtgLogUtils.d(TAG, "AdInteractionListener_onAdClicked");
                notifyAdClicked();
            }

            @Override
            public void onAdShow() {
                // Posting runs notifyAdImpression later on the view's UI thread rather than inside
                // the SDK callback.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        PtgLogUtils.d(TAG, "AdInteractionListener_onAdShow");
                        notifyAdImpression();
                    }
                });
            }

            // Render success and render failure produce no framework callback.
            @Override
            public void onRenderSuccess(View view) {
            }

            @Override
            public void onRenderFail(AdError adError) {
            }

            @Override
            public void onAdDismiss() {
                PtgLogUtils.d(TAG, "AdInteractionListener_onAdDismiss");
                // A dismiss is reported to the framework as a dislike click.
                notifyAdDislikeClick();
            }
        });
        if (isSelfRender) {
            // The click and close views are set before render(view); if extra info is null, they
            // are not passed on.
            if (mAdModel.getExtraInfo() != null) {
                mAdModel.getExtraInfo().setClickViewList(clickViewList);
                mAdModel.getExtraInfo().setCloseView(closeView);
            }
            PtgLogUtils.d(TAG, "render(view)");
            mAdModel.render(view);
        } else {
            PtgLogUtils.d(TAG, "render");
            mAdModel.render();
        }
    }
}
