/*
 * Equality check on two UI states comparing only webUrl, ignoring every other field.
 */
package com.ixdevex.icam.feat.device.reader_companion

internal object SameWebUrl : (AiReaderCompanionUiState, AiReaderCompanionUiState) -> Boolean {
    override fun invoke(
        old: AiReaderCompanionUiState,
        new: AiReaderCompanionUiState,
    ): Boolean = old.webUrl == new.webUrl
}
