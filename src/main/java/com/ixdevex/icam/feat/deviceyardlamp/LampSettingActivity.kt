/*
 * Shows a settings screen for one device, identified by a UUID that arrives in the launching
 * Intent, and passes that UUID on to two further screens. The companion starter writes the UUID
 * under EXTRA_DEVICE_UUID. The uuid property reads it back under that same key, so the two must
 * stay in step. onCreate first styles the title bar and then wires the click listeners on the two
 * items.
 */
package com.ixdevex.icam.feat.deviceyardlamp

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import com.blankj.utilcode.util.ActivityUtils
import com.ixdevex.icam.core.base.app.AppTitleActivity
import com.ixdevex.icam.core.common.bundle.delegates.StringExtras
import com.ixdevex.icam.core.common.ktx.getParseColor
import com.ixdevex.icam.core.common.ktx.getResStr
import com.ixdevex.icam.feat.deviceyardlamp.databinding.ActivityLampSettingBinding
import com.ixdevex.icam.feat.deviceyardlamp.detector.DetectorActivity
import com.ixdevex.icam.feat.deviceyardlamp.timing.TimingTasksActivity

class LampSettingActivity :
    AppTitleActivity<ActivityLampSettingBinding>() {

    companion object {

        const val EXTRA_DEVICE_UUID = "arg_device_uuid"

        @JvmStatic
        fun starter(context: Context = ActivityUtils.getTopActivity(), uuid: String) {
            Intent(context, LampSettingActivity::class.java).apply {
                putExtra(EXTRA_DEVICE_UUID, uuid)
            }.also { context.startActivity(it) }
        }
    }

    /**
     * Resolved from the launching Intent's extras under EXTRA_DEVICE_UUID, which is the key that
     * starter writes.
     */
    private val uuid: String by StringExtras(EXTRA_DEVICE_UUID)

    override val bindingInflater: (LayoutInflater) -> ActivityLampSettingBinding get() {
        return ActivityLampSettingBinding::inflate
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        styleTitleBar()
        bindListeners()
    }

    fun bindListeners() = viewBinding.run {
        // Each click passes this screen's uuid on, so the detector and timing screens act on the
        // same device.
        detectionItem.setOnClickListener {
            DetectorActivity.starter(uuid = uuid)
        }
        timingItem.setOnClickListener {
            TimingTasksActivity.starter(uuid = uuid)
        }
    }

    fun styleTitleBar() {
        // The parsed color is stored in statusBarColor and then reused as the title bar
        // background, so the status bar and title bar match.
        statusBarColor = "#DDEDFE".getParseColor()
        titleBar.run {
            setBackgroundColor(statusBarColor)
            setTitle(R.string.lamp_setting_title.getResStr())
        }
    }
}
