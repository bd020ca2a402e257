package com.brirolin.ai.iot.core.media.capture.video

import android.content.Context
import android.view.WindowManager

/** The window manager of the context. */
internal fun wm(context: Context): WindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
