/*
 * Declares a nested request body, website holding objs and scope. Every property has a default, so
 * an all-default instance carries action delete, model camera, object_id 0 and scope 0.
 */
package com.melnolor.firestream.data.model.elive.ws

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class DeleteInputRequest (
    @Json(name = "website") val website: Website = Website()
) {
    @JsonClass(generateAdapter = true)
    @Keep
    data class Website (
        @Json(name = "objs") val objs: Objs = Objs(),
        @Json(name = "scope") val scope: Int = 0
    ) {
        @JsonClass(generateAdapter = true)
        @Keep
        data class Objs (
            @Json(name = "action") val action: String = "delete",
            @Json(name = "model") val model: String = "camera",
            @Json(name = "object_id") val objectId: Int = 0
        )
    }
}
