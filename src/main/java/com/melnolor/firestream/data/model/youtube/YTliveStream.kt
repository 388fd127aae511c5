package com.melnolor.firestream.data.model.youtube

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A liveStream resource; cdn.ingestionInfo holds the ingest address and stream key.
 */
@Keep
@JsonClass(generateAdapter = true)
data class YTliveStream(
    @Json(name = "kind") var kind: String? = null,
    @Json(name = "etag") var etag: String? = null,
    @Json(name = "id") var id: String? = null,
    @Json(name = "status") var status: StreamStatus? = null,
    @Json(name = "cdn") var cdn: YTliveStreamCDN? = null
)
