/*
 * Immutable event message that wraps a single Android Intent as its payload.
 */
package com.tg.appcommon.event

import android.content.Intent

data class MessagePushEvent(val intent: Intent)
