/*
 * Public result of SD card formatting; success means result zero.
 */
package com.ixdevex.icam.data.devicemanage.maintenance.model

data class FormatSDDiskResult(
    val storage: Long,
    val result: Int,
) {
    /**
     * 该接口是否执行成功
     */
    val isSuccessful = result == 0
}
