package com.brirolin.ai.iot.core.media.capture.audio

/** One step of the audio chain: takes a captured frame and gives the frame to pass on. */
interface AudioProcessor {
    fun process(frame: RawAudioFrame): RawAudioFrame
}
