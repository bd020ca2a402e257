/*
 * Ad image view over the mediation's native image view with two ways to show a picture. setImage
 * lets the base class take the URL, then has Glide load the same URL into this view, while
 * loadImage decodes a bitmap and hands it to an OnBitmapLoaded callback instead of displaying it.
 */
package com.ixdevex.icam.feat.advert_topon.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import com.anythink.nativead.api.ATNativeImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * desc: 显示广告图片的View，图片由Glide加载
 */
open class TGNativeImageView : ATNativeImageView {

    fun interface OnBitmapLoaded {
        fun onLoaded(bitmap: Bitmap?)
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun setImage(url: String?) {
        // The base call runs even for a null or empty URL; only the Glide load is skipped.
        super.setImage(url)
        if (url.isNullOrEmpty()) return
        Glide.with(context).load(url).into(this)
    }

    /**
     * Loads the picture as a bitmap and hands it over; a failed load hands over null.
     */
    fun loadImage(context: Context, url: String?, callback: OnBitmapLoaded) {
        // With no URL the callback fires at once, on the caller's thread.
        if (url.isNullOrEmpty()) {
            callback.onLoaded(null)
            return
        }
        Glide.with(context).asBitmap().load(url).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                callback.onLoaded(resource)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                callback.onLoaded(null)
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }
}
