/*
 * Models a response whose "1234" object holds draft and production volume ints and a scope. Every
 * field has a default, so missing keys still parse, with scope falling back to 256.
 */
package com.melnolor.firestream.data.model.elive.ws

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class ModifyAudioSettingsResponse(
    @Json(name = "1234")
    val x1234: X1234 = X1234()
) {
    @Keep
    @JsonClass(generateAdapter = true)
    data class X1234(
        @Json(name = "draft_volume")
        val draftVolume: Int = 0,
        @Json(name = "prod_volume")
        val prodVolume: Int = 0,
        @Json(name = "scope")
        val scope: Int = 256
    )
}
