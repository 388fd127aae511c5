/*
 * Holds the audio request body: one website object whose defaults are an empty goto_prod list,
 * scope 256 and set_volume 0. @Keep retains both classes through code shrinking.
 */
package com.melnolor.firestream.data.model.elive.ws

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class ModifyAudioSettingsRequest(
    @Json(name = "website")
    val website: Website = Website()
) {
    @Keep
    @JsonClass(generateAdapter = true)
    data class Website(
        @Json(name = "goto_prod") val gotoProd: List<String> = emptyList(),
        @Json(name = "scope") val scope: Int = 256,
        @Json(name = "set_volume") val setVolume: Int = 0
    )
}
