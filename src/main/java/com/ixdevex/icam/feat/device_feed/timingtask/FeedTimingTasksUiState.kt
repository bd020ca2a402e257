/*
 * Screen state for the timing-task list, with the tasks plus fetched, maintained and loading
 * flags.
 */
package com.ixdevex.icam.feat.device_feed.timingtask

data class FeedTimingTasksUiState(
    val isFetched: Boolean = false,
    val tasks: List<FeedTimingTaskItem> = emptyList(),
    val isMaintained: Boolean = false,
    val isLoading: Boolean = false,
)
