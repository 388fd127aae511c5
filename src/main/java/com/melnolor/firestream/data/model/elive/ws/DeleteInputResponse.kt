/*
 * Describes the reply to a delete request: a customer holding a box id, an optional error text, a
 * scope and a nested objs record. Every property has a default, so any missing key can be filled
 * in.
 */
package com.melnolor.firestream.data.model.elive.ws

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class DeleteInputResponse(

        @Json(name = "customer")
        val customer: Customer = Customer()
) {
    @Keep
    @JsonClass(generateAdapter = true)
    data class Customer(

            @Json(name = "box_id")
            val boxId: Int = 0,
            @Json(name = "error")
            val error: String? = null,
            @Json(name = "objs")
            val objs: Objs = Objs(),
            @Json(name = "scope")
            val scope: Int = 0
    ) {
        /**
         * The defaults give action "delete", box 0 and model "camera" whenever those keys are
         * absent.
         */
        @Keep
        @JsonClass(generateAdapter = true)
        data class Objs(

                @Json(name = "action")
                val action: String = "delete",
                @Json(name = "box")
                val box: Int = 0,
                @Json(name = "model")
                val model: String = "camera"
        )
    }
}
