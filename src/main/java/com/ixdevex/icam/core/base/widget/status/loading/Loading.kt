/*
 * Lets callers show, hide and query a loading indicator.
 */
package com.ixdevex.icam.core.base.widget.status.loading

interface Loading {

    fun showLoading(message: String = "", duration: Long)

    fun hideLoading(duration: Long)

    fun isLoadingShowing(): Boolean

}
