/*
 * Request body nesting a Website under the key website; by default infos_init is false and scope
 * is 0.
 */
package com.melnolor.firestream.data.model.elive.ws

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class GetDefaultInfoRequest(
    @Json(name = "website") val website: Website = Website()
) {
    @Keep
    @JsonClass(generateAdapter = true)
    data class Website(
        @Json(name = "infos_init") val infosInit: Boolean = false,
        @Json(name = "scope") val scope: Long = 0
    )
}
