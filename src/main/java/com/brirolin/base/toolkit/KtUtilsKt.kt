/*
 * Thread and handler helpers, a clock shortcut, and Gson parsing that returns null on failure.
 */
package com.brirolin.base.toolkit

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson

/**
 * Each call creates a new Handler, so clear() only removes work posted to that same instance.
 */
fun mainHandler() = Handler(Looper.getMainLooper())
fun Handler.clear() {
    // A null token removes every pending callback and message.
    this.removeCallbacksAndMessages(null)
}

fun background(block: () -> Unit) {
    TGThreadPool.execute { block() }
}

fun ui(block: () -> Unit) {
    TGThreadPool.executeOnUiThread { block() }
}

fun ui(block: () -> Unit, delayTime: Long = 0) {
    TGThreadPool.executeOnUiThreadDelayed({ block() }, delayTime)
}

fun now() = System.currentTimeMillis()

/**
 * 解析失败时返回null
 */
fun <T> Gson.parse(data: String, clazz: Class<T>): T? = try {
    // Any Throwable, including malformed JSON, is caught and turned into null.
    fromJson(data, clazz)
} catch (throwable: Throwable) {
    null
}
