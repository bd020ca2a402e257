/*
 * Builds a menu row by inflating an icon, name, description and arrow layout into this
 * FrameLayout. It exposes those four child views publicly, so callers set their content directly.
 * Through @JvmOverloads the view can be created from code or from XML attributes.
 */
package com.brirolin.base.ui.design

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.brirolin.base.ui.design.featured.R

class BasicMenu @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val icon: ImageView
    val name: TextView
    val desc: TextView
    val arrow: ImageView

    init {
        val content = View.inflate(context, R.layout.basic_menu_icon_text_arrow, this)
        icon = content.findViewById(R.id.menu_icon)
        name = content.findViewById(R.id.menu_name)
        desc = content.findViewById(R.id.menu_desc)
        arrow = content.findViewById(R.id.menu_arrow)
    }

}
