/*
 * Receives media-capture log lines by level (debug, error, info, warning), each with a tag.
 */
package com.brirolin.ai.iot.core.media.capture.logging

/** Where media-capture log lines go. */
interface Logging {
    fun d(tag: String, message: String)
    fun e(tag: String, message: String)
    fun i(tag: String, message: String)
    fun w(tag: String, message: String)
}
