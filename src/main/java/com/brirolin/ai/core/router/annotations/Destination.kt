package com.brirolin.ai.core.router.annotations

/**
 * Names the router url that opens an activity. The manifest declares the same url as the
 * activity's intent filter, which is how [com.brirolin.ai.core.router.core.Router] finds it.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class Destination(val url: String, val description: String = "")
