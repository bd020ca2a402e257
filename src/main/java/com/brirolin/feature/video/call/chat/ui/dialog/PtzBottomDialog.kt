/*
 * Bottom dialog that hosts a landscape PTZ control view and registers itself as that view's touch
 * listener. It passes commands on to onPtzControlTouchListener. Short and stop commands are passed
 * on at once, after any pending long command is cancelled. A long command is posted on the view's
 * handler and reaches the listener 200 ms later. Detaching the fragment cancels a long command
 * that is still waiting.
 */
package com.brirolin.feature.video.call.chat.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zaldefen.view.PtzControlView
import com.zaldefen.view.PtzView.OnPtzControlTouchListener
import com.ixdevex.icam.core.widget.dialog.BottomDialogFragment
import com.brirolin.module.device.call.R

class PtzBottomDialog : BottomDialogFragment(),
    OnPtzControlTouchListener {

    private lateinit var ptzView: PtzControlView
    private lateinit var closeView: View
    /**
     * A long command captures this listener when it is posted, so assigning a new listener later
     * does not redirect a command that is already waiting.
     */
    var onPtzControlTouchListener: OnPtzControlTouchListener? = null
    private var longCmdRunnable: LongCmdRunnable? = null

    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.fragment_ptz_dialog, container, false).also {
            closeView = it.findViewById(R.id.close)
            ptzView = it.findViewById(R.id.ptz)
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Stops a posted long command from firing after the fragment has detached.
        stopLongCmd()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        closeView.setOnClickListener { this.dismiss() }
        closeView.isClickable = true
        setupPtzView()
    }

    override fun onLongCmd(cmd: Int) {
        startLongCmd(cmd)
    }

    override fun onShortCmd(cmd: Int) {
        stopLongCmd()
        onPtzControlTouchListener?.onShortCmd(cmd)
    }

    override fun onStopCmd() {
        stopLongCmd()
        onPtzControlTouchListener?.onStopCmd()
    }

    // Forwards the long command after a short delay, replacing any pending one
    private fun startLongCmd(cmd: Int) {
        stopLongCmd()
        // Each long command cancels the previous one first, so at most one is waiting at a time.
        LongCmdRunnable(onPtzControlTouchListener, cmd).run {
            longCmdRunnable = this
            // If the view is gone, nothing is posted, but the runnable is still recorded.
            view?.postDelayed(this, 200)
        }
    }

    private fun stopLongCmd() {
        longCmdRunnable?.let {
            // The reference is kept after removal. Removing a runnable that has already run or
            // been removed has no effect.
            view?.handler?.removeCallbacks(it)
        }
    }

    private fun setupPtzView() {
        ptzView.isClickable = true
        ptzView.setLandscape(true)
        ptzView.setImageView(R.mipmap.ptz_control_bg_land)
        ptzView.setOnPtzControlTouchListener(this)
    }

    private class LongCmdRunnable(
        val listener: OnPtzControlTouchListener?,
        val cmd: Int,
    ) : Runnable {
        /**
         * Runs once for each post, so each onLongCmd from the view produces at most one forwarded
         * call.
         */
        override fun run() {
            listener?.onLongCmd(cmd)
        }
    }
}
