package com.ixdevex.icam.feat.devicerecording.setting

/**
 * 定义视频录像设置页面支持的 MVI 意图。
 */
sealed class VideoRecordSettingViewIntent {
    /** 用户点击类别列表项，参数为所选项索引。 */
    data class OnTypeItemClick(
        val position: Int
    ) : VideoRecordSettingViewIntent()

    /** 用户点击顶部类别按钮，用于切换菜单显示。 */
    object OnTypeMenuClick : VideoRecordSettingViewIntent()

    /** 类别菜单消失后触发。 */
    object OnTypeMenuDisappear : VideoRecordSettingViewIntent()

    /** 时间列表选中某一条配置。 */
    data class OnTimeItemClick(
        val position: Int
    ) : VideoRecordSettingViewIntent()

    /** 滑动时间滑杆，value 为滑杆当前值。 */
    data class OnTimeRangeTouch(
        val value: Int
    ) : VideoRecordSettingViewIntent()

    /** 时间滑杆滑动结束。 */
    object OnTimeRangeStop : VideoRecordSettingViewIntent()

    /** 录像清晰度列表选中某一条索引。 */
    data class OnDefinitionItemClick(
        val position: Int
    ) : VideoRecordSettingViewIntent()
}
