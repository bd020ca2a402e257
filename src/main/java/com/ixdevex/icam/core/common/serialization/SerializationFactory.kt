@file:JvmName("SerializationFactoryKt")

package com.ixdevex.icam.core.common.serialization

import com.ixdevex.icam.core.common.serialization.moshi.MoshiSerialization
import java.lang.reflect.Type

/** The app's JSON serialization (Moshi; null members are read like any other value). */
val serialization: Serialization by lazy { MoshiSerialization() }

fun <T> fromJson(json: String, clazz: Class<T>): T = serialization.fromJson(json, clazz)

/** For generic types: fromJson<Map<String, Int>>(json, Map::class.java, String::class.java, Int::class.javaObjectType). */
fun <T> fromJson(json: String, rawType: Type, vararg typeArguments: Type): T =
    serialization.fromJson(json, rawType, *typeArguments)

@JvmName("fromJsonOf")
fun <T> String.fromJson(clazz: Class<T>): T = fromJson(this, clazz)

fun <T : Any> toJson(src: T): String = serialization.toJson(src)

fun <T> toJson(src: T, rawType: Type, vararg typeArguments: Type): String =
    serialization.toJson(src, rawType, *typeArguments)

@JvmName("toJsonOf")
fun <T : Any> T.toJson(): String = toJson(this)
