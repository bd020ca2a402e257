package com.brirolin.core.trouble.shooting.logging

/**
 * Whether log uploads are held to one per interval (the host SDK may turn it off).
 */
object UploadFrequentlyControl {

    @JvmStatic
    var ENABLE: Boolean = true
}
