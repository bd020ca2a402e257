/*
 * Immutable screen snapshot whose defaults are not loading, device online, and no options.
 */
package com.ixdevex.icam.feat.device_feed.simple

data class SimpleFeederDetailsUiState(
    val isLoading: Boolean = false,
    val deviceOnline: Boolean = true,
    val copiesOptions: List<CopiesItem> = emptyList()
)
