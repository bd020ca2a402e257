/*
 * Returns the activity's root content FrameLayout and throws if it is missing.
 */
package com.ixdevex.icam.core.base.ktx

import android.app.Activity
import android.widget.FrameLayout

fun Activity.getAndroidContentView(): FrameLayout {
    return findViewById<FrameLayout>(android.R.id.content)!!
}
