/*
 * Moshi-parsed item pairing an optional id with a required snippet; JSON lacking snippet fails to
 * parse.
 */
package com.melnolor.firestream.data.model.youtube

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class YouTubeStreamInfo(@Json(name = "id") var id: String? = null,
                             @Json(name = "snippet") var snippet: SnippetYt)
