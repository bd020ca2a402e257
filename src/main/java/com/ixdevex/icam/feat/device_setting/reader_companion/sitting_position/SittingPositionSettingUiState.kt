/*
 * Immutable state for the sitting position settings screen: two switch flags, then for frequency
 * and for sensitivity a current value, its radio options and whether its picker shows.
 */
package com.ixdevex.icam.feat.device_setting.reader_companion.sitting_position

import com.ixdevex.icam.core.widget.dialog.RadioOptions

/**
 * Every flag defaults to false except deviceOnline, which starts true.
 */
data class SittingPositionSettingUiState(
    val abnormalSittingOpened: Boolean = false,
    val abnormalSittingVoicePromptOpened: Boolean = false,

    val frequencyOfCheckPosition: Int = 0,
    val frequencyOptions: List<RadioOptions> = emptyList(),
    val frequencyPickerShowing: Boolean = false,

    val sensitivityOfCheckPosition: Int = 0,
    val sensitivityOptions: List<RadioOptions> = emptyList(),
    val sensitivityPickerShowing: Boolean = false,

    val isLoading: Boolean = false,
    val deviceOnline: Boolean = true
)
