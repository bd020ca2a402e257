/*
 * Treats two UI states as equal when their cover values match, ignoring the other fields.
 */
package com.ixdevex.icam.feat.device.reader_companion

internal val sameCover =
    { old: AiReaderCompanionUiState, new: AiReaderCompanionUiState ->
        old.cover == new.cover
    }
