/*
 * Treats two UI states as equal when their lastLearnTime values match, ignoring the other fields.
 */
package com.ixdevex.icam.feat.device.reader_companion

internal val sameLastLearnTime =
    { old: AiReaderCompanionUiState, new: AiReaderCompanionUiState ->
        old.lastLearnTime == new.lastLearnTime
    }
