/*
 * Holds a token refresh reply, and each field falls back to its default when its JSON key is
 * missing.
 */
package com.melnolor.firestream.data.model

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class YTRefreshTokenResponse(
    @Json(name = "accessToken")
    val accessToken: String = "",
    @Json(name = "expiry")
    val expiry: Int = 0,
    @Json(name = "scopes")
    val scopes: String = ""
)
