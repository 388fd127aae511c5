package com.melnolor.firestream.data.model.youtube

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * boundStreamId names the liveStream the broadcast is bound to, or null when unbound.
 */
@Keep
@JsonClass(generateAdapter = true)
data class YTliveBroadcastContentDetails(
    @Json(name = "boundStreamId") var boundStreamId: String? = null
)
