/*
 * A mutable alert record for Moshi with a default for every property; a missing timestamp becomes
 * the time the object is built.
 */
package com.melnolor.firestream.data.model.helix

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class Alert (
    var _id: Int = 0,

    var timestamp: Long = System.currentTimeMillis(),
    var alertId: String = "",
    var eventIcon: Int = 0,
    var username: String = "",
    var details: String = "",
    var message: String = "",
    var rawMsg: String = "",
    var type: Int = 0,

    var ignored: String? = null
)
