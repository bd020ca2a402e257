/*
 * Runs a timed device search screen. onCreate sets up the list and buttons, then startSearching
 * arms a 90-second timeout, calls the overridable search() and starts a once-per-second countdown
 * in the header. Subclasses feed results into refresh(), which shows a non-empty list and cancels
 * both timers. Picking a row finishes the screen with the device identity in the result Intent.
 * The not-found button and the timeout both lead to onSearchTimeout.
 */
package com.brirolin.feature.device.binding.search

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Window
import androidx.annotation.CallSuper
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brirolin.base.toolkit.clear
import com.brirolin.base.toolkit.finishOk
import com.brirolin.base.toolkit.onClicked
import com.brirolin.base.toolkit.StatusNavUtils
import com.brirolin.base.toolkit.Tips
import com.brirolin.base.toolkit.visible
import com.brirolin.feature.device.binding.R
import com.brirolin.feature.device.binding.databinding.ActivityBindingDeviceSearchBinding
import com.brirolin.module.base.ui.architecture.LifecycleComponentsActivity

open class DeviceBindingSearchActivity : LifecycleComponentsActivity() {

    companion object {
        @Deprecated("WIP")
        private const val TAG = "_DeviceBinding_DeviceBindingSearchActivity_"

        /**
         * 等待障碍 1s
         */
        @Deprecated("WIP")
        private const val ONE_SECOND = 1000L

        /**
         * 等待超时 1分30s
         */
        @Deprecated("WIP")
        private const val SEARCH_DEVICE_TIMEOUT = (60 + 30)
    }

    private lateinit var binding: ActivityBindingDeviceSearchBinding
    private lateinit var listAdapter: DeviceSearchAdapter

    /**
     * Both handlers post to the main looper, so countdown and timeout callbacks run on the UI
     * thread and may touch views.
     */
    private val timeoutHandler = Handler(Looper.getMainLooper())
    private val countDownHandler = Handler(Looper.getMainLooper())

    private var timeLeft = SEARCH_DEVICE_TIMEOUT

    /**
     * 倒计时最后的方案
     */
    private fun countDown() {
        // The decrement comes before the check, so the first text after a start reads 89 and the
        // last numbered one reads 1. At 0 the header falls back to the plain message and the
        // countdown stops.
        timeLeft -= 1
        if (timeLeft > 0) {
            binding.searchText.text = "正在搜索设备(${timeLeft})"
            countDownHandler.postDelayed({ countDown() }, ONE_SECOND)
        } else {
            binding.searchText.text = "正在搜索设备..."
            countDownHandler.clear()
        }
    }

    /**
     * 开启搜索
     */
    private fun startSearching() {
        // Resetting timeLeft and clearing both handlers first lets a later start begin a fresh
        // 90-second cycle instead of stacking timers.
        timeLeft = SEARCH_DEVICE_TIMEOUT
        // 开始计时
        timeoutHandler.clear()
        countDownHandler.clear()
        // 90 * 1000 ms = 90000 ms, the same length as the countdown.
        timeoutHandler.postDelayed({ onSearchTimeout() }, SEARCH_DEVICE_TIMEOUT * ONE_SECOND)
        // 搜索设备
        search()
        // 倒计时提示
        countDown()
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusNavUtils.setStatusBarColor(
            this,
            ContextCompat.getColor(this, R.color.basic_neutral_variant_color_02)
        )
        // This must come before setContentView, because the platform rejects window features
        // requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = ActivityBindingDeviceSearchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()

        listAdapter = DeviceSearchAdapter(createOnSelectedListener())
        binding.list.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.list.adapter = listAdapter

        // Back leaves the search without a device (the chain ends)
        binding.back.onClicked { finish() }

        // 点击没搜到时按超时处理
        val deviceNotFound = binding.deviceNotFound
        deviceNotFound.onClicked {
            onSearchTimeout()
        }

        startSearching()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing pending posts here keeps countDown from writing to the views of a destroyed
        // screen.
        timeoutHandler.clear()
        countDownHandler.clear()
    }

    /**
     * 处理超时的提示
     */
    @CallSuper
    open fun onSearchTimeout() {
        Tips.show("超时处理")
    }

    /**
     * 是否显示没搜到更多操作
     */
    open fun shouldShowDeviceNotFound(): Boolean {
        return true
    }

    @CallSuper
    open fun search() {
    }

    @SuppressLint("NotifyDataSetChanged")
    fun refresh(result: List<SearchedDevice>) {
        // An empty result only clears the list and leaves both timers running, so the timeout can
        // still fire.
        if (result.isNotEmpty()) {
            binding.list.visible()
            timeoutHandler.clear()
            binding.searchText.text = "正在搜索设备..."
            countDownHandler.clear()
        }
        listAdapter.refresh(result)
    }

    /**
     * 内部的选择监听
     */
    private fun createOnSelectedListener(): OnSearchedDeviceSelected {
        return object : OnSearchedDeviceSelected {
            override fun onSelected(device: SearchedDevice) {
                // Callers read the chosen device under the key param_searched_device_identity.
                finishOk(
                    Intent().apply {
                        putExtra(
                            "param_searched_device_identity",
                            device.identity
                        )
                    }
                )
            }
        }
    }

}
