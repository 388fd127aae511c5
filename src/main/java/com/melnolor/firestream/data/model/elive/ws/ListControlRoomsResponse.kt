/*
 * Describes the nested JSON shape of the control-rooms list response, from customer down through
 * home and response to each box. Every property has a default, so a key absent from the JSON
 * leaves that default in place. @Json maps snake_case keys such as page_count to the Kotlin
 * property names. @Keep stops code shrinking from removing or renaming these classes, and
 * @JsonClass asks Moshi for a dedicated adapter for each class.
 */
package com.melnolor.firestream.data.model.elive.ws

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class ListControlRoomsResponse (
    @Json(name = "customer")
    val customer: Customer = Customer()
) {
    /**
     * error is the only nullable field at this level and defaults to null, while scope falls back
     * to 10 when the key is absent.
     */
    @JsonClass(generateAdapter = true)
    @Keep
    data class Customer(
        @Json(name = "error")
        val error: String? = null,
        @Json(name = "home")
        val home: Home = Home(),
        @Json(name = "scope")
        val scope: Long = 10
    ) {
        @JsonClass(generateAdapter = true)
        @Keep
        data class Home(
            @Json(name = "action")
            val action: String = "",
            @Json(name = "response")
            val response: Response = Response()
        ) {
            @JsonClass(generateAdapter = true)
            @Keep
            data class Response(
                @Json(name = "boxs")
                val boxs: List<Box> = listOf(),
                @Json(name = "count")
                val count: Count = Count(),
                @Json(name = "page_count")
                val pageCount: Int = 0
            ) {
                /**
                 * Holds two counters, ended and scheduled, which are separate from the per-box
                 * ended field.
                 */
                @JsonClass(generateAdapter = true)
                @Keep
                data class Count(
                    @Json(name = "ended")
                    val ended: Int = 0,
                    @Json(name = "scheduled")
                    val scheduled: Int = 0
                )

                /**
                 * ended is typed Any?, so Moshi accepts any JSON value there and reads it as a
                 * map, list, string, number, boolean or null; the other fields have fixed types
                 * and plain defaults.
                 */
                @JsonClass(generateAdapter = true)
                @Keep
                data class Box(
                    @Json(name = "archive_when_deleting")
                    val archiveWhenDeleting: Boolean = false,
                    @Json(name = "can_delete")
                    val canDelete: Boolean = false,
                    @Json(name = "created")
                    val created: String = "",
                    @Json(name = "encrust_lan_id")
                    val encrustLanId: Boolean = false,
                    @Json(name = "ended")
                    val ended: Any? = null,
                    @Json(name = "id")
                    val id: Int = 0,
                    @Json(name = "preview")
                    val preview: String = "",
                    @Json(name = "start")
                    val start: Int = 0,
                    @Json(name = "title")
                    val title: String = ""
                )
            }
        }
    }
}
