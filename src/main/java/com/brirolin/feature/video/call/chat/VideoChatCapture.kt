package com.brirolin.feature.video.call.chat

import com.brirolin.ai.iot.core.media.capture.video.VideoCaptureConfigure
import com.brirolin.core.media.captor.MediaCaptor

/**
 * Starts or stops the phone's camera and microphone for a call, only when they are not already in
 * that state.
 */
fun startCaptureVideoIfNeed(captor: MediaCaptor, configure: VideoCaptureConfigure) {
    if (!captor.videoCapturing) {
        captor.startCaptureVideo(configure)
    }
}

fun stopCaptureVideoIfNeed(captor: MediaCaptor) {
    if (captor.videoCapturing) {
        captor.stopCaptureVideo()
    }
}

fun startCaptureAudioIfNeed(captor: MediaCaptor) {
    if (!captor.audioCapturing) {
        captor.startCaptureAudio()
    }
}

fun stopCaptureAudioIfNeed(captor: MediaCaptor) {
    if (captor.audioCapturing) {
        captor.stopCaptureAudio()
    }
}
