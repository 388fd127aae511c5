/*
 * Describes a nested JSON request body, website then live_manager then values, in which every
 * field has a default, so CreateControlRoomRequest() alone gives a complete create request with
 * scope 1. Each level is read and written by its own Moshi adapter, and the @Json names fix the
 * wire keys apart from the Kotlin property names.
 */
package com.melnolor.firestream.data.model.elive.ws

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class CreateControlRoomRequest(
    @Json(name = "website")
    val website: Website = Website()
) {
    @Keep
    @JsonClass(generateAdapter = true)
    data class Website(
        @Json(name = "live_manager")
        val liveManager: LiveManager = LiveManager(),
        @Json(name = "scope")
        val scope: Int = 1
    ) {
        @Keep
        @JsonClass(generateAdapter = true)
        data class LiveManager(
            @Json(name = "action")
            val action: String = "create",
            @Json(name = "values")
            val values: Values = Values()
        ) {
            @Keep
            @JsonClass(generateAdapter = true)
            data class Values(
                @Json(name = "description")
                val description: String = "Live via MelnoLor",
                @Json(name = "facebook_sponsor_id")
                val facebookSponsorId: String = "",
                @Json(name = "facebook_stream_type")
                val facebookStreamType: String = "Regular",
                @Json(name = "layout_id")
                val layoutId: String = "",
                @Json(name = "title")
                val title: String = "Live via MelnoLor",
                @Json(name = "visibility")
                val visibility: String = "no-list"
            )
        }
    }
}
