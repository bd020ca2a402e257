/*
 * Bottom dialog that shows the status, signal level, carrier and SIM card number given to its
 * constructor, and copies the SIM number when its row is tapped. The base class creates
 * viewBinding through bindingInflater, and onViewCreated fills that binding.
 */
package com.ixdevex.icam.feat.device.homepage.aiscene

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible

import com.ixdevex.icam.core.widget.dialog.BottomVBCompatDialogFragment
import com.ixdevex.icam.feat.device.R
import com.ixdevex.icam.feat.device.databinding.DialogLowPowerDeviceInfoBinding
import com.brirolin.base.toolkit.ClipboardUtils
import com.tg.appcommon.android.TGToast

class AiSceneDeviceInfoDialog(
    val status: String?,
    val signalLevel: String?,
    val carrier: String?,
    val simCardNum: String?
) : BottomVBCompatDialogFragment<DialogLowPowerDeviceInfoBinding>() {
    // For the system when it re-creates the fragment; that instance shows no values.
    constructor() : this(null, null, null, null)

    /**
     * Reference to the generated inflate function, which the base dialog uses to create
     * viewBinding.
     */
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> DialogLowPowerDeviceInfoBinding =
        DialogLowPowerDeviceInfoBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewBinding.apply {
            // Each text is written only when its value is non-null, so a null value leaves the
            // text from the layout.
            status?.let { deviceStatus.text = it }
            signalLevel?.let { deviceSignalLevel.text = it }
            carrier?.let { carrierText.text = it }
            // Hides the carrier row only for null; an empty carrier string still shows the row.
            rlCarrier.isVisible = carrier != null
            simCardNum?.let { simCardNumText.text = it }

            rlSimCard.setOnClickListener {
                // Copies simCardNum unchanged, then shows the copy-success toast.
                ClipboardUtils.copyToClipboard(context, simCardNum)
                TGToast.showToast(R.string.device_copy_iccid_success)
            }
            // Unlike the carrier row, the SIM row is also hidden for an empty string, so it can
            // only be tapped when there is a number to copy.
            rlSimCard.isVisible = !simCardNum.isNullOrEmpty()

            closeBtn.setOnClickListener {
                dismiss()
            }
        }
    }
}
