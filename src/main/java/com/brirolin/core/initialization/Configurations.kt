/*
 * Holds the settings the core library needs at startup, which TGCore.initialize reads. Instances
 * can only be made through the nested Builder: each setter stores a value and returns the builder
 * for chaining, and build() copies every stored value onto a new Configurations. The public
 * properties stay mutable after build(), so a caller can still change them before passing the
 * object to initialize.
 */
package com.brirolin.core.initialization

import android.app.Application
import android.text.TextUtils

import com.brirolin.core.backend.service.ep.Env

/**
 * 初始化 `TG` 必须要的参数, 应对外公开的 `API`
 */
class Configurations private constructor(val application: Application) {

    /**
     * Passed unchanged to HttpConfigurations.setAppId by TGCore.initialize; stays empty unless the
     * builder sets it.
     */
    var appId: String = ""

    var language: String = ""

    var country: String = ""

    /**
     * 应用包名, 构建时为空则使用 [Application] 的包名
     */
    var packageName: String = ""

    /**
     * 是否为协议控制中, 默认 `true`, 将直接初始化, 需要做用户协议控制的应用赋 `false`
     */
    var userProtocolAgreed = true

    /**
     * 是否为调试模式
     */
    var debugMode = false

    /**
     * 自定义环境
     */
    var env: Env? = null

    /**
     * 是否使用 `Google-play`
     */
    var googleChannel: Boolean = false

    /**
     * TGCore.initialize logs this whole string, so every field value here, the app id included,
     * ends up in the log.
     */
    override fun toString(): String {
        return "Configurations(application=$application, appId='$appId', language='$language', country='$country', packageName='$packageName', debugMode=$debugMode, env=$env, googleChannel=$googleChannel, userProtocolAgreed=$userProtocolAgreed)"
    }

    /**
     * [Configurations] 构建器
     */
    class Builder(private val application: Application) {

        companion object {
            /**
             * This is the builder's default language, so a build() with no setLanguage call yields
             * "zh-cn" rather than an empty language.
             */
            @Deprecated("")
            @Suppress("MemberVisibilityCanBePrivate", "SpellCheckingInspection")
            const val ZH_CN = "zh-cn"
        }

        /**
         * These values are read only inside build(), so a setter called after build() has no
         * effect on an instance already built.
         */
        private var appId: String = ""
        private var language: String = ZH_CN
        private var country: String = ""
        private var packageName: String = ""
        private var debugMode: Boolean = false
        private var env: Env? = null
        private var googleChannel: Boolean = false
        private var userProtocolAgreed: Boolean = true

        fun enableDebugMode(debugMode: Boolean): Builder {
            this.debugMode = debugMode
            return this
        }

        fun setAppId(appId: String): Builder {
            this.appId = appId
            return this
        }

        fun setCountry(country: String): Builder {
            this.country = country
            return this
        }

        fun setEnvironment(env: Env): Builder {
            this.env = env
            return this
        }

        fun setGoogleChannel(googleChannel: Boolean): Builder {
            this.googleChannel = googleChannel
            return this
        }

        fun setLanguage(language: String): Builder {
            this.language = language
            return this
        }

        fun setPackageName(packageName: String): Builder {
            this.packageName = packageName
            return this
        }

        fun setUserProtocolAgreed(userProtocolAgreed: Boolean): Builder {
            this.userProtocolAgreed = userProtocolAgreed
            return this
        }

        /**
         * Each call returns a new, independent instance from the current builder values, so one
         * builder can produce several configurations.
         */
        fun build(): Configurations {
            val configurations = Configurations(application)
            configurations.appId = appId
            configurations.language = language
            configurations.country = country
            configurations.debugMode = debugMode
            configurations.env = env
            configurations.packageName = packageName
            // Example: packageName "" becomes application.packageName, while "com.example.app" is
            // kept. As a result, a built instance never has an empty package name unless it is
            // reassigned later.
            if (TextUtils.isEmpty(configurations.packageName)) {
                configurations.packageName = application.packageName
            }
            configurations.userProtocolAgreed = userProtocolAgreed
            configurations.googleChannel = googleChannel
            return configurations
        }
    }

}
