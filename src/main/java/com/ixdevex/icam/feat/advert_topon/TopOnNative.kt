/*
 * Wraps an AnyThink SDK NativeAd so the app's TGNativeAdBean interface can read its material, bind
 * views and forward lifecycle calls. A caller sets the ad with setNativeAd and may assign views
 * through the setters, which fill a lazily created ATNativePrepareInfo. It then calls prepare and
 * renderAdContainer with an ATNativeAdView container; any other container type is ignored. The
 * material getters read nativeAd.adMaterial on each call and fall back to an empty string, zero,
 * false, an empty list or null when the ad or its material is missing. destroy releases the SDK ad
 * and clears both the ad and the prepare info, after which effective reports false.
 */
package com.ixdevex.icam.feat.advert_topon

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATEventInterface
import com.anythink.core.api.IATThirdPartyMaterial
import com.anythink.nativead.api.ATNativeAdView
import com.anythink.nativead.api.ATNativeDislikeListener
import com.anythink.nativead.api.ATNativePrepareInfo
import com.anythink.nativead.api.NativeAd
import com.ixdevex.icam.feat.advert.TGNativeAdBean
import com.ixdevex.icam.feat.advert.TGNativeAdDislikeListener
import com.tg.appcommon.android.TGLog

class TopOnNative: TGNativeAdBean() {
    companion object {
        const val LOG_TAG = "TGAdvertLog_TopOnNative"
    }

    @JvmField
    var nativeAd: NativeAd? = null

    @JvmField
    var prepareInfo: ATNativePrepareInfo? = null

    @JvmField
    var dislikeListener: TGNativeAdDislikeListener? = null

    /**
     * Two wrappers are equal only when they are the exact same class and hold equal nativeAd and
     * dislikeListener values; prepareInfo is ignored.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as TopOnNative

        if (nativeAd != other.nativeAd) return false
        if (dislikeListener != other.dislikeListener) return false

        return true
    }

    /**
     * Hashes only nativeAd, which stays consistent with equals because equal wrappers share an
     * equal nativeAd; a null ad hashes to 0 through Kotlin's nullable hashCode.
     */
    override fun hashCode(): Int {
        return nativeAd.hashCode()
    }

    /**
     * Calls the SDK's destory before clearing the reference. A second call is a no-op because of
     * the safe call. dislikeListener is left as it is.
     */
    override fun destroy() {
        nativeAd?.destory()
        nativeAd = null
        prepareInfo = null
    }

    /**
     * True only between setNativeAd and destroy; the material itself may still be null while this
     * returns true.
     */
    override fun effective() = nativeAd != null

    override fun getNetworkName() = nativeAd?.adInfo?.networkName ?: ""

    override fun getIconUrl()= nativeAd?.adMaterial?.iconImageUrl ?: ""

    override fun getDesc()= nativeAd?.adMaterial?.descriptionText ?: ""

    override fun getTitle()= nativeAd?.adMaterial?.title ?: ""

    override fun getMainImageUrl()= nativeAd?.adMaterial?.mainImageUrl ?: ""

    override fun getMainImageWidth()= nativeAd?.adMaterial?.mainImageWidth ?: 0

    override fun getMainImageHeight()= nativeAd?.adMaterial?.mainImageHeight ?: 0

    /**
     * Debug dump of the ad material. It returns after one log line when the ad or its material is
     * absent.
     */
    override fun printNativeAdMaterial() {
        val nativeAdMaterial: IATThirdPartyMaterial? = nativeAd?.adMaterial
        if (nativeAdMaterial == null) {
            TGLog.i(LOG_TAG, "Ad material is null")
            return
        }

        // adType is compared as a string, so only "1" and "2" get a specific label and every other
        // value logs as unknown.
        when (nativeAdMaterial.adType) {
            "1" -> TGLog.i(LOG_TAG, "Ad source type: Video, video duration: " + nativeAdMaterial.videoDuration)
            "2" -> TGLog.i(LOG_TAG, "Ad source type: Image")
            else -> TGLog.i(LOG_TAG, "Ad source type: Unknown")
        }

        // nativeType values other than 1 or 2 produce no line here, though the full dump below
        // still prints them.
        when (nativeAdMaterial.nativeType) {
            1 -> TGLog.i(LOG_TAG, "Native type: Feed")
            2 -> TGLog.i(LOG_TAG, "Native type: Patch")
        }

        TGLog.i(LOG_TAG, "adMaterial: " + nativeAdMaterial + "\n" +
                "getTitle:" + nativeAdMaterial.title + "\n" + "getDescriptionText:" +
                nativeAdMaterial.descriptionText + "\n" + "getNativeType:" + nativeAdMaterial.nativeType + "\n" +
                "getAdMediaView:" + nativeAdMaterial.adMediaView + "\n" + "getAdIconView:" +
                nativeAdMaterial.adIconView + "\n" + "getIconImageUrl:" + nativeAdMaterial.iconImageUrl + "\n" +
                "getMainImageUrl:" + nativeAdMaterial.mainImageUrl + "\n" + "getMainImageWidth:" +
                nativeAdMaterial.mainImageWidth + "\n" + "getMainImageHeight:" + nativeAdMaterial.mainImageHeight + "\n" +
                "getVideoWidth:" + nativeAdMaterial.videoWidth + "\n" + "getVideoHeight:" + nativeAdMaterial.videoHeight + "\n" +
                "getAppPrice:" + nativeAdMaterial.appPrice + "\n" + "getAppCommentNum:" + nativeAdMaterial.appCommentNum + "\n" +
                "getCallToActionText:" + nativeAdMaterial.callToActionText + "\n" + "getStarRating:" + nativeAdMaterial.starRating + "\n" +
                "getVideoUrl:" + nativeAdMaterial.videoUrl + "\n" + "getAdChoiceIconUrl:" + nativeAdMaterial.adChoiceIconUrl + "\n" +
                "getAdFrom:" + nativeAdMaterial.adFrom + "\n" + "getImageUrlList:" + nativeAdMaterial.imageUrlList + "\n" +
                "getNetworkInfoMap:" + nativeAdMaterial.networkInfoMap + "\n" + "getAdAppInfo:" + nativeAdMaterial.adAppInfo + "\n" +
                "getNativeAdInteractionType:" + nativeAdMaterial.nativeAdInteractionType + "\n" + "getVideoDuration:" +
                nativeAdMaterial.videoDuration + "\n" + "getAdvertiserName:" + nativeAdMaterial.advertiserName + "\n" +
                "getNativeType:" + nativeAdMaterial.nativeType + "\n" + "getAdType:" + nativeAdMaterial.adType + "\n" +
                "getNativeCustomVideo:" + nativeAdMaterial.nativeCustomVideo + "\n" + "getAdLogo:" + nativeAdMaterial.adLogo + "\n" +
                "getNativeExpressWidth:" + nativeAdMaterial.nativeExpressWidth + "\n" + "getNativeExpressHeight:" + nativeAdMaterial.nativeExpressHeight)
    }

    /**
     * Returns a fresh empty ArrayList on each call when there is no material, so callers can
     * iterate without a null check.
     */
    override fun getImageUrlList(): List<String> {
        return nativeAd?.adMaterial?.imageUrlList ?: ArrayList()
    }

    override fun getIconImageUrl() = nativeAd?.adMaterial?.iconImageUrl ?: ""

    override fun getAdIconView() = nativeAd?.adMaterial?.adIconView

    /**
     * The container is passed straight to the SDK, which decides how the media view relates to it.
     */
    override fun getAdMediaView(container: ViewGroup?): View? {
        return nativeAd?.adMaterial?.getAdMediaView(container)
    }

    override fun getAdChoiceIconUrl(): String {
        return nativeAd?.adMaterial?.adChoiceIconUrl ?: ""
    }

    override fun getCallToActionText(): String {
        return nativeAd?.adMaterial?.callToActionText ?: ""
    }

    override fun getAdLogoView(): View? {
        return nativeAd?.adMaterial?.adLogoView
    }

    override fun getAdLogo(): Bitmap? {
        return nativeAd?.adMaterial?.adLogo
    }

    override fun getAdFrom(): String {
        return nativeAd?.adMaterial?.adFrom ?: ""
    }

    override fun getNativeAdInteractionType(): Int {
        return nativeAd?.adMaterial?.nativeAdInteractionType ?: 0
    }

    override fun isNativeExpress() = nativeAd?.isNativeExpress ?: false

    /**
     * The listener is stored for equals even if no ad is set. The SDK callback is registered only
     * when nativeAd is already present, so calling this before setNativeAd means close clicks are
     * never forwarded.
     */
    override fun setAdDislikeListener(adDislikeListener: TGNativeAdDislikeListener) {
        dislikeListener = adDislikeListener
        nativeAd?.setDislikeCallbackListener(object : ATNativeDislikeListener() {
            override fun onAdCloseButtonClick(view: ATNativeAdView?, info: ATAdInfo?) {
                TGLog.i(LOG_TAG, "onAdCloseButtonClick p0 = $view, p1 = $info")
                // Forwards the listener's own uuid so the receiver can tell which ad was closed.
                adDislikeListener.onAdCloseButtonClick(adDislikeListener.uuid)
            }
        })
    }

    fun setAdDownloadListener(eventListener: ATEventInterface) {
        nativeAd?.setAdDownloadListener(eventListener)
    }

    fun setNativeAd(nativeAd: NativeAd) {
        this.nativeAd = nativeAd
    }

    fun setATNativePrepareInfo(aTNativePrepareInfo: ATNativePrepareInfo) {
        prepareInfo = aTNativePrepareInfo
    }

    /**
     * Each view setter creates the prepare info on demand, so views can be assigned in any order
     * before prepare. They only take effect for non-express ads.
     */
    override fun setMainImageView(view: View?) {
        ensurePrepareInfo()
        prepareInfo?.mainImageView = view
    }

    override fun setTitleView(view: View?) {
        ensurePrepareInfo()
        prepareInfo?.titleView = view
    }

    override fun setCloseView(view: View?) {
        ensurePrepareInfo()
        prepareInfo?.closeView = view
    }

    override fun setClickViewList(list: List<View>?) {
        ensurePrepareInfo()
        prepareInfo?.clickViewList = list
    }

    override fun onPause() {
        nativeAd?.onPause()
    }

    override fun onResume() {
        nativeAd?.onResume()
    }

    override fun getDescriptionText(): String {
        return nativeAd?.adMaterial?.descriptionText ?: ""
    }

    /**
     * Serialized on this instance. A container that is not an ATNativeAdView is silently ignored,
     * and so is a call when no ad is set.
     */
    @Synchronized
    override fun renderAdContainer(container: ViewGroup?, subView: View?) {
        if (container is ATNativeAdView) nativeAd?.renderAdContainer(container, subView)
    }

    /**
     * Express ads are prepared with null info, so views assigned through the setters are not used.
     * Other ads always receive a non-null prepareInfo, which may be empty if no setter was called.
     */
    override fun prepare(container: ViewGroup?) {
        if (container is ATNativeAdView) {
            if (isNativeExpress()) {
                nativeAd?.prepare(container, null)
            } else {
                ensurePrepareInfo()
                nativeAd?.prepare(container, prepareInfo)
            }
        }
    }

    /**
     * Keeps any existing info, including one supplied through setATNativePrepareInfo, and creates
     * a new one only when none is held, such as after destroy.
     */
    fun ensurePrepareInfo() {
        if (prepareInfo == null) {
            prepareInfo = ATNativePrepareInfo()
        }
    }
}
