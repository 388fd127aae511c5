/*
 * Maps an emote's code and id from JSON; id has no default, so it must be present.
 */
package com.melnolor.firestream.data.model.twitch

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class Emote(
    @Json(name = "code")
    var code: String? = null,
    @Json(name = "id")
    var id: String
)
