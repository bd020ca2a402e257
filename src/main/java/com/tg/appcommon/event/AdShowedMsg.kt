/*
 * Immutable event message that carries one AdType value, compared by value.
 */
package com.tg.appcommon.event

data class AdShowedMsg(val type: AdType)
