package com.ixdevex.icam.feat.device.reader_companion

import kotlin.jvm.internal.Ref

// Redraws the previously and newly selected week tabs and scrolls to the new one.
internal suspend fun AiReaderCompanionActivity.updateWeekTabs(
    state: AiReaderCompanionUiState,
    previousWeekPosition: Ref.IntRef,
) {
    // Read before the overwrite so the old tab loses its selected background.
    val lastPos = previousWeekPosition.element
    viewBinding.weekTabs.adapter?.notifyItemChanged(lastPos)
    viewBinding.weekTabs.adapter?.notifyItemChanged(state.currentWeekPosition)
    // The next call rebinds this tab as the old one.
    previousWeekPosition.element = state.currentWeekPosition
    viewBinding.weekTabs.scrollToPosition(state.currentWeekPosition)
}
