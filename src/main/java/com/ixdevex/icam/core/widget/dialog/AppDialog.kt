/*
 * A Dialog with no title bar and a transparent window background, whose size, gravity and dimming
 * come from its public fields. The fields are applied in onStart, so values set before show() take
 * effect when the dialog starts.
 */
package com.ixdevex.icam.core.widget.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import androidx.annotation.StyleRes

open class AppDialog @JvmOverloads constructor(
    context: Context,
    @StyleRes theme: Int = 0
) : Dialog(context, theme) {
    var dimBehind = true
    var gravity: Int = Gravity.CENTER
    var width: Int = WindowManager.LayoutParams.MATCH_PARENT
    var height: Int = WindowManager.LayoutParams.WRAP_CONTENT

    override fun dismiss() {
        // Dismissing a dialog that is not showing returns quietly and does nothing.
        if (isShowing.not()) return
        super.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.apply {
            // Window features have to be requested before content is added to the window.
            requestFeature(Window.FEATURE_NO_TITLE)
            // A transparent window background lets the content layout's own background and corners
            // define how the dialog looks.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onStart() {
        super.onStart()
        window?.apply {
            // The flag is cleared as well as added, so setting dimBehind to false before a later
            // show also turns dimming off.
            if (dimBehind) {
                addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            } else {
                clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            }
            attributes.gravity = gravity
            // With the defaults, the dialog spans the full width and is only as tall as its
            // content.
            setLayout(width, height)
        }
    }
}
