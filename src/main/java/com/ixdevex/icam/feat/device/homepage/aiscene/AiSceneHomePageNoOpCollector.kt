package com.ixdevex.icam.feat.device.homepage.aiscene

// Collector that does nothing with the emitted state.
private suspend fun noOpCollector(
    state: AiSceneHomepageUiState,
) {
}
