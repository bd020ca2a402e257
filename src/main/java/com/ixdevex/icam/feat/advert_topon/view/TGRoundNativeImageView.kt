/*
 * Ad image view that can clip its drawing to a rounded rectangle: the setters store a flag or
 * radius and invalidate, and onDraw clips before the parent draws.
 */
package com.ixdevex.icam.feat.advert_topon.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet

/**
 * desc: 圆角的广告图片View
 */
class TGRoundNativeImageView : TGNativeImageView {
    private var needRadius = false
    private var radiusPx = 0f
    private val clipPath = Path()
    private val clipRect = RectF()

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    fun setNeedRadiu(need: Boolean) {
        needRadius = need
        invalidate()
    }

    fun setRadiusInDip(radiusDip: Int) {
        // Example: 8 dip at density 3 gives 24 px.
        radiusPx = radiusDip * resources.displayMetrics.density
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // Both the flag and a positive radius are needed; the path is rebuilt each draw from the
        // current size.
        if (needRadius && radiusPx > 0) {
            clipRect.set(0f, 0f, width.toFloat(), height.toFloat())
            clipPath.reset()
            clipPath.addRoundRect(clipRect, radiusPx, radiusPx, Path.Direction.CW)
            canvas.clipPath(clipPath)
        }
        super.onDraw(canvas)
    }
}
