/*
 * Holds one-shot effects; Completed makes the screen return its result and close.
 */
package com.ixdevex.icam.feat.device_setting.detection

sealed class SignalDetectionUiEffect {

    object Completed : SignalDetectionUiEffect()
}
