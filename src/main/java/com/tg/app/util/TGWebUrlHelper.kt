/*
 * Builds a full web URL from a path or an absolute link, then adds the app language as a query
 * parameter. complement runs resolveUrl and then appendLanguage. A blank input comes back
 * unchanged.
 */
package com.tg.app.util

import com.blankj.utilcode.util.ActivityUtils
import com.brirolin.core.backend.service.api.CoreApiUrl
import com.tg.appcommon.android.LanguageUtils

object TGWebUrlHelper {

    @JvmStatic
    fun complement(url: String): String {
        if (url.isBlank()) return url
        return appendLanguage(resolveUrl(url))
    }

    /**
     * Input not starting with "http" is treated as relative and gets CoreApiUrl.TG_STATIC put in
     * front. A "?" is added when the input has none.
     */
    fun resolveUrl(url: String): String {
        if (url.isBlank()) return url
        val content: String = if (url.startsWith("http")) {
            url
        } else {
            CoreApiUrl.TG_STATIC + url
        }
        // The query separator check looks at the url as it was passed in
        val finalUrl: String = if (url.contains("?")) {
            content
        } else {
            "$content?"
        }
        return finalUrl
    }

    fun appendLanguage(url: String): String {
        val context = ActivityUtils.getTopActivity()?.applicationContext
        val language = LanguageUtils.getLanguage(context)
        // The "&" relies on resolveUrl having added "?", so "page" ends as TG_STATIC +
        // "page?&language=" plus the language.
        return "$url&language=$language"
    }
}
