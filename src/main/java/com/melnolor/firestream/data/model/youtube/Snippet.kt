/*
 * Holds a channel ID and a live chat ID, each null when missing from the JSON.
 */
package com.melnolor.firestream.data.model.youtube

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class Snippet (
    @Json(name = "channelId") var channelId: String? = null,
    @Json(name = "liveChatId") var liveChatId: String? = null
)
