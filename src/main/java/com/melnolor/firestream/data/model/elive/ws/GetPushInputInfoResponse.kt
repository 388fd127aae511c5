/*
 * Describes the JSON reply that lists a customer's push inputs: a customer record holds objs, objs
 * holds a list of values, and each value has its fields and one input. Every property has a
 * default, so Moshi can build any level even when its key is missing from the JSON. @Keep stops
 * the Android shrinker from removing or renaming these classes, which the reflective constructor
 * lookup in the adapter depends on.
 */
package com.melnolor.firestream.data.model.elive.ws

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class GetPushInputInfoResponse(
    @Json(name = "customer") val customer: Customer = Customer()
) {
    /**
     * error is the only nullable property here, so an absent error stays null. Missing numbers
     * become 0 and a missing objs becomes an empty Objs.
     */
    @JsonClass(generateAdapter = true)
    @Keep
    data class Customer(
        @Json(name = "box_id") val boxId: Int = 0,
        @Json(name = "error") val error: String? = null,
        @Json(name = "objs") val objs: Objs = Objs(),
        @Json(name = "scope") val scope: Int = 0
    ) {
        @JsonClass(generateAdapter = true)
        @Keep
        data class Objs(
            @Json(name = "action") val action: String = "",
            @Json(name = "box") val box: Int = 0,
            @Json(name = "model") val model: String = "",
            @Json(name = "values") val values: List<Value> = emptyList()
        ) {
            /**
             * A missing input becomes an Input() whose type is "push". A missing fields list
             * becomes an empty list.
             */
            @JsonClass(generateAdapter = true)
            @Keep
            data class Value(
                @Json(name = "can_delete") val canDelete: Boolean = false,
                @Json(name = "fields") val fields: List<Field> = emptyList(),
                @Json(name = "input") val input: Input = Input(),
                @Json(name = "label") val label: String = "",
                @Json(name = "name") val name: String = "",
                @Json(name = "thumbnail") val thumbnail: String = ""
            ) {
                /**
                 * The property named default takes the JSON key "default" and is empty when the
                 * key is absent.
                 */
                @JsonClass(generateAdapter = true)
                @Keep
                data class Field(
                    @Json(name = "default") val default: String = "",
                    @Json(name = "label") val label: String = "",
                    @Json(name = "name") val name: String = ""
                )

                /**
                 * type defaults to "push" rather than to an empty string, so an input with no type
                 * key reads as a push input. Every other missing key here becomes an empty string.
                 */
                @JsonClass(generateAdapter = true)
                @Keep
                data class Input(
                    @Json(name = "preview_server") val previewServer: String = "",
                    @Json(name = "server") val server: String = "",
                    @Json(name = "stream") val stream: String = "",
                    @Json(name = "type") val type: String = "push"
                )
            }
        }
    }
}
