/*
 * Holds a channel account as one mutable record that Moshi reads from and writes to JSON through a
 * generated adapter. It carries the channel's profile, its users as ChannelUser entries, account
 * flags and tokens, and stream and broadcast identifiers.
 */
package com.melnolor.firestream.data.model

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.UUID

@Keep
@JsonClass(generateAdapter = true)
data class MeChannel(
    @Json(name = "_id")
    var id: String = UUID.randomUUID().toString(),

    @Json(name = "provider")
    var provider: String? = null,

    @Json(name = "suspended")
    var suspended: Boolean = false,

    @Json(name = "users")
    var users: MutableList<ChannelUser>? = null,

    @Json(name = "profile")
    var profile: Profile? = null,

    @Json(name = "nullChannel")
    var nullChannel: Boolean = false,

    @Json(name = "updatedAt")
    var updatedAt: String? = null,

    @Json(name = "createdAt")
    var createdAt: String? = null,

    @Json(name = "email")
    var email: String? = null,

    @Json(name = "avatar")
    var avatar: String? = null,

    @Json(name = "verified")
    var verified: Boolean = false,

    @Json(name = "username")
    var username: String? = null,

    @Json(name = "alias")
    var alias: String? = null,

    @Json(name = "displayName")
    var displayName: String? = null,

    @Json(name = "providerId")
    var providerId: String? = null,

    @Json(name = "accessToken")
    var accessToken: String? = null,

    @Json(name = "apiToken")
    var apiToken: String? = null,

    @Json(name = "isPartner")
    var isPartner: Boolean = false,

    @Json(name = "broadcasterType")
    var broadcasterType: String? = null,

    @Json(name = "lastLogin")
    var lastLogin: String? = null,

    @Json(name = "inactive")
    var inactive: Boolean = false,

    var ingestionAddress: String? = null,

    var dreamTeam: Int = 0,

    var streamKey: String? = null,

    var liveChatId: String? = null,

    var broadcastId: String? = null
)
