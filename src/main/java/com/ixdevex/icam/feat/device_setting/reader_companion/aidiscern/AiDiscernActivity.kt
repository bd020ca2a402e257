/*
 * Shows one switch for the device's AI recognition box and keeps it in step with the device
 * through DeviceClient. On create, the title bar is styled, a GET loads the current config into
 * mNetworkAiDiscernConfig and sets the switch, and a change listener is attached. Each user toggle
 * sends a copy of the loaded config with only showBox changed. If the device rejects it, the
 * switch is flipped back under the mRevertingSwitch guard and an error toast is shown.
 */
package com.ixdevex.icam.feat.device_setting.reader_companion.aidiscern

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ActivityUtils
import com.ixdevex.icam.core.base.app.AppTitleActivity
import com.ixdevex.icam.core.common.ktx.getParseColor
import com.ixdevex.icam.core.common.ktx.getResStr
import com.ixdevex.icam.core.remote.instruct.DeviceClient
import com.ixdevex.icam.data.deviceconfig.reader_companion.model.NetworkAiDiscernConfig
import com.ixdevex.icam.feat.device_setting.R
import com.ixdevex.icam.feat.device_setting.databinding.ActivityAiDiscernBinding
import com.tg.appcommon.android.TGLog
import com.tg.data.bean.DeviceItem
import kotlinx.coroutines.launch

/**
 * ai识别框
 */
public class AiDiscernActivity : AppTitleActivity<ActivityAiDiscernBinding>() {

    private val tag: String = AiDiscernActivity::class.java.simpleName

    companion object {
        // Device instruction codes for the AI recognition box config
        const val SET_AI_DISCERN_CONFIG: Int = 0x0348
        const val GET_AI_DISCERN_CONFIG: Int = 0x034a

        /**
         * Passes the device as a Parcelable extra under the key that deviceItem reads back; the
         * default context is the current top activity.
         */
        @JvmStatic
        public fun start(
            context: Context = ActivityUtils.getTopActivity(),
            deviceItem: DeviceItem,
        ) {
            context.startActivity(
                Intent(context, AiDiscernActivity::class.java)
                    .putExtra("arg_device_item", deviceItem)
            )
        }
    }

    private val deviceItem: DeviceItem by lazy {
        // The non-null assertion makes first access throw if the screen was opened without this
        // extra.
        intent.getParcelableExtra("arg_device_item")!!
    }

    private val deviceClient: DeviceClient by lazy {
        DeviceClient()
    }

    private var mNetworkAiDiscernConfig: NetworkAiDiscernConfig? = null

    /**
     * True only while a failed write is being undone, so that programmatic toggle does not send
     * another SET.
     */
    private var mRevertingSwitch: Boolean = false

    override val bindingInflater: (LayoutInflater) -> ActivityAiDiscernBinding =
        ActivityAiDiscernBinding::inflate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initTitleBar()
        getAiDiscernConfig()
        viewBinding.aiDiscernSwitch.setOnCheckedChangeListener { _, _ ->
            if (!mRevertingSwitch) {
                setAiDiscernConfig()
            }
        }
    }

    private fun initTitleBar() {
        // The same parsed colour is used for both the status bar and the title bar background.
        statusBarColor = getParseColor("#DDEDFE")
        titleBar.setBackgroundColor(statusBarColor)
        titleBar.setTitle(getResStr(R.string.ai_identification_box))
    }

    private fun setAiDiscernConfig() {
        lifecycleScope.launch {
            // A checked switch gives showBox 1 and an unchecked one gives 0; all other fields come
            // from the last loaded config.
            val data = mNetworkAiDiscernConfig?.copy(
                showBox = if (viewBinding.aiDiscernSwitch.isChecked) 1 else 0
            )
            TGLog.i(tag, "setAiDiscernConfig data = $data")
            // If the config has not loaded yet, data is null and nothing is sent, and the switch
            // keeps its new state.
            val reqPayload = data?.toByteArray() ?: return@launch
            val resp = deviceClient.post(deviceItem.uuid, SET_AI_DISCERN_CONFIG, reqPayload)
            if (!resp.isSuccessful) {
                TGLog.e(tag, "setAiDiscernConfigError resp = $resp")
                mRevertingSwitch = true
                // Inverting restores the state before the toggle: a user who switched it on and
                // whose request fails sees it turn off again.
                viewBinding.aiDiscernSwitch.isChecked = !viewBinding.aiDiscernSwitch.isChecked
                mRevertingSwitch = false
                showToast(getResStr(R.string.network_error))
            }
        }
    }

    private fun getAiDiscernConfig() {
        lifecycleScope.launch {
            val resp = deviceClient.get(deviceItem.uuid, GET_AI_DISCERN_CONFIG)
            if (resp.isSuccessful) {
                val data = resp.data as ByteArray
                // If decoding yields null, the switch is left unchanged; otherwise it is checked
                // only when showBox equals 1.
                mNetworkAiDiscernConfig = NetworkAiDiscernConfig.fromByteArray(data)
                TGLog.i(tag, "mNetworkAiDiscernConfig = $mNetworkAiDiscernConfig")
                mNetworkAiDiscernConfig?.let {
                    viewBinding.aiDiscernSwitch.isChecked = it.showBox == 1
                }
            } else {
                TGLog.e(tag, "getAiDiscernConfigError resp = $resp")
                showToast(getResStr(R.string.network_error))
            }
        }
    }
}
