package com.melnolor.firestream.data.model.youtube

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A liveBroadcast resource. The JSON "id" is the broadcast id; every field may be missing.
 */
@Keep
@JsonClass(generateAdapter = true)
data class YTliveBroadcast(
    @Json(name = "kind") var kind: String? = null,
    @Json(name = "etag") var etag: String? = null,
    @Json(name = "id") var broadcastId: String? = null,
    @Json(name = "contentDetails") var contentDetails: YTliveBroadcastContentDetails? = null,
    @Json(name = "snippet") var snippet: Snippet? = null
)
