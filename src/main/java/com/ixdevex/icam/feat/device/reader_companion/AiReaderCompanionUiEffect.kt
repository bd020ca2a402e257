package com.ixdevex.icam.feat.device.reader_companion

/** One-shot UI events, such as toasts. */
sealed class AiReaderCompanionUiEffect {
    /**
     * The message is a ready String, not a resource id.
     */
    data class Toast(val message: String) : AiReaderCompanionUiEffect()
}
