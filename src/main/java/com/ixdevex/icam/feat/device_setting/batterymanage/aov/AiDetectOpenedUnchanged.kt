package com.ixdevex.icam.feat.device_setting.batterymanage.aov

/**
 * @className AiDetectOpenedUnchanged
 * @description 比较 old 与 new 是否相同
 */
private object AiDetectOpenedUnchanged :
    (AovBatterManageUiState, AovBatterManageUiState) -> Boolean {
    /**
     * Only aiDetectOpened decides equality here; every other field is ignored.
     */
    override fun invoke(old: AovBatterManageUiState, new: AovBatterManageUiState): Boolean {
        return old.aiDetectOpened == new.aiDetectOpened
    }
}
