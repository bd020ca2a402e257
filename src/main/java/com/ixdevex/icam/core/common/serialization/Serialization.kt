package com.ixdevex.icam.core.common.serialization

import com.squareup.moshi.Types
import java.io.IOException
import java.lang.reflect.Type

abstract class Serialization {

    /**
     * 为 null 时跳过
     */
    private var nullSkip = false

    val isNullSkip: Boolean get() = nullSkip

    /**
     * Returns this so the call can be chained. The setting applies to every later call on this
     * instance.
     */
    fun setNullSkip(nullSkip: Boolean): Serialization {
        this.nullSkip = nullSkip
        return this
    }

    abstract fun <T : Any> toJson(src: T): String

    abstract fun <T> toJson(src: T, typeOfT: Type): String

    @Throws(IOException::class)
    abstract fun <T> fromJson(json: String, typeOfT: Type): T

    abstract fun <T> fromJson(json: String, clazz: Class<T>): T

    /**
     * For example, List::class.java with User::class.java gives the type List<User>.
     */
    internal fun getTypeOfT(rawType: Type, vararg typeArguments: Type): Type {
        return Types.newParameterizedType(rawType, *typeArguments)
    }

    abstract fun <T> toJson(src: T, rawType: Type, vararg typeArguments: Type): String

    abstract fun <T> fromJson(json: String, rawType: Type, vararg typeArguments: Type): T
}
