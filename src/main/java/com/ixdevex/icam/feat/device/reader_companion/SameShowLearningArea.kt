/*
 * Treats two UI states as equal when their showLearningArea values match, ignoring the other
 * fields.
 */
package com.ixdevex.icam.feat.device.reader_companion

internal val sameShowLearningArea =
    { old: AiReaderCompanionUiState, new: AiReaderCompanionUiState ->
        old.showLearningArea == new.showLearningArea
    }
