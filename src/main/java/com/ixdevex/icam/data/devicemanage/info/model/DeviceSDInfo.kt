package com.ixdevex.icam.data.devicemanage.info.model

data class DeviceSDInfo(
    val totalSize: Int,
    val freeSize: Int,
) {
    // Sizes are in MB; non-positive values are passed through unchanged
    fun getSdFreeSizeG(): Float {
        // Kept unscaled so zero and negative values stay recognisable after conversion.
        return if(freeSize <= 0) {
            freeSize.toFloat()
        } else {
            // Example: freeSize 1536 gives 1.5.
            freeSize / 1024.0f
        }
    }

    fun getSdTotalSizeG(): Float {
        return if(totalSize <= 0) {
            totalSize.toFloat()
        } else {
            totalSize / 1024.0f
        }
    }
}
