/*
 * Lays a column of buttons (HTTP list, log upload, close) in a full-screen frame added over the
 * activity's content view. panel holds that frame while it is shown and is the only state. show
 * refuses while panel is set or the activity is finishing, and hide removes the frame and clears
 * panel. The frame's detach report also clears panel, so a frame removed some other way can be
 * shown again.
 */
package com.brirolin.core.trouble.shooting.entry

import android.app.Activity
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.brirolin.core.trouble.shooting.http.DebuggingHttpListActivity
import com.brirolin.core.trouble.shooting.logging.RuntimeLogging

/**
 * A small trouble-shooting panel over a screen: the intercepted HTTP calls and a log upload.
 * In debug mode a long press on the anchor view shows or hides it.
 */
class DebuggingAssistant(private val activity: Activity) {

    private var panel: AttachObservableFrameLayout? = null

    fun toggle() {
        if (panel != null) hide() else show()
    }

    fun show() {
        // A second show while a panel is up adds nothing. Without a content view, nothing is
        // shown.
        if (panel != null || activity.isFinishing) return
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        val buttons = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        buttons.addView(button("HTTP") {
            activity.startActivity(Intent(activity, DebuggingHttpListActivity::class.java))
        })
        buttons.addView(button("Upload logs") {
            RuntimeLogging.upload { resp -> T.show(resp.toString()) }
        })
        buttons.addView(button("Close") { hide() })
        val layout = AttachObservableFrameLayout(activity)
        layout.addView(buttons, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.CENTER_VERTICAL))
        layout.attachmentListener = androidx.core.util.Consumer { attached -> if (!attached) panel = null }
        // The frame fills the content view, and the buttons sit at its end edge, centred
        // vertically.
        content.addView(layout, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        panel = layout
    }

    fun hide() {
        val layout = panel ?: return
        (layout.parent as? ViewGroup)?.removeView(layout)
        panel = null
    }

    private fun button(text: String, onClick: () -> Unit) = Button(activity).apply {
        this.text = text
        setOnClickListener { onClick() }
    }

    companion object {

        /**
         * Long-pressing anchor toggles the panel while debug mode is on; showNow shows it at once.
         */
        fun attach(activity: Activity, anchor: View, showNow: Boolean) {
            val assistant = DebuggingAssistant(activity)
            // Each attach makes its own assistant. The listener consumes the long press only in
            // debug mode; otherwise it returns false, so other long-press handling of the anchor
            // still runs.
            anchor.setOnLongClickListener {
                if (RuntimeLogging.debugMode) {
                    assistant.toggle()
                    true
                } else {
                    false
                }
            }
            if (showNow) assistant.show()
        }
    }
}
