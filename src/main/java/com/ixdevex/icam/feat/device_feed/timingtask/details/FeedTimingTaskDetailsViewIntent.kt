/*
 * Intents the timing-task details screen sends to its view model: title button, time and amount
 * picker open, confirm and dismiss events, and repeat-day toggles.
 */
package com.ixdevex.icam.feat.device_feed.timingtask.details

sealed class FeedTimingTaskDetailsViewIntent {
    object TitleRightButtonClick : FeedTimingTaskDetailsViewIntent()
    object TimeClick : FeedTimingTaskDetailsViewIntent()
    /**
     * Both parts are strings and are joined as given, so any zero padding must come from the
     * sender.
     */
    data class TimePickerConfirm(val hour: String, val minute: String) :
        FeedTimingTaskDetailsViewIntent()

    object TimePickerDisappear : FeedTimingTaskDetailsViewIntent()
    object FeedAmountClick : FeedTimingTaskDetailsViewIntent()
    data class FeedAmountPickerAffirm(val amount: Int) : FeedTimingTaskDetailsViewIntent()
    object FeedAmountPickerDisappear : FeedTimingTaskDetailsViewIntent()
    /**
     * Index into the state's repeat list whose repeat flag is to be toggled.
     */
    data class DateItemClick(val position: Int) : FeedTimingTaskDetailsViewIntent()
}
