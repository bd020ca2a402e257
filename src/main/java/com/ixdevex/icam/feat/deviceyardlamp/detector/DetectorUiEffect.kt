/*
 * Effects DetectorActivity collects; Toast carries the message text it shows.
 */
package com.ixdevex.icam.feat.deviceyardlamp.detector

sealed class DetectorUiEffect {
    class Toast(val msg: String) : DetectorUiEffect()
}
