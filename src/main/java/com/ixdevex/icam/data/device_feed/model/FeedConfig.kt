/*
 * Parcelable feeding limits: the maximum number of timing tasks and the maximum feed amount.
 */
package com.ixdevex.icam.data.device_feed.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class FeedConfig(
    val maxTimingTask: Int,  //最多配置的任务数
    val maxFeedAmount: Int  //最大喂食量
): Parcelable
