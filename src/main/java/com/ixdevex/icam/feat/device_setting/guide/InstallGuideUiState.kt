/*
 * Guide screen state: the pages and the index of the page shown.
 */
package com.ixdevex.icam.feat.device_setting.guide

data class InstallGuideUiState(
    val currentPosition: Int = 0, val guidePages: List<GuidePage> = emptyList()
)
