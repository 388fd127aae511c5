package com.melnolor.firestream.data.model.twitch

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Helix stream-key response; data holds one entry with the broadcaster's key.
 */
@Keep
@JsonClass(generateAdapter = true)
data class TwitchStreamKey(
    @Json(name = "data")
    val data: List<TwitchStreamKeyObj>
) {
    @Keep
    @JsonClass(generateAdapter = true)
    data class TwitchStreamKeyObj(
        @Json(name = "stream_key")
        val stream_key: String
    )
}
