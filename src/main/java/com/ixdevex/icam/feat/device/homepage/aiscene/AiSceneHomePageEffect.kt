/*
 * Sealed set of page effects whose only case carries toast text.
 */
package com.ixdevex.icam.feat.device.homepage.aiscene

sealed class AiSceneHomePageEffect {
    data class Toast(val msg: String) : AiSceneHomePageEffect()
}
