/*
 * Request body with a nested website object that holds a scope number and an empty send_stop
 * object. Every field has a default, so StopBroadcastRequest() is complete.
 */
package com.melnolor.firestream.data.model.elive.ws

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class StopBroadcastRequest(
    @Json(name = "website") val website: Website = Website()
) {
    @JsonClass(generateAdapter = true)
    @Keep
    data class Website(
        @Json(name = "scope") val scope: Int = 0x37,
        @Json(name = "send_stop") val sendStop: SendStop = SendStop()
    ) {
        @JsonClass(generateAdapter = true)
        @Keep
        class SendStop
    }
}
