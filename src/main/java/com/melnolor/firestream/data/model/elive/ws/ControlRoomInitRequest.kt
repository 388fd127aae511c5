/*
 * Holds one numeric init value, defaulting to 0, sent under the JSON key init.
 */
package com.melnolor.firestream.data.model.elive.ws

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class ControlRoomInitRequest(
    @Json(name = "init") val init: Long = 0L
)
