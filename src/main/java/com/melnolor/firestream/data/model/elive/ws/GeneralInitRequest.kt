/*
 * Request body carrying one boolean under the JSON key init, false unless set.
 */
package com.melnolor.firestream.data.model.elive.ws

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class GeneralInitRequest(
    @Json(name = "init") val init: Boolean = false
)
