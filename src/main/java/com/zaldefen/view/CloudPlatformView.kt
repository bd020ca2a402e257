/*
 * Implements a circular joystick control that draws an optional background image, a dashed ring
 * and a movable knob, turns touches into one of eight compass directions, and reports them to an
 * OnDirectionChangeListener. onSizeChanged sets the centre and radii that every other method
 * measures from. onTouchEvent drives the flow: a down posts a delayed timeout and chooses between
 * relative dragging (down near the centre) and absolute positioning (down farther out). Moves
 * place the knob and call detectDirection. Up or cancel reports either a click direction for a
 * quick tap or a final drag direction, then animates the knob home and reports the touch end.
 * knobX and knobY are shared state: the touch helpers and the reset animator write them, and
 * onDraw reads them.
 */
package com.zaldefen.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.VectorDrawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

import com.caverock.androidsvg.SVG
import com.module.commonui.R
import com.tg.appcommon.android.TGLog

import kotlin.math.atan2
import kotlin.math.hypot

class CloudPlatformView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val tag = CloudPlatformView::class.java.simpleName
    private val basePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }
    /**
     * Centre of the view, set in onSizeChanged; every angle and clamp is measured from this point.
     */
    private var centerX = 0f
    private var centerY = 0f
    /**
     * Half the shorter side minus a 10 px margin. The knob centre may travel at most maxRadius -
     * joystickRadius from the centre, so the whole knob stays inside this circle.
     */
    private var maxRadius = 0f
    /**
     * Half the shorter side with no margin; a down event farther than this from the centre is
     * rejected.
     */
    private var baseRadius = 0f
    /**
     * Current knob centre in view pixels, drawn by drawKnob.
     */
    private var knobX = 0f
    private var knobY = 0f
    /**
     * Sentinel outside the 0–360 range produced by calculateAngle; passing it to detectDirection
     * fires no direction callback, only onTouchEnd.
     */
    private val invalidAngle: Double = 999.0 // 无效角度值
    /**
     * Time of the last fired direction or click callback.
     */
    private var lastDirectionTime: Long = 0
    /**
     * Compared with longPressTimeout in ACTION_MOVE and ACTION_UP to tell a quick tap from a hold.
     */
    private var touchStartTime: Long = 0
    /**
     * Set by the first ACTION_MOVE; onTouchTimeout acts only while it is still false.
     */
    private var touchMoved: Boolean = false

    /**
     * Knob radius in pixels. It stays 50 only when the view is built without attributes; otherwise
     * it comes from the styleable or the default dimension.
     */
    var joystickRadius = 50f

    private var backgroundBitmap: Bitmap? = null
    private var currentDirection: JoystickDirection? = null
    private var resetAnimator: ValueAnimator? = null

    /**
     * True when the down landed inside baseRadius but outside touchRadius, which selects absolute
     * positioning instead of relative dragging.
     */
    private var touchOutside: Boolean = false

    /**
     * When true, detectDirection suppresses repeated callbacks for the direction already stored in
     * currentDirection.
     */
    var isFilterSameDirection: Boolean = true

    private var directionListener: OnDirectionChangeListener? = null

    var dashedLineColor = 0xffc0d9f3.toInt()

    /**
     * Half of maxRadius; a down within it grabs the knob for relative dragging.
     */
    private var touchRadius = 0f

    /**
     * One 120 ms threshold serves both as the delay of the posted timeout runnable and as the
     * tap-versus-hold cut-off.
     */
    private var longPressTimeout = 120L    // 长按超时时间（毫秒）
    private var touchDownX = 0f            // 初始触摸点X坐标
    private var touchDownY = 0f            // 初始触摸点Y坐标
    /**
     * Bound to the main looper, so the timeout runs on the same thread as onTouchEvent and the
     * animator.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var longPressRunnable: Runnable? = null
    /**
     * Blurred fill drawn slightly offset under the knob as a shadow.
     */
    private val shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#DDEFFE")
        maskFilter = BlurMaskFilter(10f, BlurMaskFilter.Blur.NORMAL)
        style = Paint.Style.FILL
    }

    /**
     * Attributes are read only when an AttributeSet is given; otherwise the field defaults above
     * stay in effect.
     */
    init {
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.CloudPlatformView, defStyleAttr, 0)

            joystickRadius =
                typedArray.getDimension(R.styleable.CloudPlatformView_joystickRadius, resources.getDimension(R.dimen.default_joystick_radius))

            // A resource id of 0 means the attribute is unset, so nothing is loaded. loadBitmap
            // can also return null, and then no background is drawn.
            backgroundBitmap =
                typedArray.getResourceId(R.styleable.CloudPlatformView_backgroundImage, 0).takeIf { it != 0 }?.let { loadBitmap(context, it) }
            dashedLineColor = typedArray.getColor(R.styleable.CloudPlatformView_dashedLineColor, 0xffc0d9f3.toInt())
            typedArray.recycle()
        }
    }

    /**
     * Drawing order puts the knob on top: background, then dashed ring, then knob. The bitmap is
     * stretched to the full view bounds whatever its aspect ratio.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // 绘制背景
        backgroundBitmap?.let { canvas.drawBitmap(it, null, Rect(0, 0, width, height), basePaint) }
        // 绘制虚线圈
        drawDashedCircle(canvas)
        // 绘制手柄
        drawKnob(canvas)
    }

    /**
     * Example: for a 300×200 view, the centre is (150,100), maxRadius 90, touchRadius 45 and
     * baseRadius 100; with a 50 px knob, the knob centre can travel 40 px.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        centerX = w / 2f
        centerY = h / 2f
        knobX = centerX
        knobY = centerY
        maxRadius = minOf(w, h) / 2f - 10f // 留出一点边距
        touchRadius = maxRadius * 0.5f

        baseRadius = minOf(w, h) / 2f
    }

    /**
     * Uses event.action without masking, so secondary-pointer actions fall into the else branch
     * and are consumed without effect.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // 记录触摸开始时间
                touchMoved = false
                touchStartTime = System.currentTimeMillis()
                // 清除之前的动画
                performClick()
                // Cancelling fires onAnimationEnd, and so resetKnob, before the knob is placed for
                // the new touch; a return-to-centre in progress cannot overwrite the new position.
                resetAnimator?.cancel()
                // 记录初始触摸点
                touchDownX = event.x
                touchDownY = event.y
                // Removing the previous runnable before posting a new one keeps at most one
                // timeout pending.
                longPressRunnable?.let(handler::removeCallbacks)
                // 启动长按检测
                longPressRunnable = Runnable { onTouchTimeout() }
                handler.postDelayed(longPressRunnable!!, longPressTimeout)
                TGLog.d(tag, "ACTION_DOWN touchStart")
                // Returning false for a down outside the base tells Android not to deliver the
                // rest of this gesture to the view.
                return if (isInsideBase(event.x, event.y)) {
                    if (isTouchOnKnob(event.x, event.y)) {
                        TGLog.d(tag, "ACTION_DOWN touchInSide")
                        touchOutside = false
                    } else {
                        TGLog.d(tag, "ACTION_DOWN touchOutSide")
                        // Absolute mode: the knob jumps at once toward the touch point, clamped
                        // below, but no direction is reported until the timeout or later moves.
                        touchOutside = true
                        knobX = event.x
                        knobY = event.y
                        // 计算实际可移动的最大半径（考虑小圆半径）
                        val maxMoveRadius = maxRadius - joystickRadius
                        val dx = event.x - centerX
                        val dy = event.y - centerY
                        val distance = hypot(dx, dy)
                        // Clamp example: with 40 px of travel, a touch 80 px right of centre gives
                        // ratio 0.5, so the knob sits 40 px right of centre.
                        if (distance <= maxMoveRadius) {
                            knobX = centerX + dx
                            knobY = centerY + dy
                        } else {
                            val ratio = maxMoveRadius / distance
                            knobX = centerX + dx * ratio
                            knobY = centerY + dy * ratio
                        }
                        invalidate()
                    }
                    true
                } else {
                    TGLog.d(tag, "ACTION_DOWN touchInvalid")
                    touchOutside = false
                    false
                }
            }

            MotionEvent.ACTION_MOVE -> {
                touchMoved = true
                // Relative mode moves the knob by the finger's displacement from the down point;
                // absolute mode follows the finger's position.
                if (!touchOutside) {
                    TGLog.d(tag, "ACTION_MOVE touchInSide")
                    handleTouchMove(event)
                    invalidate()
                } else {
                    TGLog.d(tag, "ACTION_MOVE touchOutSide timeGap =" + (System.currentTimeMillis() - touchStartTime))
                    // In absolute mode, moves within the first 120 ms are ignored, and the knob
                    // stays where the down put it.
                    if (System.currentTimeMillis() - touchStartTime > longPressTimeout) {
                        moveKnobToEvent(event)
                        invalidate()
                    }
                }
                return true
            }

            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                // 抬起后不再触发长按检测
                longPressRunnable?.let(handler::removeCallbacks)
                TGLog.d(tag, "ACTION_UP ACTION_CANCEL reset")
                // A release within 120 ms counts as a tap; a later release places the knob at the
                // release point and reports a drag direction.
                if (System.currentTimeMillis() - touchStartTime < longPressTimeout) {
                    // The second value, named dx here, is the unclamped distance of the release
                    // point from the centre.
                    val (maxMoreMoveRadius, dx, angle) = clampKnobToEvent(event)
                    // Example: with 40 px of travel, a tap released 25 px from the centre passes
                    // (25 ≥ 20) and fires onClickDirectionChanged; one released 15 px away fires
                    // nothing.
                    if (dx >= maxMoreMoveRadius / 2) {
                        detectClickDirection(angle)
                    }
                } else {
                    moveKnobToEvent(event)
                }
                // The animation starts before the touch-end report. currentDirection is cleared
                // only when the animation finishes, in resetKnob.
                startResetAnimation()
                detectDirection(invalidAngle)
                return true
            }
            else -> return true
        }

    }


    private fun isInsideBase(x: Float, y: Float): Boolean {
        return hypot(x - centerX, y - centerY) <= baseRadius
    }

    private fun isTouchOnKnob(x: Float, y: Float): Boolean {
        return hypot(x - centerX, y - centerY) <= touchRadius
    }

    // 回中动画（手指抬起时）
    private fun startResetAnimation() {
        // Cancelling a running reset fires its end listener, which snaps the knob to centre before
        // the new animation starts.
        resetAnimator?.cancel()
        // Animates a factor from 1 to 0 over 200 ms.
        resetAnimator = ValueAnimator.ofFloat(1f, 0f).apply {
            duration = 200
            interpolator = AccelerateDecelerateInterpolator()

            addUpdateListener { animator ->
                updateKnobPosition(animator)
            }

            // onAnimationEnd also runs after cancel(), so the knob always lands exactly on centre.
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    resetKnob()
                }
            })
            start()
        }
    }

    // 重置手柄到中心
    private fun resetKnob() {
        knobX = centerX
        knobY = centerY
        // Clearing the direction lets the next gesture report the same direction again when
        // isFilterSameDirection is true.
        currentDirection = null
        invalidate()  // 这里必须调用 invalidate()
    }


    // 动画每帧更新手柄位置
    private fun updateKnobPosition(animation: ValueAnimator) {
        // Each frame scales the current offset, not the offset at release, so the shrink
        // compounds. Example: 40 px at progress 0.9 becomes 36 px, then 25.2 px at progress 0.7,
        // not 28 px.
        val progress = animation.animatedValue as Float
        val dx = knobX - centerX
        val dy = knobY - centerY
        knobX = centerX + dx * progress
        knobY = centerY + dy * progress
        invalidate() // 在每一帧更新时都刷新视图
    }

    // 计算方向的辅助方法
    private fun detectDirection(angle: Double) {
        // Screen y grows downward, so 90° is SOUTH and 270° is NORTH. Each sector is 45° wide, and
        // a boundary goes to the first matching branch; for example, 22.5 gives EAST.
        val newDirection = when {
            angle >= 337.5 && angle <= 360.0 -> JoystickDirection.EAST

            angle >= 0 && angle <= 22.5 -> JoystickDirection.EAST

            angle >= 22.5 && angle <= 67.5 -> JoystickDirection.SOUTHEAST

            angle >= 67.5 && angle <= 112.5 -> JoystickDirection.SOUTH

            angle >= 112.5 && angle <= 157.5 -> JoystickDirection.SOUTHWEST

            angle >= 157.5 && angle <= 202.5 -> JoystickDirection.WEST

            angle >= 202.5 && angle <= 247.5 -> JoystickDirection.NORTHWEST

            angle >= 247.5 && angle <= 292.5 -> JoystickDirection.NORTH

            angle >= 292.5 && angle <= 337.5 -> JoystickDirection.NORTHEAST

            else -> JoystickDirection.EAST
        }
        // An angle of exactly 0.0 never fires. This covers a knob at the centre, where atan2(0,0)
        // is 0, and a knob directly right of it. The sentinel also never fires.
        var shouldTriggerCallback = angle != 0.0 && angle != invalidAngle
        if (isFilterSameDirection) {
            // 方向变化时立即触发
            shouldTriggerCallback = shouldTriggerCallback && (newDirection != currentDirection)
        }
        TGLog.d(tag, "detectDirection shouldTrigger =  $shouldTriggerCallback ,direction = $newDirection ,angle =$angle")
        if (shouldTriggerCallback) {
            directionListener?.onDirectionChanged(newDirection, angle)
            currentDirection = newDirection
            lastDirectionTime = System.currentTimeMillis()
        }

        // Only the sentinel, passed on release, produces the touch-end notification.
        if (angle == invalidAngle) {
            directionListener?.onTouchEnd()
        }
    }

    // 计算角度的辅助方法
    private fun calculateAngle(x: Float, y: Float): Double {
        // atan2 returns −180 to 180 degrees; adding 360 and taking the remainder maps it into 0 to
        // 360. Example: a knob straight above centre gives −90, then 270, which is NORTH.
        val angle = Math.toDegrees(atan2((y - centerY).toDouble(), (x - centerX).toDouble()))
        return (angle + 360) % 360
    }

    /**
     * Uses the same sector table as detectDirection but never filters repeats, and reports through
     * onClickDirectionChanged.
     */
    private fun detectClickDirection(angle: Double) {
        val newDirection = when {
            angle >= 337.5 && angle <= 360.0 -> JoystickDirection.EAST

            angle >= 0 && angle <= 22.5 -> JoystickDirection.EAST

            angle >= 22.5 && angle <= 67.5 -> JoystickDirection.SOUTHEAST

            angle >= 67.5 && angle <= 112.5 -> JoystickDirection.SOUTH

            angle >= 112.5 && angle <= 157.5 -> JoystickDirection.SOUTHWEST

            angle >= 157.5 && angle <= 202.5 -> JoystickDirection.WEST

            angle >= 202.5 && angle <= 247.5 -> JoystickDirection.NORTHWEST

            angle >= 247.5 && angle <= 292.5 -> JoystickDirection.NORTH

            angle >= 292.5 && angle <= 337.5 -> JoystickDirection.NORTHEAST

            else -> JoystickDirection.EAST
        }
        val shouldTriggerCallback = angle != 0.0 && angle != invalidAngle
        TGLog.d(tag, "detectClickDirection shouldTrigger =  $shouldTriggerCallback ,direction = $newDirection ,angle =$angle")
        if (shouldTriggerCallback) {
            directionListener?.onClickDirectionChanged(newDirection, angle)
            currentDirection = newDirection
            lastDirectionTime = System.currentTimeMillis()
        }
        if (angle == invalidAngle) {
            directionListener?.onTouchEnd()
        }
    }


    /**
     * Measures from the down point rather than the centre, so grabbing the knob slightly
     * off-centre does not make it jump.
     */
    private fun handleTouchMove(event: MotionEvent) {
        // 基于初始触摸点的相对位移
        val dx = event.x - touchDownX
        val dy = event.y - touchDownY
        val distance = hypot(dx, dy)

        // 计算实际可移动的最大半径
        val maxMoveRadius = maxRadius - joystickRadius

        if (distance <= maxMoveRadius) {
            knobX = centerX + dx
            knobY = centerY + dy
        } else {
            val ratio = maxMoveRadius / distance
            knobX = centerX + dx * ratio
            knobY = centerY + dy * ratio
        }
        val angle = calculateAngle(knobX, knobY)
        // A direction is reported only once the displacement reaches half the travel; with 40 px
        // of travel, that is 20 px.
        if (distance >= maxMoveRadius / 2) {
            detectDirection(angle)
        }
    }

    /**
     * Places the knob clamped at the event point but reports nothing; it returns the travel limit,
     * the unclamped distance and the clamped angle so the caller can decide.
     */
    private fun clampKnobToEvent(event: MotionEvent): Triple<Float, Float, Double> {
        // 触摸点相对中心点的位移
        knobX = event.x
        knobY = event.y
        val maxMoveRadius = maxRadius - joystickRadius
        val dx = event.x - centerX
        val dy = event.y - centerY
        val distance = hypot(dx, dy)
        if (distance <= maxMoveRadius) {
            knobX = centerX + dx
            knobY = centerY + dy
        } else {
            val ratio = maxMoveRadius / distance
            knobX = centerX + dx * ratio
            knobY = centerY + dy * ratio
        }
        val angle = calculateAngle(knobX, knobY)
        return Triple(maxMoveRadius, distance, angle)
    }

    /**
     * Called from the timeout: places the knob at the clamped down point and always reports its
     * direction, with no distance threshold.
     */
    private fun moveKnobToTouchDown() {
        // 初始触摸点相对中心点的位移
        val dx = touchDownX - centerX
        val dy = touchDownY - centerY
        val distance = hypot(dx, dy)
        // 计算实际可移动的最大半径
        val maxMoveRadius = maxRadius - joystickRadius

        if (distance <= maxMoveRadius) {
            knobX = centerX + dx
            knobY = centerY + dy
        } else {
            val ratio = maxMoveRadius / distance
            knobX = centerX + dx * ratio
            knobY = centerY + dy * ratio
        }
        val angle = calculateAngle(knobX, knobY)
        detectDirection(angle)
    }


    /**
     * Absolute positioning that reports a direction on every call, with no half-travel threshold,
     * unlike handleTouchMove.
     */
    private fun moveKnobToEvent(event: MotionEvent) {
        // 触摸点相对中心点的位移
        val dx = event.x - centerX
        val dy = event.y - centerY
        val distance = hypot(dx, dy)
        // 计算实际可移动的最大半径
        val maxMoveRadius = maxRadius - joystickRadius

        if (distance <= maxMoveRadius) {
            knobX = centerX + dx
            knobY = centerY + dy
        } else {
            val ratio = maxMoveRadius / distance
            knobX = centerX + dx * ratio
            knobY = centerY + dy * ratio
        }
        val angle = calculateAngle(knobX, knobY)
        detectDirection(angle)
    }


    private fun drawKnob(canvas: Canvas) {
        // basePaint is shared with drawDashedCircle, which leaves it in stroke style, so the style
        // and colour are set again here before filling.
        basePaint.color = Color.WHITE
        basePaint.style = Paint.Style.FILL
        // The shadow circle is offset 2 px right and down and blurred by shadowPaint's 10 px mask
        // filter.
        canvas.drawCircle(knobX + 2, knobY + 2, joystickRadius, shadowPaint)
        canvas.drawCircle(knobX, knobY, joystickRadius, basePaint)
    }


    private fun drawDashedCircle(canvas: Canvas) {
        basePaint.apply {
            color = dashedLineColor
            style = Paint.Style.STROKE
            strokeWidth = 1f
            pathEffect = DashPathEffect(floatArrayOf(10f, 5f), 0f)
        }
        // The ring sits 10 px inside maxRadius. Example: a 200 px short side gives a radius of 80.
        val radius = minOf(width, height) / 2f - 20f
        canvas.drawCircle(width / 2f, height / 2f, radius, basePaint)
    }


    /**
     * BitmapDrawable resources are used as they are, VectorDrawable resources are rasterised at
     * their intrinsic size, and any other resource is parsed as SVG with AndroidSVG.
     */
    private fun loadBitmap(context: Context, resId: Int): Bitmap? {
        return try {
            val drawable = context.resources.getDrawable(resId, context.theme)
            when (drawable) {
                is BitmapDrawable -> drawable.bitmap
                is VectorDrawable -> {
                    val bitmap = Bitmap.createBitmap(
                        drawable.intrinsicWidth,
                        drawable.intrinsicHeight,
                        Bitmap.Config.ARGB_8888
                    )
                    val canvas = Canvas(bitmap)
                    drawable.setBounds(0, 0, canvas.width, canvas.height)
                    drawable.draw(canvas)
                    bitmap
                }
                else -> {
                    // 处理 SVG 资源
                    val svg = SVG.getFromResource(context, resId)
                    // The bitmap takes the SVG document's declared width and height.
                    val bitmap = Bitmap.createBitmap(
                        svg.documentWidth.toInt(),
                        svg.documentHeight.toInt(),
                        Bitmap.Config.ARGB_8888
                    )
                    svg.renderToCanvas(Canvas(bitmap))
                    bitmap
                }
            }
        } catch (e: Exception) {
            // Any failure yields null, so the view draws without a background.
            e.printStackTrace()
            null
        }
    }

    /**
     * Callbacks run on the main thread from onTouchEvent and the timeout runnable.
     */
    interface OnDirectionChangeListener {
        /**上下左右方向改变*/
        fun onDirectionChanged(
            direction: JoystickDirection,
            angle: Double? = null
        )

        /*点击方向*/
        fun onClickDirectionChanged(
            direction: JoystickDirection,
            angle: Double? = null
        )
        /*停止方向*/
        fun onTouchEnd()
    }

    /**
     * toString returns chineseName, so the log lines print the Chinese label.
     */
    enum class JoystickDirection(val chineseName: String) {
        EAST("东"),         // 东
        SOUTHEAST("东南"),  // 东南
        SOUTH("南"),        // 南
        SOUTHWEST("西南"),  // 西南
        WEST("西"),         // 西
        NORTHWEST("西北"),  // 西北
        NORTH("北"),        // 北
        NORTHEAST("东北");  // 东北

        override fun toString(): String {
            return chineseName
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling triggers the end listener, leaving the knob centred.
        resetAnimator?.cancel()
    }

    /**
     * Called on every ACTION_DOWN so click and accessibility handling see the touch; it always
     * reports the click as handled.
     */
    override fun performClick(): Boolean {
        super.performClick()
        return true
    }

    fun setOnDirectionChangeListener(listener: OnDirectionChangeListener) {
        directionListener = listener
    }

    /**
     * Acts only in absolute mode when the finger has not moved within 120 ms: it reports the
     * direction of the down point, so a press-and-hold in the outer area still steers.
     */
    private fun onTouchTimeout() {
        TGLog.d(tag, "ACTION_DOWN touchTimeOut isTouchOutSideInner =$touchOutside,isTouchMove= $touchMoved")
        if (touchOutside && !touchMoved) {
            TGLog.d(tag, "ACTION_DOWN touchTimeOut")
            moveKnobToTouchDown()
            invalidate()
        }
    }
}
