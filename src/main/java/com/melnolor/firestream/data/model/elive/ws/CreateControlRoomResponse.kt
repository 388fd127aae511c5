/*
 * Nested data classes for a response holding a customer with a nullable error, a live manager id
 * and an integer scope. Every property has a default, so missing JSON keys still yield a complete
 * value.
 */
package com.melnolor.firestream.data.model.elive.ws

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class CreateControlRoomResponse(
    @Json(name = "customer")
    val customer: Customer = Customer()
) {
    @JsonClass(generateAdapter = true)
    @Keep
    data class Customer(
        @Json(name = "error")
        val error: String? = null,
        @Json(name = "live_manager")
        val liveManager: LiveManager = LiveManager(),
        @Json(name = "scope")
        val scope: Int = 0
    ) {
        @JsonClass(generateAdapter = true)
        @Keep
        data class LiveManager(
            @Json(name = "id")
            val id: Long = 0L
        )
    }
}
