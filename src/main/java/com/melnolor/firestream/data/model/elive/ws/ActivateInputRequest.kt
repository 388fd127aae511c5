/*
 * Describes the JSON body of a request that wraps one action on one object inside a website
 * object; every field has a default, so ActivateInputRequest() alone serializes to an unarchive
 * action on model camera, with both ids and scope set to 0.
 */
package com.melnolor.firestream.data.model.elive.ws

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class ActivateInputRequest(
    @Json(name = "website")
    val website: Website = Website()
) {
    @JsonClass(generateAdapter = true)
    @Keep
    data class Website(
        @Json(name = "objs")
        val objs: Objs = Objs(),
        @Json(name = "scope")
        val scope: Int = 0
    ) {
        @JsonClass(generateAdapter = true)
        @Keep
        data class Objs(
            @Json(name = "action")
            val action: String = "unarchive",
            @Json(name = "line_id")
            val lineId: Int = 0,
            @Json(name = "model")
            val model: String = "camera",
            @Json(name = "object_id")
            val objectId: Int = 0
        )
    }
}
