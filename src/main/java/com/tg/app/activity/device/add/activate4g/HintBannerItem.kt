/*
 * One page of the activation hint banner: a title and its hint.
 */
package com.tg.app.activity.device.add.activate4g

data class HintBannerItem(val title: String, val hint: String)
