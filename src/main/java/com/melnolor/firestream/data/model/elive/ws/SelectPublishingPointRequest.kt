/*
 * Models a select-publishing-point request as nested website, broadcast_select and infos objects.
 * Every field has a default, so a bare SelectPublishingPointRequest() already holds scope 0,
 * identifier 0, service "easylive" and source "main".
 */
package com.melnolor.firestream.data.model.elive.ws

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class SelectPublishingPointRequest(
    @Json(name = "website")
    val website: Website = Website()
) {
    @Keep
    @JsonClass(generateAdapter = true)
    data class Website(
        @Json(name = "broadcast_select")
        val broadcastSelect: BroadcastSelect = BroadcastSelect(),
        @Json(name = "scope")
        val scope: Int = 0
    ) {
        @Keep
        @JsonClass(generateAdapter = true)
        data class BroadcastSelect(
            @Json(name = "identifier")
            val identifier: Int = 0,
            @Json(name = "infos")
            val infos: Infos = Infos(),
            @Json(name = "service")
            val service: String = "easylive",
            @Json(name = "source")
            val source: String = "main"
        ) {
            /**
             * Has no properties, so it maps to an empty JSON object.
             */
            @Keep
            @JsonClass(generateAdapter = true)
            class Infos
        }
    }
}
