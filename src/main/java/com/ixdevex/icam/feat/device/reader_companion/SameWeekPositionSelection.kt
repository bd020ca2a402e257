/*
 * Treats two UI states as equal when their currentWeekPosition values match, ignoring the other
 * fields.
 */
package com.ixdevex.icam.feat.device.reader_companion

internal val sameWeekPositionSelection =
    { old: AiReaderCompanionUiState, new: AiReaderCompanionUiState ->
        old.currentWeekPosition == new.currentWeekPosition
    }
