/*
 * Describes the payload that asks to start a broadcast: a website object with scope 44 and an
 * empty send_start object, every field defaulted so StartBroadcastRequest() needs no arguments.
 */
package com.melnolor.firestream.data.model.elive.ws

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class StartBroadcastRequest(
    @Json(name = "website") val website: Website = StartBroadcastRequest.Website()
) {
    @Keep
    @JsonClass(generateAdapter = true)
    data class Website(
        @Json(name = "scope") val scope: Int = 44,
        @Json(name = "send_start") val sendStart: SendStart = StartBroadcastRequest.Website.SendStart()
    ) {
        @Keep
        @JsonClass(generateAdapter = true)
        class SendStart
    }
}
