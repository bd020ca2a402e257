/*
 * Short-lived screen shown while a device's details are fetched for a call. onCreate reads the
 * uuid, trigger moment and tumble flag put in by VideoChatRequestDistribution.launch, and shows
 * either the ringing or the answered bottom layout. It then observes the view model's device,
 * startRetry and reachMaxRetry before calling query(). When a device arrives, launchVideoChat
 * resolves the target class through the registered rules, forwards the extras plus the device
 * item, and finishes this screen without a transition. Too many retries instead shows a toast and
 * finishes it.
 */
package com.brirolin.feature.video.call.query

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.Window
import android.view.WindowManager
import androidx.annotation.StringRes
import com.base.BaseActivity
import com.magicindicator.buildins.UIUtil
import com.brirolin.base.toolkit.DisplayUtils
import com.brirolin.base.toolkit.StatusBarUtil
import com.brirolin.base.toolkit.gone
import com.brirolin.base.toolkit.visible
import com.brirolin.feature.video.call.dispatch.VideoChatRequestDistribution
import com.brirolin.feature.video.call.dispatch.VideoChatRequestDistribution.PARAM_CALL_TRIGGER_MOMENT
import com.brirolin.feature.video.call.dispatch.VideoChatRequestDistribution.PARAM_DEVICE_ITEM_TUMBLE
import com.brirolin.feature.video.call.dispatch.VideoChatRequestDistribution.PARAM_DEVICE_UUID
import com.brirolin.feature.video.call.dispatch.VideoChatRequestDistribution.PARAM_PUSH_EVENT_BEAN
import com.brirolin.module.device.call.R
import com.brirolin.module.device.call.databinding.BrirolinActivityDeviceCallBinding
import com.tg.appcommon.android.TGLog
import com.tg.appcommon.business.VideoChatContainer
import com.tg.data.bean.DeviceItem

/**
 * 请求呼叫 Activity 拨号
 *
 * 1. 拨号时查询设备的详情
 * 2. 按 [VideoChatRequestDistribution] 的规则解析目标呼叫页面
 * 3. 跳转后 finish 掉
 */
class VideoChatQueryActivity : BaseActivity(), VideoChatContainer {

    companion object {
        @Deprecated("")
        private const val LOG_TAG = "_VideoChat_QueryActivity_"
    }

    /**
     * Stays empty when the intent carries no uuid, and is still handed to the view model.
     */
    private var deviceUuid = ""

    private lateinit var viewModel: VideoChatQueryViewModel
    private lateinit var binding: BrirolinActivityDeviceCallBinding
    /**
     * -1 marks the answered/passive mode, which launch sends when the call was already answered.
     */
    private var triggerMoment = -1L
    private var isTumble = false

    /**
     * Must run before setContentView, because requestWindowFeature is rejected once content is
     * set. onCreate calls it before inflating the layout.
     */
    fun configureWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.addFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or // 保持屏幕亮，防止息屏
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or // 在息屏时显示窗口
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or // 激活屏幕
                    WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD // 在键盘锁前显示
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TGLog.i(LOG_TAG, "[onCreate] $this")
        configureWindow()
        hideActionBar()
        StatusBarUtil.setLightStatusBar(this, false)

        val activityBundleParameter = intent
        deviceUuid = activityBundleParameter?.getStringExtra(PARAM_DEVICE_UUID) ?: ""
        viewModel = VideoChatQueryViewModel(deviceUuid)

        binding = BrirolinActivityDeviceCallBinding.inflate(layoutInflater)
        setContentView(binding.root)

        //适配系统栏,状态栏沉浸
        binding.videoChatRoot.setPadding(0, DisplayUtils.statusBarHeight(this@VideoChatQueryActivity), 0, 0)

        visible(binding.coverPlaceholder)

        // A missing extra also yields -1, so such a screen takes the answered layout.
        triggerMoment = intent?.extras?.getLong(PARAM_CALL_TRIGGER_MOMENT, -1L) ?: -1L

        isTumble = intent.getBooleanExtra(PARAM_DEVICE_ITEM_TUMBLE, false)

        // -1 branch: ringing controls are hidden and the answered layout is shown unless this is a
        // tumble alarm. Otherwise the ringing answer and sound buttons only toast a network error,
        // since no device has arrived yet.
        if (triggerMoment == -1L) {
            // binding passive calling page
            gone(binding.bottomRingingLayout)
            //跌倒报警无需接听，隐藏接听视图
            if (isTumble) {
                gone(binding.bottomAnsweredLayout)
            } else {
                visible(binding.bottomAnsweredLayout)
            }
            gone(binding.coverPlaceholder)
            binding.bottomAnsweredLayoutHangup.setOnClickListener {
                finish()
            }

        } else {
            binding.bottomRingingLayoutHangupBtn.setOnClickListener {
                finish()
            }
            binding.bottomRingingLayoutAnswerBtn.setOnClickListener {
                showAnswerErrorToast(R.string.network_error_and_can_not_answer)
            }
            binding.bottomRingingSelectSoundBtn.setOnClickListener {
                showAnswerErrorToast(R.string.network_error_and_can_not_answer)
            }
        }

        // observe device to navigate the call page.
        viewModel.device.observe(this) {
            // Each emission resolves and starts the call page. Emissions after finishing are
            // ignored by launchVideoChat's guard.
            launchVideoChat(it)
        }

        // observe network check start retry.
        viewModel.startRetry.observe(this) {
            TGLog.i(LOG_TAG, "[onCreate] startRetry ${Looper.getMainLooper() == Looper.myLooper()}")
            // The tips stay visible once shown, since nothing here hides them again.
            visible(binding.networkErrorTips)
        }

        // 呼机 Activity 拨号超过重试阈值
        viewModel.reachMaxRetry.observe(this) {
            // 关闭呼机 Activity, 并 toast 提示
            showAnswerErrorToast(R.string.network_error_and_can_not_answer)
            // Finishing right after posting the toast closes the screen, and the toast's position
            // is computed when the posted block runs.
            finish()
        }

        // Started last, after all three observers are attached.
        viewModel.query()
    }

    private fun showAnswerErrorToast(@StringRes message: Int) {
        // Posted so the container has been measured. A height of 800 puts the toast at 720, while
        // a height of 0 falls back to half the screen height.
        binding.playerViewContainer.post {
            // 在播放区域 90% 高度处显示 toast, 取不到高度时使用屏幕高度的一半
            val toastRelocateMaybeHeight =
                (binding.playerViewContainer.measuredHeight * 0.9).toInt()
            showLongToast(
                message, (if (toastRelocateMaybeHeight > 0) {
                    toastRelocateMaybeHeight
                } else {
                    UIUtil.getScreenHeight(this) / 2
                })
            )
        }
    }

    override fun initView() {

    }

    override fun onDestroy() {
        super.onDestroy()
        TGLog.i(LOG_TAG, "[onDestroy] $this")
        // On a normal finish clear runs twice, once from onPause and once here.
        viewModel.clear()
    }

    override fun onPause() {
        super.onPause()
        TGLog.i(LOG_TAG, "[onPause] $this")
        // Clears early when leaving for good, without waiting for onDestroy.
        if (isFinishing) {
            viewModel.clear()
        }
    }

    override fun onResume() {
        super.onResume()
        TGLog.i(LOG_TAG, "[onResume] $this")
    }

    private fun launchVideoChat(deviceInfo: DeviceItem) {

        // Drops a device result that arrives after hangup or after destroyCallActivity finished
        // this screen.
        if (isFinishing || isDestroyed) {
            TGLog.i(LOG_TAG, "[launchVideoChat] ignore because activity destroy.")
            return
        }

        val callActivityClass =
            VideoChatRequestDistribution.resolveVideoChatDestination(deviceInfo)

        TGLog.i(LOG_TAG, "[launchVideoChat] callActivityClass: $callActivityClass")

        // The push extras are passed through unchanged, or as an empty string if absent.
        val pushEventBean = intent?.getStringExtra(PARAM_PUSH_EVENT_BEAN) ?: ""


        // 新建一个呼叫 Activity
        val activityIntent = Intent()
        activityIntent.setClass(this, callActivityClass)

        activityIntent.putExtra(VideoChatRequestDistribution.PARAM_DEVICE_ITEM, deviceInfo)
        activityIntent.putExtra(VideoChatRequestDistribution.PARAM_DEVICE_ITEM_TUMBLE, isTumble)
        // Forwards the moment as received, including -1, so the call page can tell the answered
        // case apart.
        activityIntent.putExtra(VideoChatRequestDistribution.PARAM_CALL_TRIGGER_MOMENT, triggerMoment)
        activityIntent.putExtra(PARAM_PUSH_EVENT_BEAN, pushEventBean)

        activityIntent.setFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK
                    or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    or Intent.FLAG_ACTIVITY_CLEAR_TOP
        )

        // Started from this activity, then finish removes the query page, so back navigation skips
        // it.
        startActivity(activityIntent)
        // 去掉系统跳转动画
        overridePendingTransition(0, 0)
        finish()

        TGLog.i(LOG_TAG, "[launchVideoChat] launch and finished.")
    }

}
