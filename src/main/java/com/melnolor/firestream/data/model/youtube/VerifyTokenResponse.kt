/*
 * Holds eight JSON-mapped properties, each with a default, so a reply missing any field still
 * builds. @Keep stops shrinking from removing the class, and generateAdapter pairs it with
 * VerifyTokenResponseJsonAdapter.
 */
package com.melnolor.firestream.data.model.youtube

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class VerifyTokenResponse(
    @Json(name = "access_type")
    val accessType: String = "",
    @Json(name = "audience")
    val audience: String = "",
    @Json(name = "email")
    val email: String = "",
    @Json(name = "expires_in")
    val expiresIn: Long = 0,
    @Json(name = "issued_to")
    val issuedTo: String = "",
    @Json(name = "scope")
    val scope: String = "",
    @Json(name = "user_id")
    val userId: String = "",
    @Json(name = "verified_email")
    val verifiedEmail: Boolean = false
)
