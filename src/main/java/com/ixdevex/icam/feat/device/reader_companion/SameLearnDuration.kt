/*
 * Treats two UI states as equal when their learnDuration values match, ignoring the other fields.
 */
package com.ixdevex.icam.feat.device.reader_companion

internal val sameLearnDuration =
    { old: AiReaderCompanionUiState, new: AiReaderCompanionUiState ->
        old.learnDuration == new.learnDuration
    }
