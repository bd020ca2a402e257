/*
 * Base callback for device-list native ads. Its only action is to post AdShowedMsg for
 * DEVICE_LIST_NATIVE on the default EventBus when the ad is shown. The other events do nothing and
 * the timeout check keeps the interface default.
 */
package com.tg.message.helper

import com.ixdevex.icam.feat.advert.TGAdvertEventCallback
import com.tg.appcommon.event.AdShowedMsg
import com.tg.appcommon.event.AdType
import org.greenrobot.eventbus.EventBus

/***
 * 设备列表信息流广告
 */
open class TGAdDeviceListNative : TGAdvertEventCallback {
    override fun onAdLoaded(preLoad: Boolean?) {

    }

    override fun onAdLoadFail(code: String, msg: String) {

    }

    override fun isLoadAdTimeOut(): Boolean {
        return super.isLoadAdTimeOut()
    }

    override fun onAdShown() {
        EventBus.getDefault()
            .post(AdShowedMsg(AdType.DEVICE_LIST_NATIVE))
    }

    override fun onAdClicked() {

    }

    override fun onAdClosed(adId: String?) {

    }
}
