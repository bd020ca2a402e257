/*
 * Closed set of user actions from the view; neither carries data.
 */
package com.ixdevex.icam.feat.device_setting.main

sealed class DeviceSettingViewIntent{
    object DeviceInfoClick: DeviceSettingViewIntent()
    object BottomMenuClick: DeviceSettingViewIntent()
}
