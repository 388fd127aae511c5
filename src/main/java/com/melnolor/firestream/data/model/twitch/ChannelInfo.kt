/*
 * Holds a channel's game id, broadcaster language and title, with defaults that apply when a key
 * is absent from the JSON.
 */
package com.melnolor.firestream.data.model.twitch

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class ChannelInfo(
    @Json(name = "game_id") var game_id: String? = "0",
    @Json(name = "broadcaster_language") var broadcaster_language: String? = null,
    @Json(name = "title")
    var title: String = "",
)
