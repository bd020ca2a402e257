/*
 * Holds one install-guide page's image resource and description text.
 */
package com.ixdevex.icam.feat.device_setting.guide

import androidx.annotation.DrawableRes

data class GuidePage(
    @DrawableRes val coverRes: Int = 0, val description: String = ""
)
