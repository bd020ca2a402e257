package com.ixdevex.icam.feat.devicerecording.setting

import com.ixdevex.icam.data.devicerecording.configold.model.RecordVideoTimeMode

/**
 * 视频录制设置界面的聚合 UI 状态。
 *
 * 该 Contract 负责承载设置界面所需的展示层数据：
 * - 当前录像类别及类别菜单数据；
 * - 类别对应的时间模式/时间配置；
 * - 录像清晰度配置与选择；
 * - 加载状态等 UI 反馈字段。
 *
 * @property recordType 当前录像类别，{@code -1} 表示未初始化。
 * @property recordTypeList 录像类别菜单数据。
 * @property isTypeDialogShowing 类别菜单展示状态。
 * @property timeMode 当前时间模式。
 * @property maxTime 已选中的最大录像时长；{@code -1} 表示未初始化。
 * @property timeConfig 当前录像类型下展示的时长列表。
 * @property definitionList 录像清晰度名称列表。
 * @property definitionIndex 当前选中的录像清晰度索引；{@code -1} 表示未选择。
 * @property isLoading 设置加载中标记。
 */
data class VideoRecordSettingUiState(
    val recordType: Int = -1,
    val recordTypeList: List<Triple<Int, String, String>> = emptyList(),
    val isTypeDialogShowing: Boolean = false,
    val timeMode: RecordVideoTimeMode = RecordVideoTimeMode.NONSUPPORT,
    val maxTime: Int = -1,
    val timeConfig: List<Pair<Int, String>> = emptyList(),
    val definitionList: List<String> = emptyList(),
    val definitionIndex: Int = -1,
    val isLoading: Boolean = false
)
