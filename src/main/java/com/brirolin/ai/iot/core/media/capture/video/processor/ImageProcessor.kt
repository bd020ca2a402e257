package com.brirolin.ai.iot.core.media.capture.video.processor

import com.brirolin.ai.iot.core.media.capture.video.CapturedImage

/** One step of the picture chain: takes a captured picture and gives the picture to pass on. */
interface ImageProcessor {
    fun process(image: CapturedImage): CapturedImage
}
