/*
 * Round-trips a data class and a String-to-Int map through the toJson and fromJson helpers. It
 * then reads JSON with null members through MoshiSerialization. By default, a null for the
 * non-null name throws JsonDataException. With setNullSkip(true) the nulls are skipped, so name
 * keeps its default.
 */
package com.ixdevex.icam.core

import com.ixdevex.icam.core.common.serialization.fromJson
import com.ixdevex.icam.core.common.serialization.moshi.MoshiSerialization
import com.ixdevex.icam.core.common.serialization.toJson
import com.squareup.moshi.JsonDataException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

data class Named(val name: String = "none", val count: Int = 0)

/** JSON of the settings caches: round trip, and null members skipped only in null-skip mode. */
class SerializationTest {

    @Test
    fun roundTripAndNullSkip() {
        val value = Named("lamp", 2)
        assertEquals(value, fromJson(value.toJson(), Named::class.java))
        val map = mapOf("a" to 1)
        // Both calls get the map's element types. Int::class.javaObjectType is java.lang.Integer,
        // the boxed type a map holds.
        assertEquals(map, fromJson<Map<String, Int>>(toJson(map, Map::class.java, String::class.java, Int::class.javaObjectType),
            Map::class.java, String::class.java, Int::class.javaObjectType))

        val json = """{"name":null,"nested":{"x":null},"count":2}"""
        assertThrows(JsonDataException::class.java) { MoshiSerialization().fromJson(json, Named::class.java) }
        assertEquals(Named("none", 2), MoshiSerialization().setNullSkip(true).fromJson(json, Named::class.java))
    }
}
