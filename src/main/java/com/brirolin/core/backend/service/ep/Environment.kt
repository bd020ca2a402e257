package com.brirolin.core.backend.service.ep

/**
 * The environment chosen at start ([configure]) and the debug switch.
 */
object Environment {
    @Volatile
    private var env: Env = Env.PRODUCT

    @Volatile
    var debugMode: Boolean = false
        private set

    @JvmStatic
    fun configure(env: Env) {
        this.env = env
    }

    @JvmStatic
    fun current(): Env = env

    fun enableDebugMode(enabled: Boolean) {
        debugMode = enabled
    }
}
