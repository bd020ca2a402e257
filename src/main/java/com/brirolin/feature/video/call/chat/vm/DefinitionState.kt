/*
 * Definition dialog state for one channel, selecting by index into definitions.
 */
package com.brirolin.feature.video.call.chat.vm

import com.brirolin.feature.video.call.chat.ui.dialog.Definition

data class DefinitionState(
    val isDialogShowing: Boolean,
    val channel: Int,
    val selectPosition: Int,
    val definitions: List<Definition>
) {
    /**
     * An empty list or out-of-range selectPosition throws IndexOutOfBoundsException.
     */
    val selectDefinition: Definition
        get() = definitions[selectPosition]
}
