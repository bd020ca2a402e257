/*
 * A cancelable bottom-sheet dialog showing a title and a message, with cancel and download
 * buttons. The texts and the optional listener come through the constructor and are written into
 * the view binding in onViewCreated. Each button first notifies the listener and then dismisses,
 * so the callback runs while the dialog is still attached.
 */
package com.tg.app.widget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixdevex.icam.core.widget.dialog.BottomVBCompatDialogFragment
import com.tg.ad.core.common.ktx.getResStr
import com.tg.app.R
import com.tg.app.databinding.DialogDownloadTipsBinding
import com.tg.appcommon.android.TGLog

class DownloadTipsDialog(
    private val titleText:String,
    private val messageText:String,
    private val listener: DownloadTipsListener?,
): BottomVBCompatDialogFragment<DialogDownloadTipsBinding>(
    cancelable = true
) {

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> DialogDownloadTipsBinding
        get() = DialogDownloadTipsBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Logs both texts under the "showDialog2" tag each time the view is created.
        TGLog.i("showDialog2","title = $titleText, msg = $messageText")
        viewBinding.run {
            this.title.text = titleText
            this.content.text = messageText
            this.negativeButton.visibility = View.VISIBLE
            // The cancel button is forced visible and given the localized cancel label. The
            // positive button keeps whatever text the layout gives it.
            this.negativeButton.text = getResStr(R.string.brirolin_cancel)
            this.negativeButton.setOnClickListener {
                // With a null listener, both buttons only dismiss.
                listener?.onCancelClick()
                dismiss()
            }
            this.positiveButton.setOnClickListener {
                listener?.onDownloadClick()
                dismiss()
            }

        }

    }

    /**
     * Receives the user's choice just before the dialog closes.
     */
    interface DownloadTipsListener {
        fun onDownloadClick()
        fun onCancelClick()
    }

    companion object
}
