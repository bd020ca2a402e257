/*
 * Draws sticky group titles over a RecyclerView. The callback maps each adapter position to a tag.
 * getItemOffsets leaves a gap above each item with a non-empty tag: headerHeight at the first item
 * of a group, which isHeader finds by comparing a tag with the previous one, and itemTopOffset
 * elsewhere. onDrawOver then walks the visible children, paints a strip and the tag text wherever
 * the tag changes, and clamps the strip to the item's bottom when the next item starts another
 * group.
 */
package com.ixdevex.icam.core.widget.recylerview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.text.TextPaint
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.ixdevex.icam.core.common.ktx.getDp
import com.ixdevex.icam.core.common.ktx.getDpf
import com.ixdevex.icam.core.common.ktx.getParseColor

/**
 *
 * 该类内部会根据列表的滚动情况，收集对应的title并进行绘制，达到整体的一个停留效果
 * 使用[StickyDecoration]修饰[RecyclerView]时，必须使RecyclerView的[LayoutManager]为[LinearLayoutManager]
 * <p> 使用时，可参考[.getData]实现该方法，否则不会有任何效果
 *
 */
class StickyDecoration(context: Context, decorationCallback: DecorationCallback) :
    RecyclerView.ItemDecoration() {
    var callback: DecorationCallback? = decorationCallback
    /**
     * Both gaps default to 30dp, so first-of-group and other items get equal space until one is
     * changed.
     */
    var headerHeight: Int = getDp(30)
    var itemTopOffset: Int = getDp(30)
    var backgroundColor = Color.WHITE
    /**
     * Both paints are built once in init, so assigning backgroundColor later does not recolour
     * bgPaint.
     */
    var bgPaint: Paint? = null
    var textPaint: TextPaint? = null

    init {
        textPaint = TextPaint().apply {
            setTypeface(Typeface.DEFAULT)
            setFakeBoldText(false)
            setAntiAlias(true)
            textSize = getDpf(12)
            color = getParseColor("#0E1012")
            textAlign = Paint.Align.LEFT
        }

        bgPaint = Paint().apply {
            color = backgroundColor
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        val position: Int = parent.getChildAdapterPosition(view)
        val tag: String = callback!!.getData(position)

        if (!TextUtils.isEmpty(tag) && !TextUtils.equals(tag, "")) {
            // With tags A, A, B the gaps are headerHeight, itemTopOffset, headerHeight, and the
            // strip drawn in onDrawOver fills the headerHeight gap.
            if (position == 0 || isHeader(position)) {
                outRect.top = headerHeight
            } else {
                outRect.top = itemTopOffset
            }
        }
    }

    /**
     * 判断是不是在列表的头部
     *
     * @param position 当前item的position
     * @return true 当前item在头部
     */
    fun isHeader(position: Int): Boolean {
        return if (position == 0) {
            true
        } else {
            val prePosition = position - 1
            val prevTag: String = callback!!.getData(prePosition)
            val tag: String = callback!!.getData(position)

            !TextUtils.equals(prevTag, tag)
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)

        val childCount: Int = parent.childCount
        val itemCount: Int = parent.adapter!!.itemCount
        val left: Int = parent.paddingLeft
        val right: Int = parent.width - parent.paddingRight

        // name holds the tag of the child above, updated even for empty tags, so the first visible
        // child with a non-empty tag always gets a strip.
        var name: String? = null
        for (i in 0 until childCount) {
            val view: View = parent.getChildAt(i)
            var position: Int = parent.getChildAdapterPosition(view)
            val text: String = callback!!.getData(position)
            val tag: String = callback!!.getData(position)

            // 只获取第一个与之前不相等的tag垫底
            if (!TextUtils.isEmpty(tag) && !TextUtils.equals(tag, name) && !TextUtils.isEmpty(text)) {
                // Because bottom never goes above headerHeight, the top group's strip stays pinned
                // at 0..headerHeight while its item scrolls under it.
                val viewBottom: Int = view.bottom

                // 初始值应该是 itemView 可见的头部教习苏，以保证如果一组无法填满整个列的时 header 不会显示到上一组的结尾
                var bottom: Float = Math.max(headerHeight, view.top).toFloat()

                val nextPosition = ++position

                if (nextPosition < itemCount) { // 下一项属于另一组时，标题底部不超过当前项底部（上推效果）
                    if (tag != callback!!.getData(nextPosition)) {
                        // Example: headerHeight 90 and child bottom 50 with the next item in
                        // another group. bottom becomes 50 and the strip spans -40..50, sliding
                        // off as the group leaves.
                        if (viewBottom < bottom) {
                            bottom = viewBottom.toFloat()
                        }
                    }
                }

                //绘制矩形色块
                val rectF = Rect(left, bottom.toInt() - headerHeight, right, bottom.toInt())
                c.drawRect(rectF, bgPaint!!)

                //绘制文字
                val fontMetrics: Paint.FontMetrics = textPaint!!.fontMetrics
                // fontMetrics top is negative and bottom is positive, so the baseline is the strip
                // middle minus half their sum, which centres the text vertically.
                val baseline = (rectF.bottom + rectF.top - fontMetrics.bottom - fontMetrics.top) / 2
                // Text is drawn with LEFT alignment, starting at the left edge.
                textPaint!!.textAlign = Paint.Align.LEFT
                c.drawText(text, left.toFloat(), baseline, textPaint!!)
            }
            name = tag
        }
    }

    interface DecorationCallback {
        /**
         * 获取每一个ItemView对应的Tag
         *
         * @param position RecyclerView对应的位置
         * @return 返回对应的Tag
         */
        fun getData(position: Int): String
    }
}
