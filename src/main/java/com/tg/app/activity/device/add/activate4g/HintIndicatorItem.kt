/*
 * Holds one indicator item's color as an Int, visible only inside this module.
 */
package com.tg.app.activity.device.add.activate4g

internal data class HintIndicatorItem(val color: Int)
