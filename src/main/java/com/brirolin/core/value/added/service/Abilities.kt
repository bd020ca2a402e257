/*
 * Holds the optional service abilities, each left null when absent.
 */
package com.brirolin.core.value.added.service

data class Abilities(
    var storage: StorageAbility? = null,
    var ai: AiAbility? = null,
    var traffic: TrafficAbility? = null,
    var smartBox: SmartBoxAbility? = null
) {
    /**
     * Type keys naming each ability; TYPE_TRAFFIC maps to "mobile_data".
     */
    companion object {
        const val TYPE_AI = "ai"
        const val TYPE_TRAFFIC = "mobile_data"
        const val TYPE_STORAGE = "storage"
        const val TYPE_SMART_BOX = "smart_box"
    }
}
