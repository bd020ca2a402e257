/*
 * Shows a screen for one device's eye-shield switch, loading its current state from the device and
 * sending the user's changes back. onCreate sets up the title bar, launches a coroutine that reads
 * the state through DeviceClient.get, and attaches the switch listener that calls
 * setEyeShiedSwitchState. Both directions exchange a NetworkEyeShieldConfig encoded as bytes. The
 * isUpdatingSwitch flag is shared by the listener and both coroutines, so that changes made by the
 * code do not trigger another write.
 */
package com.ixdevex.icam.feat.device_setting.reader_companion.eyeshield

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
import com.ixdevex.icam.data.deviceconfig.reader_companion.model.NetworkEyeShieldConfig
import com.ixdevex.icam.feat.device_setting.R
import com.ixdevex.icam.feat.device_setting.databinding.ActivityEyeshieldBinding
import com.tg.appcommon.android.TGLog
import com.tg.data.bean.DeviceItem
import kotlinx.coroutines.launch

class EyeshieldActivity : AppTitleActivity<ActivityEyeshieldBinding>() {

    val TAG: String = EyeshieldActivity::class.java.simpleName

    companion object {
        /**
         * Request codes passed to DeviceClient: this one with post when writing, GET_SWITCH_CODE
         * with get when reading.
         */
        const val SET_SWITCH_CODE = 36888
        const val GET_SWITCH_CODE = 36890

        /**
         * Stores the device under "arg_device_item", the key that deviceItem reads back. When no
         * context is given, the current top activity launches the screen.
         */
        @JvmStatic
        fun start(context: Context = ActivityUtils.getTopActivity(), deviceItem: DeviceItem) = context.startActivity(
            Intent(context, EyeshieldActivity::class.java)
                .putExtra("arg_device_item", deviceItem)
        )
    }

    override val bindingInflater: (LayoutInflater) -> ActivityEyeshieldBinding = ActivityEyeshieldBinding::inflate

    private val deviceItem: DeviceItem by lazy {
        // Starting this activity without that extra makes the non-null assertion throw on first
        // access.
        intent.getParcelableExtra("arg_device_item")!!
    }

    private val deviceClient: DeviceClient by lazy {
        DeviceClient()
    }

    /**
     * True only while the code itself changes the switch, so the listener ignores that change and
     * sends no write.
     */
    private var isUpdatingSwitch = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initTitleBar()

        getEyeShiedSwitchState()

        viewBinding.syeshieldSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!isUpdatingSwitch) setEyeShiedSwitchState()
        }
    }

    private fun initTitleBar() {
        statusBarColor = "#DDEDFE".getParseColor()
        titleBar.apply {
            setBackgroundColor(statusBarColor)
            setTitle(getResStr(R.string.light_turn_on_eye_protect))
        }
    }

    private fun getEyeShiedSwitchState() {
        lifecycleScope.launch {
            // 获取配置

            val resp = deviceClient.get(deviceItem.uuid, code = GET_SWITCH_CODE)
            if (resp.isSuccessful) {
                val data = resp.data as ByteArray
                val configInfo = NetworkEyeShieldConfig.fromByteArray(data)
                TGLog.e(TAG, "getEyeShiedSwitchStateSuccess resp = $configInfo")

                isUpdatingSwitch = true
                // Only the value 1 turns the switch on. Any other value shows it as off.
                viewBinding.syeshieldSwitch.isChecked = (configInfo.eyelightSwitch == 1)
                isUpdatingSwitch = false
            } else {
                TGLog.e(TAG, "getEyeShiedSwitchStateFail resp = $resp")
                showToast(getResStr(R.string.network_error))
            }
        }
    }

    private fun setEyeShiedSwitchState() {
        lifecycleScope.launch {
            // The listener fires after the switch has changed, so isChecked already holds the new
            // state, which is sent as 1 or 0.
            val bs = NetworkEyeShieldConfig(if (viewBinding.syeshieldSwitch.isChecked) 1 else 0).toByteArray()

            val resp = deviceClient.post(deviceItem.uuid, code = SET_SWITCH_CODE, bs)
            if (resp.isSuccessful) {
                TGLog.e(TAG, "setEyeShiedSwitchStateSuccess resp = $resp")
            } else {
                TGLog.e(TAG, "setEyeShiedSwitchStateError resp = $resp")
                isUpdatingSwitch = true
                // Puts the switch back after a failed write. For example, the user turns it on,
                // the post fails, and it returns to off with no new request.
                viewBinding.syeshieldSwitch.isChecked = !viewBinding.syeshieldSwitch.isChecked
                isUpdatingSwitch = false
                showToast(getResStr(R.string.network_error))
            }
        }
    }
}
