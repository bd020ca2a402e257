/*
 * Screen state holding a loading flag, resolution choices and SD info, which starts as Succeed
 * with zero sizes.
 */
package com.ixdevex.icam.feat.devicerecording.manage

data class VideoRecordManageUiState(
    val isLoading: Boolean = false,
    val resolutionOptions: List<VideoRecordResolutionItem> = listOf(),
    val sdInfo: SDInfoUiState = SDInfoUiState.Succeed(),
)
