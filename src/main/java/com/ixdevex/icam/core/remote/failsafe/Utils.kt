package com.ixdevex.icam.core.remote.failsafe

import java.lang.reflect.GenericArrayType
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.TypeVariable
import java.lang.reflect.WildcardType

/**
 * Reflection helpers of the fail-safe call adapter.
 */
internal object Utils {

    /** The class a type stands for (List<String> is List). */
    fun getRawType(type: Type): Class<*> = when (type) {
        is Class<*> -> type
        is ParameterizedType -> type.rawType as Class<*>
        is GenericArrayType -> java.lang.reflect.Array.newInstance(getRawType(type.genericComponentType), 0).javaClass
        is TypeVariable<*> -> Any::class.java
        is WildcardType -> getRawType(type.upperBounds[0])
        else -> throw IllegalArgumentException("Unexpected type: $type")
    }

    /** The type argument at the index; for "? super T" its lower bound T. */
    fun getParameterLowerBound(index: Int, type: ParameterizedType): Type {
        val argument = type.actualTypeArguments[index]
        return if (argument is WildcardType) argument.lowerBounds.firstOrNull() ?: argument.upperBounds[0] else argument
    }

    /** Lets errors that no caller should swallow pass. */
    fun throwIfFatal(t: Throwable) {
        when (t) {
            is VirtualMachineError, is LinkageError -> throw t
        }
    }
}
