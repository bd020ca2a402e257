/*
 * Opens a bottom dialog with cancel, original voice and male voice buttons. All three use the one
 * listener passed in, which receives the tapped view. Back presses and outside touches do not
 * close it; only dismiss() does. isOriginalVoice is only stored here.
 */
package com.brirolin.feature.video.call.chat.ui.dialog

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import com.zaldefen.view.TGBottomFullDialog
import com.brirolin.module.device.call.R

class SoundBottomDialog(private val clickListener: View.OnClickListener) {

    private var dialog: TGBottomFullDialog? = null

    var isOriginalVoice = true
    fun showTipDialog(activity: Activity) {
        // A showing dialog blocks a second one. After it is dismissed, the next call builds a new
        // dialog.
        if (dialog != null && dialog!!.isShowing) {
            return
        }
        val view = LayoutInflater.from(activity).inflate(R.layout.activity_sound_dialog, null)
        dialog = TGBottomFullDialog(activity, view).apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            show()
        }
        view.findViewById<View>(R.id.voice_cancel).setOnClickListener(clickListener)
        view.findViewById<View>(R.id.original_voice).setOnClickListener(clickListener)
        view.findViewById<View>(R.id.male_voice).setOnClickListener(clickListener)

    }

    /**
     * Closes only the most recently created dialog.
     */
    fun dismiss() {
        dialog?.dismiss()
    }
}
