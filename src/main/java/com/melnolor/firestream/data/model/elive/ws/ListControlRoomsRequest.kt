/*
 * Describes a request body as nested data classes in which every property has a default, so
 * ListControlRoomsRequest() alone gives a complete request, and the @Json names become the JSON
 * keys.
 */
package com.melnolor.firestream.data.model.elive.ws

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * JsonClass makes Moshi generate the adapters below, and Keep stops code shrinking from removing
 * or renaming these classes, whose defaults constructors those adapters look up by reflection.
 */
@JsonClass(generateAdapter = true)
@Keep
data class ListControlRoomsRequest(
    @Json(name = "website")
    val website: Website = Website()
) {
    @JsonClass(generateAdapter = true)
    @Keep
    data class Website(
        @Json(name = "home")
        val home: Home = Home(),
        @Json(name = "scope")
        val scope: Int = 10
    ) {
        @JsonClass(generateAdapter = true)
        @Keep
        data class Home(
            @Json(name = "action")
            val action: String = "scheduled_ended",
            @Json(name = "values")
            val values: Values = Values()
        ) {
            @JsonClass(generateAdapter = true)
            @Keep
            data class Values(
                @Json(name = "name")
                val name: String = "scheduled",
                @Json(name = "page")
                val page: Int = 0
            )
        }
    }
}
