/*
 * Holds a title and a scheduled start time as strings, each null when its JSON key is missing or
 * null.
 */
package com.melnolor.firestream.data.model.youtube

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class SnippetYt (
    @Json(name = "title") var title: String? = null,
    @Json(name = "scheduledStartTime") var scheduledStartTime: String? = null
)
