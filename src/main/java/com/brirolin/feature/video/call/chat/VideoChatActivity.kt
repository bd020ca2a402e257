/*
 * Hosts a full-screen video call for one device, built from intent extras for the device, a tumble
 * flag, a trigger time and a push payload. onCreate sets up the window, creates a
 * VideoChatComposeViewModel, then builds the UI component through the overridable
 * createViewDelete, which reads that view model from the field. A local receiver for
 * INTENT_ACTION_RING is registered in onCreate and removed in onDestroy, and the shared
 * AudioDecoder sync flag stays off for the same span.
 */
package com.brirolin.feature.video.call.chat

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.KeyEvent
import android.view.Window
import android.view.WindowManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.brirolin.base.toolkit.StatusBarUtil
import com.brirolin.feature.video.call.chat.ui.VideoChatComposeUiComponent
import com.brirolin.feature.video.call.chat.vm.VideoChatComposeViewModel
import com.brirolin.feature.video.call.query.VideoChatQueryActivity
import com.brirolin.module.base.ui.architecture.LifecycleComponentsActivity
import com.brirolin.module.device.call.databinding.BrirolinActivityDeviceCallBinding
import com.tg.appcommon.android.TGLog
import com.tg.appcommon.business.VideoChatContainer
import com.tg.data.bean.DeviceItem
import com.tg.data.media.AudioDecoder

open class VideoChatActivity : LifecycleComponentsActivity(), VideoChatContainer {

    private lateinit var binding: BrirolinActivityDeviceCallBinding

    lateinit var videoChatComposeViewModel: VideoChatComposeViewModel

    private lateinit var uiComponent: VideoChatComposeUiComponent

    /**
     * Read from PARAM_DEVICE_ITEM_TUMBLE in onCreate, false when absent, and handed to both the
     * view model and the UI component.
     */
    private var tumble = false

    /**
     * Must run before setContentView, because requestWindowFeature is only accepted before content
     * is added, so onCreate calls it ahead of inflating the binding.
     */
    fun configureWindow() {
        // 1. 去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // 2. 锁屏时显示并点亮屏幕
        // 3. 保持屏幕常亮
        window.addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        or WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        TGLog.i(TAG, "[onCreate] $this")

        //configure window
        configureWindow()
        (supportActionBar)?.hide()

        StatusBarUtil.setLightStatusBar(this, false)

        // Global switch on AudioDecoder that stays off while this screen exists; onDestroy sets it
        // back to true.
        AudioDecoder.ENABLE_MEDIA_SYNC_BY_ASSISTANT = false

        // binding
        val activity = this
        binding = BrirolinActivityDeviceCallBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // device
        val device = intent.getParcelableExtra<DeviceItem>("PARAM_DEVICE_ITEM")
                ?: throw IllegalStateException("device is null !")


        tumble = intent.getBooleanExtra("PARAM_DEVICE_ITEM_TUMBLE", false)

        // requestMoment
        val requestMoment =
                intent.getLongExtra(
                        "PARAM_CALL_TRIGGER_MOMENT",
                        System.currentTimeMillis() / 1000L
                )

        // viewModel
        val viewModel = VideoChatComposeViewModel(device, requestMoment ,tumble )
        // The trigger moment falls back to the current time in whole seconds when
        // PARAM_CALL_TRIGGER_MOMENT is absent, e.g. 12_345 ms gives 12.
        bindViewModel(viewModel)
        // Must be set before createViewDelete runs, since its default reads this lateinit field
        // and would otherwise throw UninitializedPropertyAccessException.
        videoChatComposeViewModel = viewModel


        // extraMap
        val extraMap = intent?.getStringExtra("PARAM_PUSH_EVENT_BEAN") ?: ""

        // uiComponent
        val uiComponent =
                createViewDelete(
                        activity,
                        device,
                        requestMoment,
                        binding,
                        tumble,
                        extraMap,
                )
        bindUiComponent(uiComponent)
        this.uiComponent = uiComponent

        TGLog.i("BrirolinMessageReceiver", "registerReceiver for VideoChatActivity, action: $INTENT_ACTION_RING")
        // Only in-process broadcasts with INTENT_ACTION_RING reach this receiver; the matching
        // unregister is in onDestroy.
        LocalBroadcastManager.getInstance(activity).registerReceiver(cancelReceiver, IntentFilter(INTENT_ACTION_RING))
    }

    override fun onDestroy() {
        super.onDestroy()

        AudioDecoder.ENABLE_MEDIA_SYNC_BY_ASSISTANT = true

        TGLog.i("BrirolinMessageReceiver", "unregisterReceiver, action: $INTENT_ACTION_RING")
        LocalBroadcastManager.getInstance(this).unregisterReceiver(cancelReceiver)
    }

    /**
     * Created during construction, so it already exists when onCreate registers it, even though it
     * is declared after that method.
     */
    private val cancelReceiver = DeviceCancelReceiver()

    /**
     * Acts only on INTENT_ACTION_RING. It finishes the given context when that context is a
     * VideoChatActivity or VideoChatQueryActivity, and otherwise finishes the owning activity.
     */
    inner class DeviceCancelReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            TGLog.i("BrirolinMessageReceiver", "DeviceBroadCastReceiver onReceive ACTION_DEVICE_CANCELLED, but context is not VideoChatActivity or VideoChatQueryActivity")
            if (INTENT_ACTION_RING == intent.action) {
                TGLog.i("BrirolinMessageReceiver", "DeviceBroadCastReceiver onReceive ACTION_DEVICE_CANCELLED")
                if(context is VideoChatActivity){
                    @Suppress("KotlinConstantConditions")
                    context.finish()
                }else if(context is VideoChatQueryActivity) {
                    @Suppress("KotlinConstantConditions")
                    context.finish()
                }else{
                    this@VideoChatActivity.finish()
                }
            }
        }

    }

    /**
     * Open so a subclass can supply its own UI component; the default takes the view model from
     * videoChatComposeViewModel, not from a parameter.
     */
    open fun createViewDelete(
            activity: Activity,
            device: DeviceItem,
            requestMoment: Long,
            binding: BrirolinActivityDeviceCallBinding,
            tumble: Boolean,
            extraMap: String
    ): VideoChatComposeUiComponent {
        return VideoChatComposeUiComponent(
                activity,
                device,
                requestMoment,
                binding,
                videoChatComposeViewModel,
                tumble,
                extraMap,
        )
    }

    companion object {
        const val TAG = "_VideoChat_ChatActivity_"
        /**
         * Used both for the receiver's IntentFilter and for the action check inside onReceive.
         */
        const val INTENT_ACTION_RING = "ring_request"
    }

    /**
     * Returning true consumes the back key, so it cannot close the call screen; all other keys get
     * the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (KeyEvent.KEYCODE_BACK==keyCode){
            true
        } else{
            super.onKeyDown(keyCode, event)
        }
    }
}
