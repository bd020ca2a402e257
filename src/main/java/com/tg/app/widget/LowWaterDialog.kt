/*
 * Dialog showing the dialog_low_water layout without dimming what lies behind it; it closes when
 * its button is tapped.
 */
package com.tg.app.widget

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.annotation.StyleRes
import com.ixdevex.icam.core.widget.dialog.AppDialog
import com.tg.app.R

class LowWaterDialog @JvmOverloads constructor(context: Context, @StyleRes style: Int = 0) :
    AppDialog(context, style) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_low_water)
        dimBehind = false
        // The layout must hold a view with id button, or this line fails.
        findViewById<View>(R.id.button).setOnClickListener {
            dismiss()
        }
    }
}
