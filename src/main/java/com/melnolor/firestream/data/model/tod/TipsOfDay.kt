/*
 * Describes one tip-of-the-day record for Moshi, mapping each JSON key onto a property; the keys
 * _id and __v become id and v.
 */
package com.melnolor.firestream.data.model.tod

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Each property is non-null and has no default, so a missing key or a JSON null for any of them
 * makes parsing fail.
 */
@Keep
@JsonClass(generateAdapter = true)
data class TipsOfDay(
    @Json(name = "_id")
    val id: String,
    @Json(name = "application")
    val application: String,
    @Json(name = "content")
    val content: String,
    @Json(name = "createdAt")
    val createdAt: String,
    @Json(name = "draft")
    val draft: Boolean,
    @Json(name = "firstLogin")
    val firstLogin: Boolean,
    @Json(name = "provider")
    val provider: String,
    @Json(name = "title")
    val title: String,
    @Json(name = "updatedAt")
    val updatedAt: String,
    @Json(name = "__v")
    val v: Int,
    @Json(name = "version")
    val version: String
)
