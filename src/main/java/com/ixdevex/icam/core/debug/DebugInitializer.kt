/*
 * Startup task that calls Flipper.init off the main thread, without making the main thread wait,
 * after the task named MMKVInitializer has run; its result is its own class name.
 */
package com.ixdevex.icam.core.debug

import android.content.Context
import com.ixdevex.icam.core.debug.flipper.Flipper
import com.rousetime.android_startup.AndroidStartup

class DebugInitializer : AndroidStartup<String>() {
    override fun create(context: Context): String? {
        Flipper.init(context)
        return javaClass.name
    }

    override fun callCreateOnMainThread(): Boolean {
        return false
    }

    override fun waitOnMainThread(): Boolean {
        return false
    }

    override fun dependenciesByName(): List<String> {
        return listOf("com.ixdevex.icam.core.common.initializer.MMKVInitializer")
    }
}
