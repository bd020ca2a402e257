/*
 * SD card states the screen can show; only Succeed carries total and free sizes, both defaulting
 * to zero.
 */
package com.ixdevex.icam.feat.devicerecording.manage

sealed class SDInfoUiState {
    class Succeed(
        val total: Float = 0F,
        val free: Float = 0F,
    ) : SDInfoUiState()

    object NoCard : SDInfoUiState()

    object Formating : SDInfoUiState()

    object Failure : SDInfoUiState()

    object ERROR : SDInfoUiState()
}
