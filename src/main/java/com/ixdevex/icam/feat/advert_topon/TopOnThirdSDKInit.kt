/*
 * Keeps the device OAID and passes it to the third-party ad SDK adapters. setOaid ignores empty
 * input and the two fixed values it lists. It stores an accepted value, then pushes it to the
 * Vlion and BeiZi managers and installs controllers that read it back. init only logs, and
 * getMineViewMargin picks a view margin from the native view's parent type.
 */
package com.ixdevex.icam.feat.advert_topon

import android.content.Context

import cn.haorui.sdk.core.view.TouchAdContainer
import cn.vlion.ad.inland.base.util.init.VlionPrivateController
import cn.vlion.ad.topon.adapter.VlionTopOnInitManager

import com.ixdevex.icam.feat.advert_topon.custom.adapter.BeiZiATInitManager
import com.ixdevex.icam.feat.advert_topon.view.TGNativeView
import com.torvalia.adsdk.lib.PtgAdSdk
import com.torvalia.adsdk.lib.interf.PtgCustomController
import com.brirolin.base.toolkit.StringUtils
import com.tg.appcommon.android.TGLog

object TopOnThirdSDKInit {
    @JvmStatic
    var deviceOAID: String? = ""

    fun init(context: Context) {
        TGLog.i("TGAdvertLog","TopOnThirdSDKInit")
    }

    fun getMineViewMargin(tgNativeView: TGNativeView): Int {
        // No margin inside a TouchAdContainer, 20 otherwise.
        return if (tgNativeView.parent is TouchAdContainer) 0 else 20
    }

    fun setOaid(oaid: String) {
        TGLog.i("TGAdvertLog","TopOnThirdSDKInit-[setOaid] $oaid")
        if (StringUtils.isEmpty(oaid) || oaid == "0000000000-0000-0000-0000-00000000000000"
            || oaid == "00000000-0000-0000-0000-000000000000") return
        // Only accepted values are stored, so a rejected call keeps the previous OAID.
        deviceOAID = oaid
        VlionTopOnInitManager.getInstance().setOaid(oaid)
        BeiZiATInitManager.getInstance().setOaid(oaid)
        // Both controllers read deviceOAID each time they are called, so a later setOaid is seen
        // without reinstalling them.
        VlionTopOnInitManager.setCreatePrivateController(object : VlionPrivateController() {
            override fun getOaid(): String? {
                return deviceOAID
            }

            override fun isCanUseGaid(): Boolean {
                return true
            }

            override fun isCanUseLocation(): Boolean {
                return true
            }
        })
        PtgAdSdk.setPtgCustomController(object : PtgCustomController() {
            override fun getMediaDeviceOaId(): String {
                TGLog.i("TGAdvertLog","getMediaDeviceOaId-[setOaid] $deviceOAID")
                // Supplies the stored OAID itself, or an empty string if it is null, while the
                // next override stops that SDK from obtaining the OAID on its own.
                return deviceOAID ?: ""
            }

            override fun isAllowSDKObtainOaId(): Boolean {
                return false
            }
        })
    }
}
