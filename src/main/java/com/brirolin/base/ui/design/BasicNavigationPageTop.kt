/*
 * Builds a top navigation bar by inflating a layout with left and right icons and a title into
 * this FrameLayout. It exposes those child views publicly, so callers set the icons, title text
 * and click handling themselves.
 */
package com.brirolin.base.ui.design

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.brirolin.base.ui.design.featured.R

class BasicNavigationPageTop @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val leftIcon: ImageView
    val rightIcon: ImageView
    val title: TextView

    init {
        val content = View.inflate(context, R.layout.basic_navigation_page_top, this)
        leftIcon = content.findViewById(R.id.navigation_left)
        rightIcon = content.findViewById(R.id.navigation_right)
        title = content.findViewById(R.id.navigation_title)
    }

}
