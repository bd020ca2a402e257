package com.ixdevex.icam.core.common.serialization.moshi

import com.ixdevex.icam.core.common.serialization.Serialization
import com.squareup.moshi.Moshi
import java.io.IOException
import java.lang.reflect.Type

class MoshiSerialization : Serialization() {

    /**
     * !! turns a JSON null literal into a NullPointerException instead of returning null.
     */
    override fun <T> fromJson(json: String, clazz: Class<T>): T =
        selectMoshi().adapter(clazz).fromJson(json)!!

    /**
     * The adapter comes from t's runtime class, so generic arguments are lost. Use a Type overload
     * for collections.
     */
    override fun <T : Any> toJson(t: T): String =
        selectMoshi().adapter(t.javaClass).toJson(t)

    override fun <T> toJson(t: T, typeOfT: Type): String =
        selectMoshi().adapter<T>(typeOfT).toJson(t)

    @Throws(IOException::class)
    override fun <T> fromJson(json: String, typeOfT: Type): T =
        selectMoshi().adapter<T>(typeOfT).fromJson(json)!!

    override fun <T> toJson(t: T, rawType: Type, vararg typeArguments: Type): String =
        selectMoshi().adapter<T>(getTypeOfT(rawType, *typeArguments)).toJson(t)

    override fun <T> fromJson(json: String, rawType: Type, vararg typeArguments: Type): T =
        selectMoshi().adapter<T>(getTypeOfT(rawType, *typeArguments)).fromJson(json)!!

    /**
     * The flag is read on every call, so setNullSkip affects later calls only.
     */
    fun selectMoshi(): Moshi = if (isNullSkip) MoshiFactory.NULL_SKIP else MoshiFactory.ORDINARY
}
