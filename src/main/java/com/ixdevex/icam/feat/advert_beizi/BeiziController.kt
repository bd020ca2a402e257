/*
 * Answers the Beizi SDK's device-data permission queries. Phone state is always refused, OAID
 * follows the given AdvertSdkConfig, and Wi-Fi state, GAID and location are always allowed.
 */
package com.ixdevex.icam.feat.advert_beizi

import com.beizi.fusion.BeiZiCustomController
import com.ixdevex.icam.feat.advert.AdvertSdkConfig

class BeiziController(val config: AdvertSdkConfig) : BeiZiCustomController() {

  override fun isCanUsePhoneState(): Boolean {
    return false
  }

  override fun isCanUseOaid(): Boolean {
    return config.isCanUseOaid
  }

  override fun isCanUseWifiState(): Boolean {
    return true
  }

  override fun isCanUseGaid(): Boolean {
    return true
  }

  override fun isCanUseLocation(): Boolean {
    return true
  }
}
