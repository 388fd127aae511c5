/*
 * Moshi model for the Helix streams list: data holds the entries, and each TwitchStreamObj field
 * is non-null with no default.
 */
package com.melnolor.firestream.data.model.twitch

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Helix streams response: one entry per live stream. Every key of an entry is required.
 */
@Keep
@JsonClass(generateAdapter = true)
data class TwitchStream(
    @Json(name = "data")
    val data: List<TwitchStreamObj>
) {
    /**
     * Property names copy the JSON keys. viewer_count is the only number; started_at and
     * thumbnail_url stay plain strings.
     */
    @Keep
    @JsonClass(generateAdapter = true)
    data class TwitchStreamObj(
        @Json(name = "user_id")
        val user_id: String,
        @Json(name = "user_name")
        val user_name: String,
        @Json(name = "game_id")
        val game_id: String,
        @Json(name = "type")
        val type: String,
        @Json(name = "title")
        val title: String,
        @Json(name = "viewer_count")
        val viewer_count: Int,
        @Json(name = "started_at")
        val started_at: String,
        @Json(name = "language")
        val language: String,
        @Json(name = "thumbnail_url")
        val thumbnail_url: String
    )
}
