/*
 * Immutable screen state for the sit and long-sit reminder settings. Every field has a default, so
 * the no-argument constructor gives both switches off, no data bean, not loading, the time at 0:00
 * and the picker hidden.
 */
package com.ixdevex.icam.feat.device_setting.reader_companion.enter_sit

import com.tg.data.http.entity.NotifyDataBean

data class EnterSitSettingUiState(
    /**
     * 坐起功能开关
     */
    val enterSitSwitchOpened: Boolean = false,
    /**
     * 起立久坐功能开关
     */
    val longSitSwitchOpened: Boolean = false,
    val notifyDataBean: NotifyDataBean? = null,
    val isLoading: Boolean = false,

    val hour: Int = 0,
    val minute: Int = 0,
    val isPickerShowing: Boolean = false,

)
