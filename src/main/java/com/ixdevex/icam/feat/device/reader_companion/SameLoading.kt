/*
 * Equality check on two UI states comparing only isLoading, with every other field ignored.
 */
package com.ixdevex.icam.feat.device.reader_companion

internal object SameLoading : (AiReaderCompanionUiState, AiReaderCompanionUiState) -> Boolean {
    override fun invoke(
        old: AiReaderCompanionUiState,
        new: AiReaderCompanionUiState,
    ): Boolean = old.isLoading == new.isLoading
}
