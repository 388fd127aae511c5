package com.melnolor.firestream.data.model.elive

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every field has a default, so absent JSON keys fall back to them; only easylive may be null.
 */
@Keep
@JsonClass(generateAdapter = true)
data class BrbModule(
    @Json(name = "_id") var id: String = "",
    @Json(name = "channel") var channel: String = "",
    @Json(name = "easylive") var easylive: Easylive? = null,
    @Json(name = "createdAt") var createdAt: String = "",
    @Json(name = "updatedAt") var updatedAt: String = ""
) {
    // The empty instance carries an empty Easylive, unlike a missing JSON field.
    constructor() : this("", "", Easylive(), "", "")
}
