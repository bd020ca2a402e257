/*
 * Check-mode selection helpers for a task list, where an empty list counts as all checked.
 */
@file:JvmName("FeedTimingTaskItemKt")

package com.ixdevex.icam.feat.device_feed.timingtask

fun List<FeedTimingTaskItem>.checkedSize() = this.filter { it.isChecked }.size

fun List<FeedTimingTaskItem>.haveChecked() = any { it.isChecked }

fun List<FeedTimingTaskItem>.isCheckedAll() = checkedSize() == size
