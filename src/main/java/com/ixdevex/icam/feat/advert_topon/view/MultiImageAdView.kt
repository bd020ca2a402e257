/*
 * Lays out a horizontal row of image views, one per URL, that share the width by equal weight.
 * Each image's height comes from the screen width divided by the image count and a width-to-height
 * ratio, which is the caller's or a built-in default. Each call to setImageList rebuilds the whole
 * row.
 */
package com.ixdevex.icam.feat.advert_topon.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import com.blankj.utilcode.util.SizeUtils

/**
 * desc: 多个图片时，显示的View
 */
class MultiImageAdView : LinearLayout {
    /**
     * Padding in pixels on every side of each image, fixed at 5dp when the view is constructed.
     */
    private val imageSpacing: Int

    constructor(context: Context) : super(context) {
        orientation = HORIZONTAL
        imageSpacing = SizeUtils.dp2px(5f)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        orientation = HORIZONTAL
        imageSpacing = SizeUtils.dp2px(5f)
    }

    /**
     * @param ratioWidth  图片宽度
     * @param ratioHeight 图片高度
     */
    fun setImageList(imageList: List<String>, ratioWidth: Int, ratioHeight: Int) {
        // Clears earlier images so a repeated call replaces the row instead of adding to it; an
        // empty list leaves the row empty and never divides by zero.
        removeAllViews()
        val childCount = imageList.size
        for (url in imageList) {
            val screenWidth = resources.displayMetrics.widthPixels
            val imageView = TGNativeImageView(context)
            imageView.setImage(url)
            imageView.setPadding(imageSpacing, imageSpacing, imageSpacing, imageSpacing)
            // The default ratio is 120:68, with integer division from left to right, e.g. a 1080px
            // screen and 2 images give 1080*68/2/120 = 306px.
            var height = screenWidth * 68 / childCount / 120
            val layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                height
            )
            // A caller ratio replaces the default only when both parts are positive, which also
            // avoids dividing by zero; e.g. 1080px, 3 images and 16:9 give 1080*9/3/16 = 202px.
            if (ratioWidth > 0 && ratioHeight > 0) {
                height = screenWidth * ratioHeight / childCount / ratioWidth
                layoutParams.height = height
            }
            // Every child gets weight 1, so the horizontal layout gives each image the same share
            // of the row.
            layoutParams.weight = 1f
            addView(imageView, layoutParams)
        }
    }
}
