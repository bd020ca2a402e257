/*
 * Whole-screen state holding the task rows plus maintenance and loading flags.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage.worktask

data class WorkTasksUiState(
    val isMaintained: Boolean = false,
    val taskList: List<WorkTaskUiState> = mutableListOf(),
    val isLoading: Boolean = false,
)
