/*
 * Describes the nested JSON reply that the three adapters read and write: a customer holding a
 * scope number and a list of inputs. Every property has a default, so each JSON key may be absent.
 */
package com.melnolor.firestream.data.model.elive.ws

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class AddPushInputResponse(
    @Json(name = "customer") val customer: Customer = Customer()
) {
    @JsonClass(generateAdapter = true)
    @Keep
    data class Customer (
        @Json(name = "input_list") val inputList: List<Input> = emptyList(),
        @Json(name = "scope") val scope: Int = 0
    ) {
        @JsonClass(generateAdapter = true)
        @Keep
        data class Input(
            @Json(name = "description") val description: String = "",
            @Json(name = "id") val id: Long = 0,
            @Json(name = "image_url") val imageUrl: String = "",
            @Json(name = "is_type_push") val isTypePush: Boolean = true,
            @Json(name = "stream_name") val streamName: String = "",
            @Json(name = "thumbnail") val thumbnail: String = "",
            @Json(name = "title") val title: String = ""
        )
    }
}
