/*
 * Immutable banner settings with Java-visible fields; by default it is hidden and every text is
 * empty.
 */
package com.tg.app.activity.device.ui.cameraview

import kotlin.jvm.JvmField

data class CloudServiceBanner(
    @JvmField val show: Boolean = false,
    @JvmField val title: String = "",
    @JvmField val buttonText: String = "",
    @JvmField val buttonLink: String = "",
    @JvmField val bannerImage: String = "",
)
