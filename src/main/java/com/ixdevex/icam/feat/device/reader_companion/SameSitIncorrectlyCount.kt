/*
 * Treats two UI states as equal when their sitIncorrectlyCount values match, ignoring the other
 * fields.
 */
package com.ixdevex.icam.feat.device.reader_companion

internal val sameSitIncorrectlyCount =
    { old: AiReaderCompanionUiState, new: AiReaderCompanionUiState ->
        old.sitIncorrectlyCount == new.sitIncorrectlyCount
    }
