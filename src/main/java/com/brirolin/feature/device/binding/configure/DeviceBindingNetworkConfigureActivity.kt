package com.brirolin.feature.device.binding.configure

import android.os.Bundle
import android.widget.TextView
import com.brirolin.base.toolkit.clear
import com.brirolin.base.toolkit.mainHandler
import com.brirolin.module.base.ui.architecture.LifecycleComponentsActivity

/**
 * A configure step of the binding flow: shows a countdown while configure() runs and calls
 * onConfigureTimeout() when it runs out, unless the subclass cancelled it first.
 */
abstract class DeviceBindingNetworkConfigureActivity : LifecycleComponentsActivity() {
    private val countdownHandler = mainHandler()
    private var timeLeft = CONFIGURE_TIMEOUT
    private lateinit var countdownText: TextView

    var isTimeout = false
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        countdownText = TextView(this)
        setContentView(countdownText)
        supportActionBar?.hide()
        countDown()
        configure()
    }

    private fun countDown() {
        if (timeLeft <= 0) {
            isTimeout = true
            onConfigureTimeout()
            return
        }
        countdownText.text = "Configuring the device ($timeLeft)"
        timeLeft -= 1
        countdownHandler.postDelayed({ countDown() }, 1000L)
    }

    fun cancelCountdown() {
        countdownHandler.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        countdownHandler.clear()
    }

    abstract fun configure()

    abstract fun onConfigureTimeout()

    private companion object {
        private const val CONFIGURE_TIMEOUT = 120
    }
}
