/*
 * Maps a JSON reply onto nested Moshi classes: the root wraps one customer, and the customer holds
 * a list of inputs and an integer scope. Every property has a default. When a key is missing from
 * the JSON, the adapters pass a bitmask so that Kotlin's default-argument constructor fills in
 * that default.
 */
package com.melnolor.firestream.data.model.elive.ws

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class ListInputsResponse (
    @Json(name = "customer")
    val customer: Customer = Customer()
) {

    @JsonClass(generateAdapter = true)
    @Keep
    data class Customer (
        @Json(name = "input_list")
        val inputList: List<Input> = listOf(),
        @Json(name = "scope")
        val scope: Int = 3
    ) {

        @JsonClass(generateAdapter = true)
        @Keep
        data class Input (
            @Json(name = "description")
            val description: String = "",
            @Json(name = "id")
            val id: Int = 0,
            @Json(name = "image_url")
            val imageUrl: String = "",
            @Json(name = "is_type_push")
            val isTypePush : Boolean = false,
            @Json(name = "stream_name")
            val streamName: String? = null,
            @Json(name = "thumbnail")
            val thumbnail: String = "",
            @Json(name = "title")
            val title: String = ""
        )
    }
}
