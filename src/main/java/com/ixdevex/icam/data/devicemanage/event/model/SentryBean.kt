/*
 * Parcelable value pairing a title with a description, read from the JSON keys title and
 * simple_description.
 */
package com.ixdevex.icam.data.devicemanage.event.model

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class SentryBean(
  val title: String,
  @Json(name = "simple_description")
  val simpleDescription: String,
) : Parcelable
