/*
 * Sealed set of actions the screen sends: switch toggles carrying the new checked state, and for
 * frequency and sensitivity each a click, a picked position and a cancel.
 */
package com.ixdevex.icam.feat.device_setting.reader_companion.sitting_position

sealed class SittingPositionSettingViewIntent {
    /**
     * Both switch intents default isChecked to false when built without an argument.
     */
    data class AbnormalSittingSwitchChanged(val isChecked: Boolean = false) : SittingPositionSettingViewIntent()

    data class AbnormalSittingVoicePromptSwitchChanged(val isChecked: Boolean = false) : SittingPositionSettingViewIntent()

    object FrequencyOfCheckClick : SittingPositionSettingViewIntent()

    data class FrequencyPickerResult(val position: Int) : SittingPositionSettingViewIntent()

    object FrequencyPickerCancel : SittingPositionSettingViewIntent()

    object SensitivityOfCheckClick : SittingPositionSettingViewIntent()

    data class SensitivityPickerResult(val position: Int) : SittingPositionSettingViewIntent()

    object SensitivityPickerCancel : SittingPositionSettingViewIntent()
}
