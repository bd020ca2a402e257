package com.ixdevex.icam.core.common.initializer

import android.content.Context
import com.rousetime.android_startup.AndroidStartup
import com.tencent.mmkv.MMKV

/**
 * Startup task that opens MMKV (the store behind MMKVWrapper); the other startup tasks name it as
 * their dependency.
 */
open class MMKVInitializer : AndroidStartup<String>() {
    override fun create(context: Context): String? = MMKV.initialize(context)

    override fun callCreateOnMainThread() = true

    override fun waitOnMainThread() = true
}
