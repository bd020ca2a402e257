/*
 * Lists the user actions the work-task list screen emits. Row actions carry a list position, and
 * the details screen's edited config comes back through DetailsResult.
 */
package com.ixdevex.icam.feat.device_setting.batterymanage.worktask

import com.ixdevex.icam.data.deviceconfig.work.model.WorkModeConfig

sealed class WorkTasksViewIntent {
    object TitleRightButtonClick : WorkTasksViewIntent()
    object TitleLeftButtonClick : WorkTasksViewIntent()
    data class TaskItemClick(val position: Int) : WorkTasksViewIntent()
    /**
     * Position indexes the task row; isSwitched carries the switch's new state.
     */
    data class TaskItemSwitchChanged(val position: Int, val isSwitched: Boolean) :
        WorkTasksViewIntent()

    object BottomButtonClick : WorkTasksViewIntent()
    object OnBackground : WorkTasksViewIntent()

    data class DetailsResult(val workModeConfig: WorkModeConfig):WorkTasksViewIntent()
}
