/*
 * Builds a view intent for a request's url, limited to this app's package and carrying the
 * request's extras and flags, and starts it only if an activity resolves it. A request with a
 * result callback from a ComponentActivity goes through a one-off launcher in that activity's
 * result registry; any other request simply starts the activity. Transition animations are applied
 * after either start when the context is an activity.
 */
package com.brirolin.ai.core.router.core

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import java.util.concurrent.atomic.AtomicInteger

/**
 * Opens the activity whose intent filter declares a request's `router://` url, and hands the
 * activity's result to the request's callback.
 */
object Router {

    fun interface Logger {
        fun log(tag: String, message: String)
    }

    private const val TAG = "Router"
    /**
     * Gives each launcher a distinct registry key: "router#1", "router#2", and so on.
     */
    private val requestCount = AtomicInteger()
    private var logger: Logger? = null

    fun setLogger(logger: Logger) {
        this.logger = logger
    }

    fun from(context: android.content.Context): RouterRequest.Builder = RouterRequest.Builder(context)

    internal fun launchInternal(request: RouterRequest) {
        val context = request.context
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(request.url))
            .setPackage(context.packageName)
            .putExtras(request.params)
            .addFlags(request.activityFlag)
        // Without a resolving activity the request ends with a log line, and its callback never
        // runs.
        if (context.packageManager.resolveActivity(intent, 0) == null) {
            logger?.log(TAG, "no destination for ${request.url}")
            return
        }
        logger?.log(TAG, "launch ${request.url}")
        val callback = request.activityResultCallback
        if (callback != null && context is ComponentActivity) {
            var launcher: androidx.activity.result.ActivityResultLauncher<Intent>? = null
            // The launcher unregisters itself once its result arrives, so each registration serves
            // one result; the handler reads it through the var because the value exists only after
            // register returns.
            launcher = context.activityResultRegistry.register(
                "router#" + requestCount.incrementAndGet(),
                ActivityResultContracts.StartActivityForResult()
            ) { result ->
                launcher?.unregister()
                callback.onActivityResult(ActivityResult(result.resultCode, result.data))
            }
            launcher.launch(intent)
        } else {
            // Starting an activity from a context that is not an activity needs a new task.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
        if (context is Activity && (request.activityEnterAnimation != 0 || request.activityExitAnimation != 0)) {
            context.overridePendingTransition(request.activityEnterAnimation, request.activityExitAnimation)
        }
    }
}
