/*
 * Shows the screen where the user names a newly added device, offering server-suggested names
 * alongside a free-text field. onCreate reads the device uuid, wires the suggestion list and the
 * next button, then queries the device type. Every outcome of that query goes on to load the
 * suggested names into NameListAdapter, and tapping a suggestion copies it into the text field.
 * Pressing next posts the uuid and name, and the success, failure and error handlers all end by
 * routing to the home screen. The companion holds the endpoints and the response handlers, which
 * receive the activity as an explicit argument.
 */
package com.brirolin.feature.device.binding.result

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Window
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.reflect.TypeToken
import com.brirolin.ai.core.router.annotations.Destination
import com.brirolin.ai.core.router.core.Router
import com.brirolin.base.toolkit.finishOk
import com.brirolin.base.toolkit.onClicked
import com.brirolin.base.toolkit.StatusNavUtils
import com.brirolin.core.backend.service.request.Http
import com.brirolin.core.backend.service.request.HttpResponse
import com.brirolin.feature.device.binding.R
import com.brirolin.feature.device.binding.databinding.ActivityBindingDeviceNameConfigureBinding
import com.brirolin.module.add.query.DeviceTypeQuery
import com.brirolin.module.base.ui.architecture.LifecycleComponentsActivity
import com.tg.appcommon.android.TGLog
import java.lang.reflect.Type

@Destination(
    url = "router://brirolin-ai/binding/result/success",
    description = "设备添加|配网成功",
)
class DeviceBindingNameConfigureActivity : LifecycleComponentsActivity() {

    private lateinit var binding: ActivityBindingDeviceNameConfigureBinding
    private lateinit var listAdapter: NameListAdapter
    /**
     * Empty when the launching intent has no param_device_uuid extra, and in that case the empty
     * value is still sent in both the type query and the rename request.
     */
    private var deviceUuid = ""
    /**
     * Stays empty unless the type query succeeds, because it is assigned only in the onSuccess
     * callback.
     */
    private var deviceType = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusNavUtils.setStatusBarColor(
            this,
            ContextCompat.getColor(this, R.color.basic_neutral_variant_color_02)
        )
        // Must run before setContentView below, since window features cannot be requested once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        deviceUuid = intent.getStringExtra("param_device_uuid") ?: ""
        binding = ActivityBindingDeviceNameConfigureBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()
        // Picking a suggestion overwrites whatever the user has typed, and the field stays
        // editable afterwards.
        listAdapter = NameListAdapter(object : NameListAdapter.OnItemSelectedListener {
            override fun onSelected(name: String) {
                binding.deviceName.setText(name)
            }
        })
        binding.list.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.list.adapter = listAdapter
        onClicked(binding.next) {
            // The text is trimmed before the emptiness check, so input of only spaces such as "
            // " becomes "" and the click silently does nothing.
            val deviceName = binding.deviceName.text.toString().trim()
            if (TextUtils.isEmpty(deviceName)) {
                return@onClicked
            }
            submitDeviceName(deviceName)
        }
        // Starts the chain that fills the suggestion list, so the list stays empty until both
        // requests have answered.
        queryDeviceType()
    }

    /**
     * Single exit after submission; the flags start home in a new task and clear any activities
     * above an existing home instance.
     */
    private fun launchHome() {
        finishOk()
        Router.from(this)
            .to("router://brirolin-ai/device/home")
            .activityFlag(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .launch()
    }

    /**
     * All three callbacks call queryBuiltinNames, so a failed or unknown-uuid lookup only leaves
     * deviceType empty and never blocks the name list.
     */
    private fun queryDeviceType() {
        DeviceTypeQuery.create()
            .request(deviceUuid, object : DeviceTypeQuery.Callback {
                override fun onSuccess(deviceType: String) {
                    this@DeviceBindingNameConfigureActivity.deviceType = deviceType
                    queryBuiltinNames()
                }

                override fun onError(errorCode: Int, errorMsg: String) {
                    queryBuiltinNames()
                }

                override fun onUuidNotFound() {
                    queryBuiltinNames()
                }
            })
    }

    /**
     * Posts with no body; on error only a log line is written, so the suggestion list simply
     * remains empty and the user can still type a name.
     */
    private fun queryBuiltinNames() {
        Http.post(
            REMOTE_API_NAME_LIST,
            null,
            onSuccess = { response -> onQueryBuiltinNamesResult(this, response) },
            onError = { e -> logQueryBuiltinNamesError(e) }
        )
    }

    /**
     * Navigation to home happens in both the result and error handlers, so one submission always
     * leaves this screen whatever the outcome.
     */
    private fun submitDeviceName(name: String) {
        val request = ModifyDeviceNameRequest()
        request.uuid = deviceUuid
        request.name = name
        Http.post(
            REMOTE_API_NAME_MODIFY,
            request,
            onSuccess = { response -> onSubmitDeviceNameResult(this, response) },
            onError = { e -> onSubmitDeviceNameError(this, e) }
        )
    }

    companion object {

        @Deprecated("")
        private const val TAG = "_DeviceBinding_DeviceBindingNameConfigureActivity_"

        @Deprecated("")
        private const val REMOTE_API_NAME_LIST = "/app/device/namelist"

        @Deprecated("")
        private const val REMOTE_API_NAME_MODIFY = "/device/alter"

        /**
         * A response whose isSuccess is false still proceeds home, after showing the server
         * message as a long toast.
         */
        private fun onSubmitDeviceNameResult(
            activity: DeviceBindingNameConfigureActivity,
            response: HttpResponse
        ) {
            TGLog.i(
                TAG,
                "[submitDeviceName] "
            )
            if (!response.isSuccess) {
                Toast.makeText(activity, response.message, Toast.LENGTH_LONG).show()
            }
            activity.launchHome()
        }

        /**
         * A thrown failure shows the exception message as a long toast and then also goes home.
         */
        private fun onSubmitDeviceNameError(activity: DeviceBindingNameConfigureActivity, e: Throwable) {
            TGLog.i(
                TAG,
                "[queryBuiltinNames] error $e"
            )
            Toast.makeText(activity, e.message, Toast.LENGTH_LONG).show()
            activity.launchHome()
        }

        /**
         * The TypeToken captures List<String> for parsing, and the parsed list goes straight to
         * the adapter, whose refresh treats null as an empty list.
         */
        private fun onQueryBuiltinNamesResult(
            activity: DeviceBindingNameConfigureActivity,
            response: HttpResponse
        ) {
            val type: Type = object : TypeToken<List<String>?>() {}.type
            val ret = response.parse<List<String>>(type)
            TGLog.i(
                TAG,
                "[queryBuiltinNames] success $ret"
            )
            activity.listAdapter.refresh(ret)
        }

        private fun logQueryBuiltinNamesError(e: Throwable) {
            TGLog.i(
                TAG,
                "[queryBuiltinNames] error $e"
            )
        }
    }
}
