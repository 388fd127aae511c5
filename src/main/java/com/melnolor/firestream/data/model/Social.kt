/*
 * Holds optional social links, each bound to a JSON key by @Json and left null when that key is
 * missing.
 */
package com.melnolor.firestream.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The youtube_url property is read from and written to the JSON key "youtube".
 */
@JsonClass(generateAdapter = true)
data class Social(
    @Json(name = "website")
    var website: String? = null,
    @Json(name = "facebook")
    var facebook: String? = null,
    @Json(name = "twitter")
    var twitter: String? = null,
    @Json(name = "instagram")
    var instagram: String? = null,
    @Json(name = "youtube")
    var youtube_url: String? = null
)
