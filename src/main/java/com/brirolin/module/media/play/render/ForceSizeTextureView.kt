package com.brirolin.module.media.play.render

import android.content.Context
import android.util.AttributeSet
import android.view.TextureView

/**
 * A TextureView that measures to the size it was given (custom width/height) instead of what its
 * parent offers, so a rendered picture keeps the aspect computed for it. A size of 0 falls back
 * to the usual measuring.
 */
class ForceSizeTextureView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextureView(context, attrs, defStyleAttr) {

    private var customWidth = 0
    private var customHeight = 0

    fun setCustomWidth(width: Int) {
        customWidth = width
        requestLayout()
    }

    fun setCustomHeight(height: Int) {
        customHeight = height
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (customWidth > 0 && customHeight > 0) {
            setMeasuredDimension(customWidth, customHeight)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
