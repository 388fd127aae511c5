/*
 * Holds a mutable token and integer id, with defaults that the adapter reproduces for missing
 * keys.
 */
package com.melnolor.firestream.data.model.elive

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class UsVir3 (
    @Json(name = "token")
    var token: String = "",
    @Json(name = "easyLiveId")
    var easyLiveId : Int = 0
)
