package com.brirolin.ai.core.router.core

import android.content.Context
import android.os.Bundle
import android.os.Parcelable

import java.io.Serializable

/**
 * A routing request to a URL; created through [Builder].
 */
class RouterRequest private constructor(val context: Context,
                    val url: String,
                    val params: Bundle,
                    val activityFlag: Int,
                    val activityEnterAnimation: Int,
                    val activityExitAnimation: Int,
                    val activityResultCallback: ActivityResultCallback? = null


) {
    /**
     * Collects the target, extras, flags, animations and result callback, then hands them to
     * Router in one request when launch() is called.
     */
    class Builder(private val context: Context) {
        private var url = ""
        /**
         * One Bundle per builder. Each launch() passes this same instance, so extras added before
         * a second launch() also appear in the first request.
         */
        private val params = Bundle()
        private var activityFlag = 0
        private var activityEnterAnimation = 0
        private var activityExitAnimation = 0
        private var activityResultCallback: ActivityResultCallback? = null

        fun to(url: String): Builder {
            this.url = url
            return this
        }

        fun param(bundle: Bundle): Builder {
            // Copies every entry of the given bundle. A key already present is overwritten.
            params.putAll(bundle)
            return this
        }

        /**
         * Inserts a byte value into the mapping of this Bundle, replacing
         * any existing value for the given key.
         */
        fun param(key: String, value: Byte): Builder {
            params.putByte(key, value)
            return this
        }

        /**
         * Inserts a char value into the mapping of this Bundle, replacing
         * any existing value for the given key.
         */
        fun param(key: String, value: Char): Builder {
            params.putChar(key, value)
            return this
        }

        /**
         * Inserts a short value into the mapping of this Bundle, replacing
         * any existing value for the given key.
         */
        fun param(key: String, value: Short): Builder {
            params.putShort(key, value)
            return this
        }

        /**
         * Inserts a float value into the mapping of this Bundle, replacing
         * any existing value for the given key.
         */
        fun param(key: String, value: Float): Builder {
            params.putFloat(key, value)
            return this
        }

        /**
         * Inserts a double value into the mapping of this Bundle, replacing
         * any existing value for the given key.
         */
        fun param(key: String, value: Double): Builder {
            params.putDouble(key, value)
            return this
        }

        /**
         * Inserts an int value into the mapping of this Bundle, replacing
         * any existing value for the given key.
         */
        fun param(key: String, value: Int): Builder {
            params.putInt(key, value)
            return this
        }

        /**
         * Inserts a CharSequence value into the mapping of this Bundle, replacing
         * any existing value for the given key.
         */
        fun param(key: String, value: CharSequence): Builder {
            params.putCharSequence(key, value)
            return this
        }

        /**
         * Inserts a String value into the mapping of this Bundle, replacing
         * any existing value for the given key.
         */
        fun param(key: String, value: String): Builder {
            // Kotlin picks the most specific overload, so a String goes to putString, not to the
            // CharSequence or Serializable overload.
            params.putString(key, value)
            return this
        }

        /**
         * Inserts a Parcelable value into the mapping of this Bundle, replacing
         * any existing value for the given key.
         */
        fun param(key: String, value: Parcelable): Builder {
            params.putParcelable(key, value)
            return this
        }

        /**
         * Inserts a Serializable value into the mapping of this Bundle, replacing
         * any existing value for the given key.
         */
        fun param(key: String, value: Serializable): Builder {
            // A value typed as both Parcelable and Serializable matches two overloads equally well
            // and will not compile until it is cast to one of them.
            params.putSerializable(key, value)
            return this
        }

        /**
         * Inserts an array of Parcelable values into the mapping of this Bundle,
         * replacing any existing value for the given key.
         */
        fun param(key: String, value: Array<Parcelable>): Builder {
            params.putParcelableArray(key, value)
            return this
        }

        /**
         * Inserts a ArrayList<Parcelable> value into the mapping of this
         * Bundle, replacing any existing value for the given key.
         */
        fun param(key: String, value: ArrayList<out Parcelable>): Builder {
            // ArrayList is also Serializable, but this overload is more specific, so such lists
            // are stored with putParcelableArrayList.
            params.putParcelableArrayList(key, value)
            return this
        }


        /**
         * Replaces any earlier value. Combine several flags with `or` before passing them, because
         * a second call drops the first.
         */
        fun activityFlag(activityFlag: Int): Builder {
            this.activityFlag = activityFlag
            return this
        }

        fun activityEnterAnimation(activityEnterAnimation: Int): Builder {
            this.activityEnterAnimation = activityEnterAnimation
            return this
        }

        fun activityExitAnimation(activityExitAnimation: Int): Builder {
            this.activityExitAnimation = activityExitAnimation
            return this
        }

        /**
         * Wraps the lambda in an ActivityResultCallback. Calling this again replaces the earlier
         * callback.
         */
        fun result(action:(ret: ActivityResult) -> Unit) :Builder {
            this.activityResultCallback = object : ActivityResultCallback {
                override fun onActivityResult(ret: ActivityResult) {
                    action(ret)
                }
            }
            return this
        }

        /**
         * Builds a new request on every call, so one builder can launch more than once.
         */
        fun launch() {
            Router.launchInternal(
                RouterRequest(
                    context,
                    url,
                    params,
                    activityFlag,
                    activityEnterAnimation,
                    activityExitAnimation,
                    activityResultCallback
                )
            )
        }

    }
}
