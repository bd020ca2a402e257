/*
 * Result of push initialization, delivered to the status listener.
 */
package com.tg.push.initialization

data class PushingConfiguration(val success: Boolean, val message: String? = null, val channel: String? = null, val id: String? = null)
