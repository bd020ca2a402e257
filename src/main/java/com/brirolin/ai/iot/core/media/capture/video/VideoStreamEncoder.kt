package com.brirolin.ai.iot.core.media.capture.video

/** Encodes captured I420 pictures; frames go to the observer. */
interface VideoStreamEncoder {
    fun setVideoEncodeObserver(observer: VideoEncodeObserver)
    fun enqueue(data: ByteArray)
    fun codecType(): CodecType
    fun startEncode(settings: VideoEncodeSettings)
    fun stopEncode()
}
