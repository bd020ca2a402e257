package com.ixdevex.icam.feat.deviceyardlamp.detector

// 检测操作模块
data class DetectorUiState(val status: Int = -1, val isLoadingShowing: Boolean = false)
