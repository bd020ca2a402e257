/*
 * Gson-mapped container that pairs the des_key string with the CloudRecord entries parsed from the
 * items array. Both fields are nullable.
 */
package com.brirolin.core.media.source.impl.cloud

import com.google.gson.annotations.SerializedName
import com.brirolin.base.toolkit.NotProguard

@Deprecated(message = "Use CloudVideoIndex instead", level = DeprecationLevel.WARNING)
@NotProguard
data class CloudRecordCollection(
  @SerializedName("des_key")
  var decryptKey: String? = "",

  @SerializedName("items")
  var events: List<CloudRecord>? = null,
)
