/*
 * Describes a live stream as JSON for Moshi; every property has a default, so LiveStreamInsert()
 * alone yields kind "youtube#liveStream", rtmp ingestion, variable frame rate and resolution, and
 * an empty title.
 */
package com.melnolor.firestream.data.model.youtube

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class LiveStreamInsert(
    @Json(name = "cdn") val cdn: Cdn = Cdn(),
    @Json(name = "kind") val kind: String = "youtube#liveStream",
    @Json(name = "snippet") val snippet: Snippet = Snippet()
) {
  /**
   * title is a var, so it can be changed after the object is built.
   */
  @JsonClass(generateAdapter = true)
  data class Snippet(
      @Json(name = "title") var title: String = ""
  )

  @JsonClass(generateAdapter = true)
  data class Cdn(
      @Json(name = "frameRate") val frameRate: String = "variable",
      @Json(name = "ingestionType") val ingestionType: String = "rtmp",
      @Json(name = "resolution") val resolution: String = "variable")
}
