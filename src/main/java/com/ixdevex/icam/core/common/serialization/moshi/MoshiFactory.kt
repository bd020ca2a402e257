package com.ixdevex.icam.core.common.serialization.moshi

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

object MoshiFactory {

    /**
     * Both instances are built once, on first use, and then shared. addLast lets built-in and
     * added adapters win over reflection.
     */
    val ORDINARY: Moshi by lazy {
        Moshi.Builder().addLast(KotlinJsonAdapterFactory())
            .build()
    }

    val NULL_SKIP: Moshi by lazy {
        Moshi.Builder()
            .add(NullSkipJsonAdapterFactory())
            .addLast(KotlinJsonAdapterFactory())
            .build()
    }
}
