/*
 * Treats two UI states as equal when their lastLearnDate values match, ignoring the other fields.
 */
package com.ixdevex.icam.feat.device.reader_companion

internal val sameLastLearnDate =
    { old: AiReaderCompanionUiState, new: AiReaderCompanionUiState ->
        old.lastLearnDate == new.lastLearnDate
    }
