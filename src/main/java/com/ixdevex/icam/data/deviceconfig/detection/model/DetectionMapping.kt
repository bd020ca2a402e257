package com.ixdevex.icam.data.deviceconfig.detection.model

import com.ixdevex.icam.core.common.util.toInt

// aiMask says which detections the device supports, aiFlags which are on; one bit each, in the
// order of DetectConfig: humanoid (bit 0), body trace, face detection, face recognition, posture.

private fun Int.bit(index: Int) = (this shr index) and 1 == 1

internal fun NetworkDetectionConfig.toExternal() = DetectConfig(
    humanoidDetectSupport = aiMask.bit(0),
    humanoidDetectOpened = aiFlags.bit(0),
    bodyTraceSupport = aiMask.bit(1),
    bodyTraceOpened = aiFlags.bit(1),
    faceDetSupport = aiMask.bit(2),
    faceDetOpened = aiFlags.bit(2),
    faceRecognizeSupport = aiMask.bit(3),
    faceRecognizeOpened = aiFlags.bit(3),
    postureSupport = aiMask.bit(4),
    postureOpened = aiFlags.bit(4),
)

internal fun DetectConfig.toNetwork() = NetworkDetectionConfig(
    aiMask = humanoidDetectSupport.toInt() or (bodyTraceSupport.toInt() shl 1) or
        (faceDetSupport.toInt() shl 2) or (faceRecognizeSupport.toInt() shl 3) or (postureSupport.toInt() shl 4),
    aiFlags = humanoidDetectOpened.toInt() or (bodyTraceOpened.toInt() shl 1) or
        (faceDetOpened.toInt() shl 2) or (faceRecognizeOpened.toInt() shl 3) or (postureOpened.toInt() shl 4),
)

internal fun NetworkPirConfig.toExternal() = PirConfig(sens = PirSensitivity.of(sens))

internal fun PirConfig.toNetwork() = NetworkPirConfig(sens = sens.getValue())
