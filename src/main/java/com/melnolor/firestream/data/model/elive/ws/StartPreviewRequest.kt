/*
 * Models the start-preview request: a website object with scope 7 and an empty send_publish
 * object, all defaulted so StartPreviewRequest() can be built with no arguments.
 */
package com.melnolor.firestream.data.model.elive.ws

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class StartPreviewRequest(
    @Json(name = "website") val website: Website = Website()
) {
    @Keep
    @JsonClass(generateAdapter = true)
    data class Website(
        @Json(name = "scope") val scope: Int = 7,
        @Json(name = "send_publish") val sendPublish: SendPublish = SendPublish()
    ) {
        @Keep
        @JsonClass(generateAdapter = true)
        class SendPublish
    }
}
