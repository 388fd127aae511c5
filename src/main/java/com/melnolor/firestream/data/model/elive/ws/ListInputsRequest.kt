/*
 * Describes a nested request body; with its defaults, Moshi serializes it as
 * {"website":{"objs":{"action":"list","model":"camera"},"scope":3}}.
 */
package com.melnolor.firestream.data.model.elive.ws

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class ListInputsRequest(
    @Json(name = "website")
    val website: Website = Website()
) {
    /**
     * When "scope" is absent from the JSON, the adapter falls back to the default of 3.
     */
    @Keep
    @JsonClass(generateAdapter = true)
    data class Website(
        @Json(name = "objs")
        val objs: Objs = Objs(),
        @Json(name = "scope")
        val scope: Int = 3
    ) {
        @Keep
        @JsonClass(generateAdapter = true)
        data class Objs(
            @Json(name = "action")
            val action: String = "list",
            @Json(name = "model")
            val model: String = "camera"
        )
    }
}
