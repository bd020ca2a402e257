/*
 * Draws one line of text that is centred when it fits the width inside the padding. Otherwise it
 * shows the text at the start edge for a delay and then scrolls it without end, as two copies
 * separated by a fixed gap. measureText picks the state from the measured text width, and
 * onMeasure recomputes contentWidth and reruns measureText when that width changes. In
 * INITIAL_STATIC_DISPLAY, onDraw posts a main-thread runnable that switches to SCROLLING. In
 * SCROLLING, each draw requests another frame and computeScroll moves scrollOffset. Visibility and
 * attach changes restart the pending delay or clear every callback on the shared handler.
 */
package com.tg.app.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.text.TextPaint
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.View
import com.tg.app.R
import kotlin.math.ceil
import kotlin.math.max

class TickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * IDLE draws the text centred and covers empty or fitting text; INITIAL_STATIC_DISPLAY draws
     * it still at the start edge while the delay runs; SCROLLING draws two moving copies.
     */
    enum class TickerState {
        IDLE,
        INITIAL_STATIC_DISPLAY,
        SCROLLING,
    }

    companion object {
        // 两份文字之间的间距
        private const val SPACING_DP = 40f
        private const val TAG = "TickerView"
    }

    /**
     * Set only in onMeasure, so it is 0 until the first measure pass, and measureText treats
     * non-empty text as not fitting while it is 0.
     */
    private var contentWidth = 0
    private var contentHeight = 0

    private var text: String = ""

    private val textPaint = TextPaint().apply {
        isAntiAlias = true
    }
    private val textBounds = Rect()
    /**
     * After measureText, isScrollingEnabled is always the opposite of textFits, and both say no
     * scrolling for empty text.
     */
    private var textFits = true
    private var isScrollingEnabled = false
    private var state = TickerState.IDLE
    // 滚动速度，增加系数
    private var scrollSpeed = 1.0f
    /**
     * Shift of the first scrolling copy from its start edge; computeScroll wraps it by one cycle
     * width (text width plus gap) whenever it passes that width.
     */
    private var scrollOffset = 0f
    /**
     * When non-null this decides isLtr in place of the configuration's layout direction.
     */
    private var layoutDirectionOverride: Boolean? = null
    /**
     * Milliseconds the text stays static before scrolling starts; it is read only when a runnable
     * is posted.
     */
    private var initialDisplayDuration = 1500L
    /**
     * Every cancel in this class calls removeCallbacksAndMessages(null), which drops everything
     * posted through this handler, and the only thing posted is the delayed scroll runnable.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Non-null while a switch to SCROLLING is pending, which stops onDraw and the lifecycle
     * callbacks from posting a second one.
     */
    private var delayedScrollRunnable: Runnable? = null

    /**
     * The paint gets its defaults first so the styled attributes can fall back to them. The final
     * measureText runs with contentWidth 0, so non-empty text starts in INITIAL_STATIC_DISPLAY
     * until onMeasure supplies a width.
     */
    init {
        textPaint.textSize = spToPx(14f) // sp
        textPaint.color = Color.BLACK
        textPaint.textAlign = if (isLtr()) Paint.Align.LEFT else Paint.Align.RIGHT
        Log.d(TAG, "Init constructor called. Is LTR: ${isLtr()}")

        attrs?.let {
            context.obtainStyledAttributes(it, R.styleable.TickerView, defStyleAttr, 0).apply {
                Log.d(TAG, "Attrs found, parsing.")
                text = getString(R.styleable.TickerView_tickerText) ?: ""
                textPaint.color = getColor(R.styleable.TickerView_tickerTextColor, textPaint.color)
                textPaint.textSize =
                    getDimension(R.styleable.TickerView_tickerTextSize, textPaint.textSize)
                // Speed is in pixels per frame, with a floor of 0.1 so the text always moves.
                scrollSpeed =
                    getFloat(R.styleable.TickerView_tickerScrollSpeed, 1.0f)
                        .coerceAtLeast(0.1f)
                recycle()
            }
        }
        textPaint.textAlign = if (isLtr()) Paint.Align.LEFT else Paint.Align.RIGHT
        measureText()
    }

    /**
     * The same text is ignored only while not scrolling. Setting the same text during SCROLLING
     * still runs measureText, which resets the offset and goes back to the static phase.
     */
    fun setText(newText: String?) {
        val finalNewText = newText ?: ""
        if (this.text == finalNewText && (state == TickerState.IDLE || state == TickerState.INITIAL_STATIC_DISPLAY)) {
            return
        }
        this.text = finalNewText
        Log.d(TAG, "setText: '$text'")
        // The width may change, so layout is requested after measuring; onMeasure runs measureText
        // again if the content width moves.
        measureText()
        requestLayout()
        invalidate()
    }

    /**
     * A colour change keeps the size, so only a redraw is needed.
     */
    fun setTickerTextColor(color: Int) {
        if (textPaint.color == color) return
        textPaint.color = color
        invalidate()
    }

    /**
     * A new size changes the text width and height, so the state is re-evaluated and layout
     * requested; the exact float comparison skips only an identical pixel size.
     */
    fun setTickerTextSpSize(spSize: Float) {
        val newSizePx = spToPx(spSize)
        if (textPaint.textSize == newSizePx) return
        textPaint.textSize = newSizePx
        measureText()
        requestLayout()
        invalidate()
    }

    private fun dpToPx(dp: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            context.resources.displayMetrics
        )
    }

    private fun spToPx(sp: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            sp,
            context.resources.displayMetrics
        )
    }

    fun isLtr(): Boolean {
        return layoutDirectionOverride
            ?: (resources.configuration.layoutDirection == LAYOUT_DIRECTION_LTR)
    }

    /**
     * Posts only when the view is waiting in the static phase, needs to scroll and has nothing
     * pending. The runnable checks the state again because it may have changed before the delay
     * ran out.
     */
    private fun startDelayedScroll() {
        if (state == TickerState.INITIAL_STATIC_DISPLAY && isScrollingEnabled && delayedScrollRunnable == null) {
            Log.d(
                TAG,
                "startDelayedScroll: Posting runnable to transition to SCROLLING in ${initialDisplayDuration}ms"
            )
            delayedScrollRunnable = Runnable {
                if (isScrollingEnabled && state == TickerState.INITIAL_STATIC_DISPLAY) { // 再次检查条件
                    Log.d(TAG, "Runnable executed: Transitioning to SCROLLING state.")
                    state = TickerState.SCROLLING
                    // Resetting to 0 makes the first scrolling frame draw at the same x as the
                    // static text, so there is no jump.
                    scrollOffset = 0f
                    invalidate()
                }
                // Cleared in every case so a later static phase can post again.
                delayedScrollRunnable = null
            }
            handler.postDelayed(delayedScrollRunnable!!, initialDisplayDuration)
        }
    }

    fun setInitialDisplayDuration(durationMs: Long) {
        // A negative duration becomes 0, and the new value affects only runnables posted
        // afterwards.
        this.initialDisplayDuration = durationMs.coerceAtLeast(0L)
    }

    /**
     * Each call cancels any pending switch and zeroes the offset, so any re-measure restarts the
     * static phase. Example: a text width of 300 against a contentWidth of 200 gives
     * INITIAL_STATIC_DISPLAY, and a width of 150 gives IDLE.
     */
    private fun measureText() {
        handler.removeCallbacksAndMessages(null)
        delayedScrollRunnable = null
        scrollOffset = 0f

        if (text.isEmpty()) {
            textFits = true
            isScrollingEnabled = false
            state = TickerState.IDLE
            Log.d(TAG, "measureText: Text is empty. State: IDLE")
            return
        }

        textPaint.getTextBounds(text, 0, text.length, textBounds)
        val measuredTextWidth = textPaint.measureText(text)

        // With no width measured yet, the text is treated as too long.
        if (contentWidth > 0) {
            textFits = measuredTextWidth <= contentWidth
        } else {
            textFits = false
        }
        isScrollingEnabled = !textFits

        // With LEFT, the x passed to drawText is the text's left edge; with RIGHT it is the right
        // edge, which is how the static and scrolling x values are measured from the start side.
        textPaint.textAlign = if (isLtr()) Paint.Align.LEFT else Paint.Align.RIGHT

        if (isScrollingEnabled) {
            state = TickerState.INITIAL_STATIC_DISPLAY
            Log.d(
                TAG,
                "measureText: Text too long. State: INITIAL_STATIC_DISPLAY. TextWidth: $measuredTextWidth, ContentAreaWidth: $contentWidth, isLtr: ${isLtr()}"
            )
        } else {
            state = TickerState.IDLE
            Log.d(
                TAG,
                "measureText: Text fits. State: IDLE. TextWidth: $measuredTextWidth, ContentAreaWidth: $contentWidth"
            )
        }
    }

    /**
     * Desired width is the text width rounded up plus the padding; AT_MOST caps it, EXACTLY takes
     * the spec and UNSPECIFIED keeps it. Example: a width of 250.3 becomes 251, plus 8 + 8 padding
     * gives 267, and AT_MOST 200 gives 200, so contentWidth is 184.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)

        val oldContentWidth = contentWidth
        val textActualWidth = if (text.isNotEmpty()) ceil(textPaint.measureText(text)).toInt() else 0
        var desiredWidth = textActualWidth + paddingLeft + paddingRight
        desiredWidth = when (widthMode) {
            MeasureSpec.AT_MOST -> desiredWidth.coerceAtMost(widthSize)
            MeasureSpec.EXACTLY -> widthSize
            else -> desiredWidth
        }
        contentWidth = max(0, desiredWidth - paddingLeft - paddingRight)
        val textActualHeight =
            if (text.isEmpty()) 0 else textPaint.fontSpacing.toInt()
        var desiredHeight = textActualHeight + paddingTop + paddingBottom
        desiredHeight = when (heightMode) {
            MeasureSpec.AT_MOST -> desiredHeight.coerceAtMost(heightSize)
            MeasureSpec.EXACTLY -> heightSize
            else -> desiredHeight
        }
        contentHeight = max(0, desiredHeight - paddingTop - paddingBottom)

        setMeasuredDimension(desiredWidth, desiredHeight)
        Log.d(
            TAG,
            "onMeasure: Resolved W=$desiredWidth, H=$desiredHeight. Content W=$contentWidth, H=$contentHeight"
        )

        // The second condition catches non-empty text left IDLE with no width. measureText then
        // moves it to INITIAL_STATIC_DISPLAY, so the condition does not repeat on the next pass.
        if (oldContentWidth != contentWidth || (state == TickerState.IDLE && text.isNotEmpty() && contentWidth == 0)) {
            Log.d(TAG, "onMeasure: ContentAreaWidth changed. Re-evaluating state.")
            measureText()
        }
    }

    /**
     * The framework calls this while drawing. Each call moves the offset by scrollSpeed pixels
     * toward the end side and wraps it by one cycle, so the trailing copy takes over the leading
     * copy's position. Example: text 300, gap 40dp at density 2 gives 80, so the cycle is 380, and
     * an LTR offset of -379 stepped by 1 reaches -380 and wraps to 0.
     */
    override fun computeScroll() {
        super.computeScroll()
        // 确保在SCROLLING状态下才进行滚动计算
        if (state == TickerState.SCROLLING && isScrollingEnabled && text.isNotEmpty() && contentWidth > 0) {
            val Speed = scrollSpeed * 1.0f // 调整这个基础值来控制速度
            val currentTextWidth = textPaint.measureText(text)
            val spacing = dpToPx(SPACING_DP)
            val totalCycleWidth = currentTextWidth + spacing

            // Guards the wrap arithmetic against a zero-width cycle.
            if (totalCycleWidth <= 0) return

            if (isLtr()) {
                scrollOffset -= Speed
                if (scrollOffset <= -totalCycleWidth) {
                    scrollOffset += totalCycleWidth
                }
            } else {
                // RTL 循环修正
                scrollOffset += Speed
                // In RTL the offset grows, so the text moves right and the second copy trails one
                // cycle to its left.
                if (scrollOffset >= totalCycleWidth) {
                    scrollOffset -= totalCycleWidth
                }
            }
        }
    }

    /**
     * Nothing is drawn without text or a positive content area. The clip to the padded box keeps
     * scrolling copies out of the padding.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (text.isEmpty() || contentWidth <= 0 || contentHeight <= 0) {
            return
        }

        val xStatic: Float
        var x1Scroll: Float
        var x2Scroll: Float
        // Centres the glyphs vertically: ascent is negative, so subtracting the mean of ascent and
        // descent moves the baseline below the middle by half the glyph height.
        val textYPosition =
            paddingTop + contentHeight / 2f - (textPaint.ascent() + textPaint.descent()) / 2f
        val currentTextWidth = textPaint.measureText(text)
        val spacing = dpToPx(SPACING_DP)

        canvas.save()
        canvas.clipRect(
            paddingLeft,
            paddingTop,
            width - paddingRight,
            height - paddingBottom
        )
        when (state) {
            TickerState.IDLE -> {
                // CENTER is used only for this draw and then restored, because the other states
                // rely on start-edge alignment.
                val originalAlign = textPaint.textAlign
                textPaint.textAlign = Paint.Align.CENTER
                xStatic = paddingLeft + contentWidth / 2f
                canvas.drawText(text, xStatic, textYPosition, textPaint)
                textPaint.textAlign = originalAlign
            }

            TickerState.INITIAL_STATIC_DISPLAY -> {
                xStatic =
                    if (isLtr()) paddingLeft.toFloat() else paddingLeft + contentWidth.toFloat()
                canvas.drawText(text, xStatic, textYPosition, textPaint)
                // Posting from onDraw starts the delay only once the view is really drawn while
                // attached and visible; the null check stops it from posting again on each frame.
                if (delayedScrollRunnable == null && isAttachedToWindow && visibility == View.VISIBLE) {
                    startDelayedScroll()
                }
            }

            TickerState.SCROLLING -> {
                val initialScrollStartX =
                    if (isLtr()) paddingLeft.toFloat() else paddingLeft + contentWidth.toFloat()
                x1Scroll = initialScrollStartX + scrollOffset
                canvas.drawText(text, x1Scroll, textYPosition, textPaint)
                // The second copy sits one text width plus gap behind the first, so it fills the
                // space the first leaves before the offset wraps.
                x2Scroll = if (isLtr()) {
                    x1Scroll + currentTextWidth + spacing
                } else {
                    x1Scroll - (currentTextWidth + spacing)
                }
                canvas.drawText(text, x2Scroll, textYPosition, textPaint)
                // This self-requested frame drives the animation. It stops when the view is hidden
                // or detached, and the visibility or attach callbacks call invalidate to resume it
                // from the kept offset.
                if (visibility == VISIBLE && isAttachedToWindow) {
                    postInvalidateOnAnimation()
                }
            }
        }
        canvas.restore()
    }

    /**
     * Becoming visible resumes the static delay or the scroll loop. Any other visibility cancels a
     * pending switch, while a SCROLLING state and its offset are kept.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        Log.d(TAG, "onVisibilityChanged: New visibility = $visibility. CurrentState: $state")
        if (visibility == View.VISIBLE) {
            if (state == TickerState.INITIAL_STATIC_DISPLAY && isScrollingEnabled) {
                startDelayedScroll()
            } else if (state == TickerState.SCROLLING && isScrollingEnabled) {
                invalidate()
            }
        } else {
            handler.removeCallbacksAndMessages(null)
            delayedScrollRunnable = null
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Log.d(
            TAG,
            "onAttachedToWindow. CurrentState: $state, isScrollingEnabled: $isScrollingEnabled"
        )
        if (state == TickerState.INITIAL_STATIC_DISPLAY && isScrollingEnabled) {
            startDelayedScroll()
        } else if (state == TickerState.SCROLLING && isScrollingEnabled) {
            invalidate()
        }
    }

    /**
     * Cancels a pending switch; the state stays the same, so onAttachedToWindow can pick it up
     * again.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Log.d(TAG, "onDetachedFromWindow. Removing callbacks.")
        handler.removeCallbacksAndMessages(null)
        delayedScrollRunnable = null
    }

    /**
     * Values below 0.1 are raised to it. The new speed is read on the next computeScroll, so no
     * redraw is requested here.
     */
    fun setScrollSpeedFactor(factor: Float) {
        val newSpeed = factor.coerceAtLeast(0.1f)
        if (scrollSpeed == newSpeed) return
        scrollSpeed = newSpeed
    }
}
