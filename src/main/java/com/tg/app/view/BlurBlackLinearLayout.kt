/*
 * A LinearLayout that paints its own rounded, darkened backdrop behind its children. onSizeChanged
 * rebuilds a rounded-rect clip path for the current size. onDraw clips to that path, paints the
 * backdrop, then lets LinearLayout draw. The backdrop is a bitmap filled with translucent black
 * and blurred through RenderScript. Any exception falls back to a solid, darker fill.
 */
package com.tg.app.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.os.Build
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.annotation.RequiresApi

class BlurBlackLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val overlayPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0x99000000.toInt()
    }

    private val clipPath = Path()
    /**
     * The 20dp radius is converted once, at construction, by multiplying by the display density.
     * At density 3 this gives 60px.
     */
    private var cornerRadius = dpToPx(20f)

    init {
        // LinearLayout skips onDraw unless this flag is cleared. The background is dropped so that
        // only the custom backdrop shows.
        setWillNotDraw(false)
        background = null
    }

    override fun onDraw(canvas: Canvas) {
        // The path stays empty until the first onSizeChanged.
        canvas.clipPath(clipPath)
        drawBlurBackground(canvas)
        super.onDraw(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        clipPath.reset()
        clipPath.addRoundRect(
            0f, 0f, w.toFloat(), h.toFloat(),
            cornerRadius, cornerRadius,
            Path.Direction.CW
        )
    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private fun drawBlurBackground(canvas: Canvas) {
        try {
            // A zero width or height makes createBitmap throw, which lands in the fallback branch.
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val bitmapCanvas = Canvas(bitmap)
            bitmapCanvas.drawColor(0x99000000.toInt())
            val renderScript = RenderScript.create(context)
            val blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript))
            val input = Allocation.createFromBitmap(renderScript, bitmap)
            val output = Allocation.createTyped(renderScript, input.type)
            blurScript.setRadius(40f)
            blurScript.setInput(input)
            blurScript.forEach(output)
            output.copyTo(bitmap)
            // Drawing a bitmap through a paint applies the paint's alpha. 0x99 is 153, so the
            // blurred bitmap lands at about 60% opacity.
            canvas.drawBitmap(bitmap, 0f, 0f, overlayPaint)
            renderScript.destroy()

        } catch (e: Exception) {
            // 0xCC is 204, about 80% opaque black, so the fallback fill is darker than the blurred
            // path.
            canvas.drawColor(0xCC000000.toInt())
        }
    }

    private fun dpToPx(dp: Float): Float {
        return dp * resources.displayMetrics.density
    }
}
