/*
 * Holds the details screen's editable state: a time string, a feed amount with its upper limit
 * (both default to 1), repeat entries, open-picker flags and a loading flag.
 */
package com.ixdevex.icam.feat.device_feed.timingtask.details

import com.ixdevex.icam.data.device_feed.model.DateItem

data class FeedTimingTaskDetailsUiState(
    val time: String = "00:00:00",
    val isTimePickerShowing: Boolean = false,
    val amount: Int = 1,
    val isFeedAmountPickerShowing: Boolean = false,
    val maxFeedAmount: Int = 1,
    val repeatList: List<DateItem> = emptyList(),
    val isLoading: Boolean = false
)
