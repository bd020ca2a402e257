/*
 * Defines the one-shot effects this settings screen can emit; the only one is a Toast that carries
 * its message text.
 */
package com.ixdevex.icam.feat.device_setting.reader_companion.enter_sit

sealed class EnterSitSettingUiEffect {

    data class Toast(val message: String): EnterSitSettingUiEffect()

}
