/*
 * Bottom-sheet dialog that fills its inflated binding in onViewCreated with the status, signal
 * level, carrier and SIM number passed to the constructor, and hides the carrier or SIM rows when
 * those values are absent.
 */
package com.ixdevex.icam.feat.device.homepage.lowpower

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixdevex.icam.core.widget.dialog.BottomVBCompatDialogFragment
import com.ixdevex.icam.feat.device.R
import com.ixdevex.icam.feat.device.databinding.DialogLowPowerDeviceInfoBinding
import com.brirolin.base.toolkit.ClipboardUtils
import com.tg.appcommon.android.TGToast

class LowPowerDeviceInfoDialog(
    val status: String?,
    val signalLevel: String?,
    val carrier: String?,
    val simCardNum: String?,
) : BottomVBCompatDialogFragment<DialogLowPowerDeviceInfoBinding>() {
    // For the system when it re-creates the fragment; that instance shows no values.
    constructor() : this(null, null, null, null)

    /**
     * The generated binding's inflate function, which the base dialog uses to build viewBinding.
     */
    override val bindingInflater: (
        LayoutInflater,
        ViewGroup?,
        Boolean
    ) -> DialogLowPowerDeviceInfoBinding = DialogLowPowerDeviceInfoBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewBinding.apply {
            // A null value leaves the layout's default text in place rather than clearing it.
            status?.let {
                deviceStatus.text = it
            }
            signalLevel?.let {
                deviceSignalLevel.text = it
            }
            carrier?.let {
                carrierText.text = it
            }
            // Only null hides the carrier row; an empty string still shows it with empty text.
            rlCarrier.visibility = if (carrier != null) View.VISIBLE else View.GONE
            simCardNum?.let {
                simCardNumText.text = it
            }
            // Tapping the SIM card row copies the ICCID to the clipboard
            rlSimCard.setOnClickListener {
                ClipboardUtils.copyToClipboard(context, simCardNum)
                TGToast.showToast(R.string.device_copy_iccid_success)
            }
            // Unlike the carrier row, an empty SIM number also hides this row, so the copy action
            // can only be reached when there is a non-empty value.
            rlSimCard.visibility = if (simCardNum.isNullOrEmpty()) View.GONE else View.VISIBLE
            closeBtn.setOnClickListener {
                dismiss()
            }
        }
    }
}
