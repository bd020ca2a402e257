/*
 * Holds a nullable open value that defaults to zero when omitted.
 */
package com.tg.data.bean

data class InvitationResult(val open: Int? = 0)
