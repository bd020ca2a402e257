package com.brirolin.core.media.source

import com.tg.data.http.entity.AVFrames

/**
 * One audio or video frame a MediaSource produces.
 */
class MediaFrame(val data: AVFrames)
