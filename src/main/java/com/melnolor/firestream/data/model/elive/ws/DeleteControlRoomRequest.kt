/*
 * Describes a request body nested as website, then home, then values, where every property has a
 * default, so a bare DeleteControlRoomRequest() carries action "scheduled_ended_delete", scope
 * 102030 and id 0.
 */
package com.melnolor.firestream.data.model.elive.ws

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class DeleteControlRoomRequest(
    @Json(name = "website") val website: Website = Website()
) {

    @JsonClass(generateAdapter = true)
    @Keep
    data class Website(
        @Json(name = "home") val home: Home = Home(),
        @Json(name = "scope") val scope: Int = 102030,
    ) {

        @JsonClass(generateAdapter = true)
        @Keep
        data class Home(
            @Json(name = "action") val action: String = "scheduled_ended_delete",
            @Json(name = "values") val values: Values = Values()
        ) {

            @JsonClass(generateAdapter = true)
            @Keep
            data class Values(
                @Json(name = "id") val id: Long = 0
            )
        }
    }
}
