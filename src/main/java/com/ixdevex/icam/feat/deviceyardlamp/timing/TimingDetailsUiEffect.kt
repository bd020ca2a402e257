/*
 * One-off effects for the timing details screen: show a toast message or finish.
 */
package com.ixdevex.icam.feat.deviceyardlamp.timing

sealed class TimingDetailsUiEffect {

    class Toast(val msg: String) : TimingDetailsUiEffect()

    object Finish : TimingDetailsUiEffect()
}
