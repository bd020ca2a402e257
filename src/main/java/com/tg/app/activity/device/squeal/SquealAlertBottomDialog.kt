/*
 * Bottom dialog that shows the squeal alert layout and closes when the view with id gotIt is
 * tapped.
 */
package com.tg.app.activity.device.squeal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixdevex.icam.core.widget.dialog.BottomDialogFragment
import com.tg.app.R

class SquealAlertBottomDialog : BottomDialogFragment() {

    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.layout_dialog_squeal_alert_bottom, container, false)
        // Because of the safe call, a layout without gotIt still inflates, but then nothing in it
        // closes the dialog.
        view.findViewById<View>(R.id.gotIt)?.setOnClickListener { dismiss() }
        return view
    }
}
