/*
 * Holds a region and a room, both empty by default, and its toString inserts them unescaped into a
 * JSON-shaped string.
 */
package com.melnolor.firestream.data.model

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class RoomKeepLive(
    @Json(name = "region") val region: String = "",
    @Json(name = "room") val room: String = ""
) {
    override fun toString(): String {
        return "{\"region\":\"$region\",\"room\":\"$room\"}"
    }
}
