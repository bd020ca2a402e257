/*
 * query sends a GET for one device and date, and handleIndexResponse passes the outcome to the
 * consumer as a Resp. On success, an empty array is reported as ERROR_NO_RECORD. Otherwise the
 * body is parsed into IndexResp, each record's times are changed in place from seconds to
 * milliseconds, and the list is delivered. Record then maps those millisecond times to a
 * DataSource.
 */
package com.brirolin.core.media.source.impl.cloud

import androidx.core.util.Consumer
import com.google.gson.JsonArray
import com.google.gson.annotations.SerializedName
import com.brirolin.base.toolkit.NotProguard
import com.brirolin.core.backend.service.request.Http
import com.brirolin.core.backend.service.request.HttpResponse
import com.brirolin.core.data.structure.Resp

/**
 * query cloud video record list
 */
class CloudVideoIndex(private val deviceId: String) {

  companion object {
    const val TAG = "CloudVideoIndex_"
    const val ERROR_NO_RECORD = -100

    private fun handleIndexResponse(
      consumer: Consumer<Resp<List<Record>>>,
      response: HttpResponse
    ) {
      if (response.isSuccess) {
        // Only an empty JSON array is short-circuited. Any other body type goes on to parsing.
        if (response.data is JsonArray) {
          val items = response.data as JsonArray
          if (items.size() <= 0) {
            consumer.accept(Resp.error(ERROR_NO_RECORD, "no data today"))
            return
          }
        }

        val resp = response.parse(IndexResp::class.java)
        if (resp != null) {

          // server returns seconds, convert to milliseconds
          resp.records?.forEach { record ->
            record.startTime?.let {
              record.startTime = it * 1000
            }
            record.endTime?.let {
              record.endTime = it * 1000
            }
          }

          // records may be null, and a null list is passed through as the success value.
          consumer.accept(Resp.success<List<Record>>(resp.records))
        } else {
          consumer.accept(Resp.error(-1, "error while parse"))
        }
      } else {
        // A missing code becomes -1 and a missing message an empty string.
        consumer.accept(Resp.error(response.code ?: -1, response.message ?: ""))
      }
    }
  }

  /**
   * date is put into the path exactly as given, and the consumer is called from the get callback.
   */
  fun query(date: String, consumer: Consumer<Resp<List<Record>>>) {
    Http.build()
      .path("v2/cloud/videos/$deviceId/$date")
      .get { handleIndexResponse(consumer, it) }
  }

  @NotProguard
  data class IndexResp(
    @SerializedName("des_key")
    var decryptKey: String? = "",
    @SerializedName("items")
    var records: List<Record>? = null
  )

  @NotProguard
  data class Record(
    @SerializedName("start_time")
    var startTime: Long? = 0,
    @SerializedName("end_time")
    var endTime: Long? = 0,
    @SerializedName("ossid")
    var storageId: String? = ""
  ) {

    companion object {
      private const val DEFAULT_EVENT_DURATION = 30000L
    }

    fun toDataSource(): CloudStorageMediaSource.DataSource {
      var startTime = startTime ?: 0
      var endTime = endTime ?: 0
      // Null times count as 0, and an end at or before the start becomes start plus 30000. For
      // example, start 0 and a null end give 0 to 30000.
      if (endTime <= startTime) {
        endTime = startTime + DEFAULT_EVENT_DURATION
      }
      return CloudStorageMediaSource.DataSource(
        startTime,
        endTime,
        storageId
      )
    }
  }

}
