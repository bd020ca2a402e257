/*
 * Pipeline stage: subclasses take PCM in emit and pass results to output, which reaches consumer
 * when set.
 */
package com.brirolin.core.device.talk

import androidx.core.util.Consumer

abstract class Transform {

    var consumer: Consumer<ByteArray>? = null

    abstract fun emit(pcmData: ByteArray)

    fun output(pcmDataInput: ByteArray) {
        consumer?.accept(pcmDataInput)
    }
}
