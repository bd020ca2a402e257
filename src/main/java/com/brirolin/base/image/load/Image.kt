/*
 * Loads an image URL into an ImageView through Glide, using a custom target instead of Glide's
 * view target. Paths beginning with "/" skip both the memory and the disk cache. Other URLs are
 * cached on disk as decoded resources. A weak map records the latest target started for each view,
 * so only the newest request for a view may set its drawable. Work is skipped if the Activity
 * context is finishing or destroyed, both before the request and when the result arrives.
 */
package com.brirolin.base.image.load

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import java.lang.ref.WeakReference
import java.util.WeakHashMap

object Image {

    // Latest target started for each ImageView.
    private val targets = WeakHashMap<ImageView, WeakReference<SimpleTarget<Drawable>>>()

    fun load(context: Context, iv: ImageView, url: String?) {
        // A null or empty URL returns here and leaves the view's current image unchanged.
        if (TextUtils.isEmpty(url)) return

        url?.let {
            var skipMemoryCache = false
            var diskCacheStrategy = DiskCacheStrategy.RESOURCE
            // 本地文件不缓存
            if (url.startsWith("/")) {
                skipMemoryCache = true
                diskCacheStrategy = DiskCacheStrategy.NONE
            }
            val options = RequestOptions()
                .skipMemoryCache(skipMemoryCache)
                .diskCacheStrategy(diskCacheStrategy)
                .dontAnimate()
            //如果是Activity且已经销毁，就不执行
            if (context is Activity && (context.isFinishing || context.isDestroyed)) {
            } else {
                val requestBuilder =
                    Glide.with(context).load(url).thumbnail(0.5f).apply(options)
                val target = object : SimpleTarget<Drawable>() {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        //如果是Activity且已经销毁，就不执行
                        if (context is Activity && (context.isFinishing || context.isDestroyed)) {
                        } else if (targets[iv]?.get() === this) {
                            iv.setImageDrawable(resource)
                        }
                    }
                }
                // The target is registered before the request starts, so the check in
                // onResourceReady already sees it as current.
                targets[iv] = WeakReference(target)
                requestBuilder.into(target)
            }
        }
    }
}
