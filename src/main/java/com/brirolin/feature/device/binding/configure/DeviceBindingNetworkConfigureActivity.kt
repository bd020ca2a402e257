/*
 * Builds its page in code, a title over the countdown text, then starts the countdown and only
 * after that calls configure(), so the first count is on screen before the subclass begins.
 * countDown re-posts itself once a second on the main handler, and when timeLeft reaches zero it
 * sets isTimeout and calls onConfigureTimeout. cancelCountdown and onDestroy both clear that
 * handler.
 */
package com.brirolin.feature.device.binding.configure

import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.brirolin.base.toolkit.clear
import com.brirolin.base.toolkit.mainHandler
import com.brirolin.feature.device.binding.R
import com.brirolin.module.base.ui.architecture.LifecycleComponentsActivity

/**
 * A configure step of the binding flow: shows a countdown while configure() runs and calls
 * onConfigureTimeout() when it runs out, unless the subclass cancelled it first.
 */
abstract class DeviceBindingNetworkConfigureActivity : LifecycleComponentsActivity() {
    private val countdownHandler = mainHandler()
    /**
     * Counts down from 120: the screen shows 120, 119, ... 1, one per second, and the call after
     * showing 1 finds 0, so the timeout fires about 120 seconds after onCreate.
     */
    private var timeLeft = CONFIGURE_TIMEOUT
    private lateinit var countdownText: TextView

    /**
     * Set before onConfigureTimeout runs, so the subclass reads true inside that callback, and
     * only this class can set it.
     */
    var isTimeout = false
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The page's title over the countdown, both centred in the upper part of the page.
        val title = TextView(this)
        title.setText(R.string.app_label_btn_icon_device_list_more_add)
        title.textSize = 20f
        title.setTextColor(0xFF212121.toInt())
        title.gravity = Gravity.CENTER
        countdownText = TextView(this)
        countdownText.textSize = 17f
        countdownText.setTextColor(0xFF212121.toInt())
        countdownText.gravity = Gravity.CENTER
        val page = LinearLayout(this)
        page.orientation = LinearLayout.VERTICAL
        // Converts dp to px by the screen density, so 48 at density 3.0 gives 144 px of top
        // padding.
        page.setPadding(0, (48 * resources.displayMetrics.density).toInt(), 0, 0)
        page.addView(title, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        page.addView(countdownText, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (120 * resources.displayMetrics.density).toInt()))
        setContentView(page)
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
