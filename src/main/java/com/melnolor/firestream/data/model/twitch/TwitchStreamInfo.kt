package com.melnolor.firestream.data.model.twitch

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * channel is null when the key is absent.
 */
@Keep
@JsonClass(generateAdapter = true)
data class TwitchStreamInfo(
    @Json(name = "channel")
    val channel: ChannelInfo? = null
)
