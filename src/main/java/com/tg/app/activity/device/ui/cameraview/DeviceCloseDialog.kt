/*
 * Bottom-sheet close prompt: cancel only dismisses, while confirm dismisses and then hands the
 * current checkbox state to closedCallback. The state lives in checked, which can be set before
 * the view exists and is drawn in onViewCreated.
 */
package com.tg.app.activity.device.ui.cameraview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixdevex.icam.core.widget.dialog.ViewBindingBottomDialogFragment
import com.ixdevex.icam.feat.device_setting.R
import com.tg.app.databinding.LayoutDeviceCloseDialogBinding

class DeviceCloseDialog : ViewBindingBottomDialogFragment<LayoutDeviceCloseDialogBinding>() {

    /**
     * Runs only from the confirm button, not on cancel or other dismissals.
     */
    var closedCallback: ((Boolean) -> Unit)? = null

    @JvmField
    var checked = false

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> LayoutDeviceCloseDialogBinding
        get() = LayoutDeviceCloseDialogBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewBinding.cancel.setOnClickListener { dismiss() }
        viewBinding.confirm.setOnClickListener {
            dismiss()
            closedCallback?.invoke(checked)
        }
        viewBinding.noTipsCheck.setOnClickListener {
            toggleChecked()
        }
        // Applies a checked value that was set before the view was created to the icon.
        setChecked(checked)
    }

    /**
     * Touches viewBinding, so call it only once the view exists; it stores the value and swaps the
     * start drawable.
     */
    fun setChecked(value: Boolean) {
        checked = value
        val resId =
            if (value) R.drawable.ic_brirolin_global_icon_radio_btn_yes else R.drawable.ic_brirolin_global_common_unselected
        viewBinding.noTipsCheck.setCompoundDrawablesRelativeWithIntrinsicBounds(
            resId, 0, 0, 0
        )
    }

    fun toggleChecked() {
        setChecked(!checked)
    }
}
