/*
 * Carries a total count and a list of document strings, which default to zero and an empty list.
 */
package com.melnolor.firestream.data.model

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class MobileOveralyResponse(
    @Json(name = "total") val total: Int = 0,
    @Json(name = "docs") val docs: List<String> = listOf()
)
