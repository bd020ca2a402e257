/*
 * Sealed set of events the timing-tasks screen sends to its handler: item taps and switch toggles
 * by list position, resume with a uuid, and button clicks.
 */
package com.ixdevex.icam.feat.deviceyardlamp.timing

sealed class TimingTasksViewIntent {
    class OnItemClick(val position: Int): TimingTasksViewIntent()
    class OnItemSwitchClicked(val position: Int, val isOpened: Boolean): TimingTasksViewIntent()
    class OnResume(val uuid: String): TimingTasksViewIntent()
    object OnBottomBtnClicked: TimingTasksViewIntent()
    object OnTitleBarRightClick: TimingTasksViewIntent()
    object OnTitleBarLeftClick: TimingTasksViewIntent()
}
