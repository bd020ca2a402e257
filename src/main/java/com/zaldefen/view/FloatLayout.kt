/*
 * Shows a draggable banner image with a close icon that snaps to the nearest screen edge after a
 * drag. The init block inflates the layout into this view and routes touches from both the image
 * and the root to handleTouch, which shares the start position, the touch-down point and the
 * dragging flag across one gesture. Callers size and load the image with setImage, place the view
 * with setLP and attach a click action with setOnImageClick. Screen and status bar sizes are read
 * lazily once and reused both for clamping while dragging and for snapToEdge.
 */
package com.zaldefen.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.module.commonui.R
import com.brirolin.base.toolkit.StringUtils

/**
 *  @FileName: com.zaldefen.view.FloatLayout
 *  @Des:  可拖动电子广告图片视图
 */
@SuppressLint("DiscouragedApi", "InternalInsetResource", "ClickableViewAccessibility")
class FloatLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(
    context, attrs, defStyleAttr
) {
    private lateinit var closeIcon: View
    private lateinit var goToImg: ImageView

    private var startX = 0f
    private var startY = 0f
    private var touchDownRawX = 0f
    private var touchDownRawY = 0f
    /**
     * True only after a move in the current gesture has passed the touch slop; on release it
     * decides whether the gesture was a drag or a tap.
     */
    private var dragging = false
    /**
     * Distance from an edge within which snapToEdge pulls the view onto that edge; 50 dp is 150 px
     * at density 3.
     */
    private val edgeMargin = dpToPx(50)
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    private val statusBarHeightLazy = lazy {
        // Looks up the platform status bar height resource by name; if it is not found the height
        // is 0, so top clamping and margins fall back to the screen top.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0
    }
    var imageClickListener: OnClickListener? = null

    /**
     * Accepts sizes such as "48dp" or "300px". The last two characters are dropped, px values are
     * used as they are and dp values go through dpToPx, so "48dp" at density 3 becomes 144 px.
     * Empty strings and other suffixes leave the height unchanged, and a non-integer number such
     * as "1.5dp" makes toInt throw NumberFormatException.
     */
    private fun setGoToImgHeight(heightF: String) {
        if (StringUtils.isEmpty(heightF)) return
        // 如果高度字段为空或不包含 px/dp，则不处理
        if (heightF.endsWith("px") || heightF.endsWith("dp")) { // 去掉 px 或 dp 后缀
            val valueStr: String = heightF.substring(0, heightF.length - 2)
            // 转换为 int
            val valueInt: Int = valueStr.toInt()
            // 获取 ImageView 的 LayoutParams 并设置高度
            val params = goToImg.layoutParams
            // px 数值直接使用，dp 数值转换为像素
            val heightDp: Int = if (heightF.endsWith("px")) valueInt else dpToPx(valueInt)
            // 设置高度
            params.height = heightDp
            goToImg.layoutParams = params
        }
    }

    /**
     * Same parsing rules as setGoToImgHeight, applied to the image width.
     */
    private fun setGoToImgWidth(widthF: String) {
        if (StringUtils.isEmpty(widthF)) return
        // 如果宽度字段为空或不包含 px/dp，则不处理
        if (widthF.endsWith("px") || widthF.endsWith("dp")) { // 去掉 px 或 dp 后缀
            val valueStr: String = widthF.substring(0, widthF.length - 2)
            // 转换为 int
            val valueInt: Int = valueStr.toInt()
            // 获取 ImageView 的 LayoutParams 并设置宽度
            val params = goToImg.layoutParams
            // px 数值直接使用，dp 数值转换为像素
            val heightDp: Int = if (widthF.endsWith("px")) valueInt else dpToPx(valueInt)
            // 设置宽度
            params.width = heightDp
            goToImg.layoutParams = params
        }
    }


    /**
     * Both sizes come from system display metrics and are read once on first use, so later changes
     * such as rotation are not picked up.
     */
    private val screenWidthLazy = lazy { Resources.getSystem().displayMetrics.widthPixels }
    private val screenHeightLazy = lazy { Resources.getSystem().displayMetrics.heightPixels }

    /**
     * Both touch listeners feed handleTouch. A touch listener that returns true consumes the event
     * before the view's own click handling runs, so taps are delivered by handleTouch calling
     * performClick on the view that was hit.
     */
    init {
        val root = LayoutInflater.from(context).inflate(R.layout.layout_float_layout, this, true)
        closeIcon = root.findViewById<View>(R.id.closeIcon)
        goToImg = root.findViewById<ImageView>(R.id.goToImg)
        // Closing hides this whole layout, not just the icon.
        closeIcon.setOnClickListener { visibility = GONE }
        // 给图片也设置触摸事件，以便用户直接拖动图片
        goToImg.setOnTouchListener { _, event -> handleTouch(event, true) }
        // 处理根布局的触摸事件，使整个可拖动区域都能响应拖动
        setOnTouchListener { _, event ->
            handleTouch(event, false)
        }
    }

    private var bannerUrl: String? = null

    fun setBannerUrl(url: String) {
        bannerUrl = url
    }

    /**
     * Both size strings follow the px/dp rules of setGoToImgHeight; an empty string keeps the
     * current size of that side.
     */
    fun setImage(url: String, widthF:String,heightF:String) {
        setGoToImgHeight(heightF)
        setGoToImgWidth(widthF)
        Glide.with(context).load(url).into(goToImg)
    }

    /**
     * Builds fresh WRAP_CONTENT parameters on each call, so earlier rules are dropped. All three
     * known positions align to the parent's right; "top" and "bottom" keep a gap equal to the
     * status bar height on their side, and "center" centres vertically. Any other string adds no
     * rules, which leaves the view at the parent's top-left.
     */
    fun setLP(bannerPosition: String) {
        // 根据 bannerPosition 动态更新布局参数，实现在指定位置显示广告条
        val lp = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        when (bannerPosition) {
            "top" -> {
                lp.addRule(ALIGN_PARENT_RIGHT, RelativeLayout.TRUE)
                lp.addRule(ALIGN_PARENT_TOP, RelativeLayout.TRUE)
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
                lp.topMargin = getStatusBarHeight()
                lp.bottomMargin = 0
            }
            "bottom" -> {
                lp.addRule(ALIGN_PARENT_RIGHT, RelativeLayout.TRUE)
                lp.addRule(ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
                lp.topMargin = 0
                lp.bottomMargin = getStatusBarHeight()
            }
            "center" -> {
                lp.addRule(ALIGN_PARENT_RIGHT, RelativeLayout.TRUE)
                lp.addRule(CENTER_VERTICAL, RelativeLayout.TRUE)
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
                lp.topMargin = 0
                lp.bottomMargin = 0
            }
        }
        layoutParams = lp
    }

    fun setOnImageClick(clickListener: OnClickListener) {
        // 保存图片点击事件监听器，供回调使用
        imageClickListener = clickListener
        // This listener fires both from normal click handling and from the performClick calls in
        // handleTouch.
        goToImg.setOnClickListener(clickListener)
    }

    private fun getStatusBarHeight() = statusBarHeightLazy.value
    private fun getScreenWidth() = screenWidthLazy.value
    private fun getScreenHeight() = screenHeightLazy.value
    // 辅助函数：获取导航栏的高度
    private fun getNavBarHeight(): Int {
        // The context must be an Activity or the cast throws; before the decor view is attached,
        // rootWindowInsets is null and the height is 0.
        val rootInsets = (context as Activity).window.decorView.rootWindowInsets
        return rootInsets?.systemWindowInsetBottom ?: 0
    }

    /**
     * Each axis is handled separately, and an animation starts only when at least one axis is near
     * an edge. For example, with a 1080 px screen, a 300 px wide view and a 150 px margin, x below
     * 150 goes to 0 and x above 630 goes to 780, while positions in between stay put. The vertical
     * rule works the same way but is measured from the status bar at the top.
     */
    fun snapToEdge() {
        // 根据当前位置判断吸边行为，使悬浮窗自动吸附到左、右、上、下边缘
        val currentX = this.x
        val currentY = this.y
        val animator = animate()
        var shouldAnimate = false
        when {
            currentX < edgeMargin -> {
                animator.x(0f); shouldAnimate = true
            }

            currentX > getScreenWidth() - this.width - edgeMargin -> {
                animator.x((getScreenWidth() - this.width).toFloat()); shouldAnimate = true
            }
        }
        when {
            currentY < getStatusBarHeight() + edgeMargin -> {
                animator.y(getStatusBarHeight().toFloat()); shouldAnimate = true
            }

            currentY > getScreenHeight() - this.height - edgeMargin -> {
                animator.y(getScreenHeight().toFloat() - this.height); shouldAnimate = true
            }
        }
        if (shouldAnimate) animator.start()
    }

    /**
     * Uses the system display density, not this view's resources.
     */
    fun dpToPx(dp: Int): Int {
        return (dp * Resources.getSystem().displayMetrics.density).toInt()
    }


    fun setCloseIconVisibility(visis:Boolean) {
        closeIcon.visibility = if (visis) VISIBLE else GONE
    }


    /**
     * Returns true for the events it uses, so the sender keeps delivering the rest of the gesture.
     * The view position and raw touch point recorded on down are the reference for every later
     * move.
     */
    fun handleTouch(event: MotionEvent, isGoToImgTouch: Boolean): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                startX = this.x
                startY = this.y
                touchDownRawX = event.rawX
                touchDownRawY = event.rawY
                dragging = false
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                val dx = event.rawX - touchDownRawX
                val dy = event.rawY - touchDownRawY
                // Squared distances are compared, which avoids a square root; with a touch slop of
                // 8 px the limit is 64, so dx 5 and dy 6 (61) still counts as a tap. Distance is
                // always measured from touch-down, so moving back inside the slop stops moving the
                // view and returns false.
                val distance = dx * dx + dy * dy
                if (distance > (touchSlop * touchSlop)) {
                    dragging = true
                    // X keeps the view fully on screen horizontally, while Y is only kept below
                    // the status bar and has no bottom limit here; on release, snapToEdge moves it
                    // up if it ends past the lower snap line.
                    val newX = (startX + dx).coerceIn(0f, (getScreenWidth() - this.width).toFloat())
                    val newY = (startY + dy).coerceAtLeast(getStatusBarHeight().toFloat())
                    this.x = newX
                    this.y = newY
                    return true
                }
                return false
            }

            MotionEvent.ACTION_UP -> {
                if (dragging) {
                    // A drag ends with a snap and never counts as a click.
                    snapToEdge()
                    dragging = false
                    return true
                }
                // 根据触摸来源判断点击区域
                if (isGoToImgTouch) {
                    // Global visible rectangles use screen coordinates, matching rawX and rawY, so
                    // the lift point must still lie over the image to count as a click.
                    val imgRect = Rect()
                    goToImg.getGlobalVisibleRect(imgRect)
                    if (imgRect.contains(event.rawX.toInt(), event.rawY.toInt())) {
                        goToImg.performClick()
                        return true
                    }
                } else {
                    // Touches on the root test the close icon before the image, so where the two
                    // overlap the close action wins.
                    val closeRect = Rect()
                    closeIcon.getGlobalVisibleRect(closeRect)
                    val imgRect = Rect()
                    goToImg.getGlobalVisibleRect(imgRect)
                    when {
                        closeRect.contains(event.rawX.toInt(), event.rawY.toInt()) -> {
                            closeIcon.performClick();return true
                        }
                        imgRect.contains(event.rawX.toInt(), event.rawY.toInt()) -> {
                            goToImg.performClick();return true
                        }
                    }
                }
            }
        }
        // Other actions, such as cancel, and releases outside both targets return false.
        return false
    }

}
