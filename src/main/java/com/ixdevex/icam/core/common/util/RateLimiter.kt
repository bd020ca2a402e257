/*
 * Runs a block at most once per duration milliseconds for each tag, remembering each tag's last
 * run time in memory.
 */
package com.ixdevex.icam.core.common.util

class RateLimiter {
    private val timestamps = mutableMapOf<String, Long>()

    fun limit(tag: String, duration: Int, execute: () -> Unit) {
        timestamps[tag]?.let {
            val now = System.currentTimeMillis()
            // The time is stored only when the block runs, so skipped calls don't extend the wait.
            if (now - it >= duration) {
                execute()
                timestamps[tag] = now
            }
        } ?: run {
            execute()
            timestamps[tag] = System.currentTimeMillis()
        }
    }
}
