/*
 * User actions on the guide: swiping to a page or pressing next.
 */
package com.ixdevex.icam.feat.device_setting.guide

sealed class InstallGuideViewIntent {
    data class ScrollTo(val position: Int) : InstallGuideViewIntent()
    object NextClick : InstallGuideViewIntent()
}
