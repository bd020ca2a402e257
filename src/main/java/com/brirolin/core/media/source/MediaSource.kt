/*
 * Base for frame producers: subclasses push frames through the protected notify methods, and each
 * frame goes to every observer registered for its kind. The observer sets are copy-on-write, so an
 * add or remove during a dispatch leaves that dispatch on its snapshot. Video frames and extended
 * data go out whatever produceEnabled says; only audio is held back here, by the audio switch.
 */
package com.brirolin.core.media.source

import androidx.core.util.Consumer
import com.brirolin.base.toolkit.address
import com.brirolin.core.media.source.impl.Speed
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Produces a device's frames (live, SD-card playback or cloud) for its observers while production
 * is enabled; audio can be switched off alone.
 */
abstract class MediaSource {

    companion object {
        /**
         * Values that playType() returns; the base class reports live.
         */
        const val PLAY_TYPE_LIVE = 1
        const val PLAY_TYPE_PLAYBACK = 2
        const val PLAY_TYPE_CLOUD = 3
    }

    val instanceIdentity: String = address()

    var deviceId: String = ""

    /**
     * Off at start. Subclasses read it to decide whether to fetch or emit, because the base notify
     * methods do not check it.
     */
    var produceEnabled = false
        private set

    private var audioProduceEnabled = true

    /**
     * Because these are sets, an observer registered twice still receives each frame only once.
     */
    private val videoObservers = CopyOnWriteArraySet<Consumer<MediaFrame>>()
    private val audioObservers = CopyOnWriteArraySet<Consumer<MediaFrame>>()
    private val extendedDataObservers = CopyOnWriteArraySet<Consumer<ExtendedData>>()

    /**
     * Overriders must call super, or produceEnabled and isVideoProduceEnabled stop following the
     * switch.
     */
    open fun enableProduce(enable: Boolean) {
        produceEnabled = enable
    }

    open fun enableAudioProduce(enable: Boolean) {
        audioProduceEnabled = enable
    }

    fun isAudioProduceEnabled(): Boolean = audioProduceEnabled

    /** The video side is what enableProduce switches. */
    fun enableVideoProduce(enable: Boolean) = enableProduce(enable)

    fun isVideoProduceEnabled(): Boolean = produceEnabled

    open fun playType(): Int = PLAY_TYPE_LIVE

    open fun currentSpeed(): Speed = Speed.x1

    fun observeVideoFrame(observer: Consumer<MediaFrame>) {
        videoObservers.add(observer)
    }

    fun unObserveVideoFrame(observer: Consumer<MediaFrame>) {
        videoObservers.remove(observer)
    }

    fun observeAudioFrame(observer: Consumer<MediaFrame>) {
        audioObservers.add(observer)
    }

    fun unObserveAudioFrame(observer: Consumer<MediaFrame>) {
        audioObservers.remove(observer)
    }

    fun observeExtendedData(observer: Consumer<ExtendedData>) {
        extendedDataObservers.add(observer)
    }

    fun unObserveExtendedData(observer: Consumer<ExtendedData>) {
        extendedDataObservers.remove(observer)
    }

    protected fun notifyVideoFrame(frame: MediaFrame) {
        videoObservers.forEach { it.accept(frame) }
    }

    /** Audio frames are dropped while audio production is off. */
    protected fun notifyAudioFrame(frame: MediaFrame) {
        if (!audioProduceEnabled) return
        audioObservers.forEach { it.accept(frame) }
    }

    protected fun notifyExtendedData(data: ExtendedData) {
        extendedDataObservers.forEach { it.accept(data) }
    }
}
