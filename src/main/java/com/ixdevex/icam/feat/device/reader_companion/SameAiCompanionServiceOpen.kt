/*
 * Treats two UI states as equal when their aiCompanionServiceOpen values match, whatever the other
 * fields hold.
 */
package com.ixdevex.icam.feat.device.reader_companion

internal val sameAiCompanionServiceOpen =
    { old: AiReaderCompanionUiState, new: AiReaderCompanionUiState ->
        old.aiCompanionServiceOpen == new.aiCompanionServiceOpen
    }
