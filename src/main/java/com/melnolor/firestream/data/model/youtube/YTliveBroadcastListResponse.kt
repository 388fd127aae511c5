package com.melnolor.firestream.data.model.youtube

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class YTliveBroadcastListResponse(
    @Json(name = "kind") var kind: String? = null,
    @Json(name = "etag") var etag: String? = null,
    @Json(name = "pageInfo") var pageInfo: YTpageInfo? = null,
    @Json(name = "items") var items: Array<YTliveBroadcast>? = null
)
