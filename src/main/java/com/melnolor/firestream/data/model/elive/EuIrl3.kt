/*
 * Holds a token and an integer id, which default to an empty string and 0.
 */
package com.melnolor.firestream.data.model.elive

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class EuIrl3(
    @Json(name = "token") var token: String = "",
    @Json(name = "easyLiveId") var easyLiveId: Int = 0
)
