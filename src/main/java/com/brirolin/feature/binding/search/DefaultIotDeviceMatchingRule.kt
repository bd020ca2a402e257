package com.brirolin.feature.binding.search

/**
 * Default rule for iot search.
 */
class DefaultIotDeviceMatchingRule : MatchingRule {
    /**
     * A null name never matches, and the prefix check is case-sensitive.
     */
    override fun match(name: String?): Boolean = name?.startsWith("AICAM_") ?: false
}
