/*
 * Wraps the list under the JSON data key, where each element is a TwitchChannelObj whose fields
 * are nullable and default to null.
 */
package com.melnolor.firestream.data.model.twitch

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class TwitchChannel(
    @Json(name = "data")
    val data: List<TwitchChannelObj>
) {
    /**
     * Because every field has a default, an empty JSON object still parses, with all fields left
     * null.
     */
    @Keep
    @JsonClass(generateAdapter = true)
    data class TwitchChannelObj(
        @Json(name = "broadcaster_id")
        var broadcaster_id: String? = null,
        @Json(name = "broadcaster_name")
        var broadcaster_name: String? = null,
        @Json(name = "game_name")
        var game_name: String? = null,
        @Json(name = "game_id")
        var game_id: String? = null,
        @Json(name = "broadcaster_language")
        var broadcaster_language: String? = null,
        @Json(name = "title")
        var title: String? = null,
    )
}
