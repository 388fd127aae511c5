/*
 * Describes, as nested immutable Kotlin data classes, a JSON request. Its default instance encodes
 * as website → objs (action "edit", model "camera", and values holding input_type "other_push"
 * plus name) together with scope 0. Every level has defaults, so AddPushInputRequest() builds the
 * whole tree. The companion adapters below map each level to and from JSON.
 */
package com.melnolor.firestream.data.model.elive.ws

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class AddPushInputRequest(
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
            val action: String = "edit",
            @Json(name = "model")
            val model: String = "camera",
            @Json(name = "values")
            val values: Values = Values()
        ) {
            @JsonClass(generateAdapter = true)
            @Keep
            data class Values(
                @Json(name = "input_type")
                val inputType: String = "other_push",
                @Json(name = "name")
                val name: String = ""
            )
        }
    }
}
