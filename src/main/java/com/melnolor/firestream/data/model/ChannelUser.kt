/*
 * Pairs a user with a role and a provider id in a channel; an absent JSON key leaves that field
 * null.
 */
package com.melnolor.firestream.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChannelUser(

    @Json(name = "user")
    val userId: String? = null,

    @Json(name = "role")
    val role: String? = null,

    @Json(name = "providerId")
    val providerId: String? = null

)
