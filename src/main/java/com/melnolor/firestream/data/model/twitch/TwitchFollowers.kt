/*
 * Reads total from JSON as a Long, and uses 0 when the key is absent.
 */
package com.melnolor.firestream.data.model.twitch

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class TwitchFollowers(
    @Json(name = "total")
    val total: Long = 0
)
