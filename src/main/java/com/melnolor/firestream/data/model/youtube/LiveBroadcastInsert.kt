/*
 * Models the JSON request body for inserting a live broadcast as three nested objects: snippet,
 * contentDetails and status. Each property is written under the key named in its @Json annotation.
 * Every property has a default, so LiveBroadcastInsert() alone gives a full body: empty title and
 * start time, "public" privacy, all seven content flags true and the monitor stream off. The
 * nested classes use var, so callers can change their fields after construction.
 */
package com.melnolor.firestream.data.model.youtube

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class LiveBroadcastInsert(
      @Json(name = "snippet")
      val snippet: Snippet = Snippet(),
      @Json(name = "contentDetails")
      val contentDetails: ContentDetails = ContentDetails(),
      @Json(name = "status")
      val status: Status = Status()
) {
      @Keep
      @JsonClass(generateAdapter = true)
      data class Snippet(
            @Json(name = "scheduledStartTime")
            var scheduledStartTime: String = "",
            @Json(name = "title")
            var title: String = ""
      )

      /**
       * Holds only the privacy setting; "public" is used unless the caller sets something else.
       */
      @Keep
      @JsonClass(generateAdapter = true)
      data class Status(
            @Json(name = "privacyStatus")
            var privacyStatus: String = "public"
      )

      @Keep
      @JsonClass(generateAdapter = true)
      data class ContentDetails(
            @Json(name = "enableLowLatency")
            var enableLowLatency: Boolean = true,
            @Json(name = "enableClosedCaptions")
            var enableClosedCaptions: Boolean = true,
            @Json(name = "enableContentEncryption")
            var enableContentEncryption: Boolean = true,
            @Json(name = "enableDvr")
            var enableDvr: Boolean = true,
            @Json(name = "enableEmbed")
            var enableEmbed: Boolean = true,
            @Json(name = "recordFromStart")
            var recordFromStart: Boolean = true,
            @Json(name = "startWithSlate")
            var startWithSlate: Boolean = true,
            @Json(name = "monitorStream")
            var monitorStream: MonitorStream = MonitorStream()
      )  {
            /**
             * Sits under contentDetails.monitorStream. It defaults to false, unlike the seven
             * flags beside it.
             */
            @Keep
            @JsonClass(generateAdapter = true)
            data class MonitorStream(
                  @Json(name = "enableMonitorStream")
                  var enableMonitorStream: Boolean = false
            )
      }
}
