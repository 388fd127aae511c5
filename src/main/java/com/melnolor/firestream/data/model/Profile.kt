/*
 * Holds an optional title, social block and header image, each left null when missing from the
 * JSON.
 */
package com.melnolor.firestream.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Profile(
    @Json(name = "title")
    val title: String? = null,

    @Json(name = "social")
    val social: Social? = null,

    @Json(name = "headerImage")
    val headerImage: String? = null
)
