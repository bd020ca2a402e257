package com.ixdevex.icam.feat.device_setting.batterymanage

/**
 * 判断新旧 UI 状态的 `workModePlanVisible` 是否未变。
 */
internal object WorkModePlanVisibleComparison :
    Function2<BatterManageUiState, BatterManageUiState, Boolean> {
    /**
     * Returns true when workModePlanVisible is equal in both states and ignores every other field;
     * for example, old true and new false gives false.
     */
    override fun invoke(
        old: BatterManageUiState,
        new: BatterManageUiState
    ): Boolean = old.workModePlanVisible == new.workModePlanVisible
}
