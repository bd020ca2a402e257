/*
 * Treats two UI states as equal when their lastCallTime values match, ignoring the other fields.
 */
package com.ixdevex.icam.feat.device.reader_companion

internal val sameLastCallTime =
    { old: AiReaderCompanionUiState, new: AiReaderCompanionUiState ->
        old.lastCallTime == new.lastCallTime
    }
