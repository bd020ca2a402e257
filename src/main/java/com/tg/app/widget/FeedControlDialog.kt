/*
 * A non-cancelable bottom sheet that shows one of two PtzView controls and forwards their touches
 * to the listener it is given. onViewCreated sizes the sheet from the host CameraViewActivity's
 * layout. It shows feedPtzControl in fullscreen and bottomSheetPtzControl otherwise. It also
 * attaches any dismiss listener stored earlier. setSendPTZCmd reaches both controls through the
 * binding, so it only works once the view exists.
 */
package com.tg.app.widget

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zaldefen.view.PtzView
import com.ixdevex.icam.core.widget.dialog.BottomVBCompatDialogFragment
import com.brirolin.base.toolkit.DimenUtil
import com.tg.app.activity.device.CameraViewActivity
import com.tg.app.databinding.DialogFeedBinding

class FeedControlDialog(private val isFullscreen: Boolean, private val ptzControlTouchListener: PtzView.OnPtzControlTouchListener): BottomVBCompatDialogFragment<DialogFeedBinding>(cancelable = false) {
    // For the system when it re-creates the fragment; that instance sends no command.
    constructor() : this(false, object : PtzView.OnPtzControlTouchListener {
        override fun onShortCmd(cmdId: Int) {}
        override fun onLongCmd(cmdId: Int) {}
        override fun onStopCmd() {}
    })

    // The activity the fragment is attached to now, not the one that made it.
    private val hostContext: Context
        get() = requireContext()

   override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
       viewBinding.run {
           close.setOnClickListener {
               dismiss()
           }

           // Size the dialog from the host activity's layout
           val layoutParams = view.layoutParams
           // The cast throws ClassCastException if the fragment is attached to any other activity.
           val activity = hostContext as CameraViewActivity
           if (isFullscreen) {
               // In fullscreen the height adds the activity's tabHeight. Otherwise it adds 98dp
               // converted by DimenUtil.dp2px, in both cases on top of containerHeight.
               layoutParams.height = activity.containerHeight + activity.tabHeight
           } else {
               layoutParams.height = activity.containerHeight + DimenUtil.dp2px(hostContext, 98f)
           }
           view.layoutParams = layoutParams

           // Exactly one control is visible at a time. Both get the same listener, so whichever
           // shows sends commands through it.
           bottomSheetPtzControl.visibility = if (!isFullscreen) View.VISIBLE else View.GONE
           bottomSheetPtzControl.isClickable = true
           bottomSheetPtzControl.setOnPtzControlTouchListener(ptzControlTouchListener)

           feedPtzControl.visibility = if (!isFullscreen) View.GONE else View.VISIBLE
           feedPtzControl.isClickable = true
           feedPtzControl.setOnPtzControlTouchListener(ptzControlTouchListener)

           // Only a listener stored before the view is created gets attached here. Calling
           // setOnDismissListener later has no effect on the dialog.
           if (dialog != null) {
               val listener = dismissListener
               if (listener != null) {
                   dialog!!.setOnDismissListener(listener)
               }
           }
       }
   }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> DialogFeedBinding = DialogFeedBinding::inflate

    /**
     * Applies the flag to both controls, so switching fullscreen state does not need it set again.
     */
    fun setSendPTZCmd(sendPTZCmd: Boolean) {
        viewBinding.feedPtzControl.setSendPTZCmd(sendPTZCmd)
        viewBinding.bottomSheetPtzControl.setSendPTZCmd(sendPTZCmd)
    }

    /**
     * Held until onViewCreated copies it onto the underlying dialog.
     */
    private var dismissListener: DialogInterface.OnDismissListener? = null
    fun setOnDismissListener(listener: DialogInterface.OnDismissListener) {
        this.dismissListener = listener
    }
}
