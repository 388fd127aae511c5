/*
 * Models the JSON reply to the delete request, nested as customer, then home holding action and
 * response, next to an error and a scope; every property has a default, and Response declares no
 * properties.
 */
package com.melnolor.firestream.data.model.elive.ws

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class DeleteControlRoomResponse(
    @Json(name = "customer") val customer: Customer = Customer()
) {
    @JsonClass(generateAdapter = true)
    @Keep
    data class Customer(
        @Json(name = "error") val error: Any? = null,
        @Json(name = "home") val home: Home = Home(),
        @Json(name = "scope") val scope: Int = 0,
    ) {
        @JsonClass(generateAdapter = true)
        @Keep
        data class Home(
            @Json(name = "action") val action: String = "scheduled_ended_delete",
            @Json(name = "response") val response: Response = Response(),
        ) {
            @JsonClass(generateAdapter = true)
            @Keep
            class Response
        }
    }
}
