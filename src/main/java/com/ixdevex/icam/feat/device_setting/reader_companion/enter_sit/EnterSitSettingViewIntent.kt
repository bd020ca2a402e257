/*
 * Lists the user actions the sit-reminder settings screen can send: toggling the sit/stand push
 * switch, toggling the long-sit switch, and opening, confirming or dismissing the time picker.
 */
package com.ixdevex.icam.feat.device_setting.reader_companion.enter_sit

sealed class EnterSitSettingViewIntent {
    /**
     * 坐起、起立功能开关
     */
    data class EnterSittingMsgPushSwitchChanged(val isChecked: Boolean = false) :
        EnterSitSettingViewIntent()

    /**
     * 久坐提醒
     */
    data class LongSitSwitchChanged(val isChecked: Boolean = false) : EnterSitSettingViewIntent()

    /**
     * 点击时间选择器
     */
    object TimeClick : EnterSitSettingViewIntent()

    /**
     * 确认时间选择器
     */
    data class TimePickerConfirm(val hour: String, val minute: String) : EnterSitSettingViewIntent()

    /**
     * 时间选择器消失
     */
    object TimePickerDisappear : EnterSitSettingViewIntent()

}
