/*
 * Bottom dialog that passes taps on its laser, circle, shake and reset controls, and short, long
 * and stop commands from its pan-tilt pads, on to onTeaseDialogListener without acting on them
 * itself. The constructor flag chooses which of two pad views is shown, and both pads call the
 * same listener methods. laserOn may be set before the view exists: the setter stores the value
 * until onViewCreated renders it, and after that each assignment redraws the LED and label at
 * once.
 */
package com.ixdevex.icam.feat.device_feed.control.tease

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.zaldefen.view.PtzView
import com.ixdevex.icam.core.common.ktx.getResStr
import com.ixdevex.icam.core.widget.dialog.BottomVBCompatDialogFragment
import com.ixdevex.icam.feat.device_feed.R
import com.ixdevex.icam.feat.device_feed.databinding.DialogTeaseBinding

class TeaseDialog(
    val supportTeasingUniversalPtz:Boolean
) : BottomVBCompatDialogFragment<DialogTeaseBinding>() {

    /**
     * Receives every user action; while it is null, taps are dropped.
     */
    var onTeaseDialogListener: OnTeaseDialogListener? = null

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> DialogTeaseBinding =
        DialogTeaseBinding::inflate

    /**
     * Guards updateLaserView, which reads viewBinding and the lazy drawables, so neither is
     * touched before onViewCreated.
     */
    private var viewCreated: Boolean = false
    //云台控制回调监听
    var onPtzControlTouchListener:PtzView.OnPtzControlTouchListener?=null
    /**
     * 激光灯开关状态
     */
    var laserOn: Boolean = true
        set(value) {
            field = value
            // The value is kept even with no view, so onViewCreated can apply it later.
            if (!viewCreated) return
            updateLaserView(value)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewCreated = true
        // Renders any laserOn value set before the view existed; because viewCreated is set first,
        // later setter calls render directly.
        updateLaserView(laserOn)
        viewBinding.apply {
            close.setOnClickListener {

                dismiss()
            }

            laserOnOff.setOnClickListener {

                onTeaseDialogListener?.onLaserOnOffClick()
            }

            circle.setOnClickListener {

                onTeaseDialogListener?.onCircleClick()
            }

            shake.setOnClickListener {

                onTeaseDialogListener?.onShakeClick()
            }

            // Exactly one of ptz and ptzUniversal is visible, chosen by
            // supportTeasingUniversalPtz.
            ptz.visibility=
                if (supportTeasingUniversalPtz) View.GONE
                else View.VISIBLE
            ptz.setOnPtzControlTouchListener(object : PtzView.OnPtzControlTouchListener{
                override fun onShortCmd(cmd: Int) {
                    this@TeaseDialog.onTeaseDialogListener?.onPtzShortCmd(cmd)
                }

                override fun onLongCmd(cmd: Int) {
                    this@TeaseDialog.onTeaseDialogListener?.onPtzLongCmd(cmd)
                }

                override fun onStopCmd() {
                    this@TeaseDialog.onTeaseDialogListener?.onPtzStopCmd()
                }
            })

            ptzUniversal.visibility=
                if (supportTeasingUniversalPtz) View.VISIBLE
                else View.GONE

            ptzUniversal.setOnPtzControlTouchListener(object : PtzView.OnPtzControlTouchListener{
                override fun onShortCmd(cmd: Int) {
                    this@TeaseDialog.onTeaseDialogListener?.onPtzShortCmd(cmd)
                }

                override fun onLongCmd(cmd: Int) {
                    this@TeaseDialog.onTeaseDialogListener?.onPtzLongCmd(cmd)
                }

                override fun onStopCmd() {
                    this@TeaseDialog.onTeaseDialogListener?.onPtzStopCmd()
                }
            })

            resetLL.setOnClickListener {

                onTeaseDialogListener?.onPtzReset()
            }
        }
    }

    /**
     * Lazy, so requireContext runs only on first render, while the fragment is attached.
     */
    private val laserOnDrawable by lazy { ContextCompat.getDrawable(requireContext(), R.drawable.ixfeat_laser_on) }
    private val laserOffDrawable by lazy { ContextCompat.getDrawable(requireContext(), R.drawable.ixfeat_laser_off) }

    private fun updateLaserView(on: Boolean) {
        viewBinding.apply {
            // Chooses the drawable and the string resource from the same flag, so the LED and
            // label always match.
            laserLed.background = if (on) laserOnDrawable else laserOffDrawable
            laserOnOffText.text =
                getResStr(if (on) R.string.txt_open_water_mark else R.string.txt_close_water_mark)
        }
    }
}
