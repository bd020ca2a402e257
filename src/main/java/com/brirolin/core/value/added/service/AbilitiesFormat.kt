package com.brirolin.core.value.added.service

import com.google.gson.Gson
import com.google.gson.JsonObject

private val GSON = Gson()

/**
 * The abilities of a service or plan from its raw "ability" object: each known key (storage, ai,
 * mobile_data, smart_box) parsed into its ability; a missing or malformed one stays null.
 */
fun formatAbilities(data: JsonObject?): Abilities? {
    if (data == null) return null
    fun <T> parse(key: String, type: Class<T>): T? = try {
        data.get(key)?.takeIf { it.isJsonObject }?.let { GSON.fromJson(it, type) }
    } catch (e: RuntimeException) {
        null
    }
    return Abilities(
        storage = parse(Abilities.TYPE_STORAGE, StorageAbility::class.java),
        ai = parse(Abilities.TYPE_AI, AiAbility::class.java),
        traffic = parse(Abilities.TYPE_TRAFFIC, TrafficAbility::class.java),
        smartBox = parse(Abilities.TYPE_SMART_BOX, SmartBoxAbility::class.java)
    )
}
