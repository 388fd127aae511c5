/*
 * Describes a JSON object whose key "1234" holds an object with a "draft_display_settings" array
 * of display settings. Each property has a default, so a missing key falls back to false, 0, an
 * empty string, an empty list or null.
 */
package com.melnolor.firestream.data.model.elive.ws

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class ActivateInputResponse(@Json(name = "1234") val x1234: X1234 = X1234()) {
    @JsonClass(generateAdapter = true)
    @Keep
    data class X1234(@Json(name = "draft_display_settings") val draftDisplaySettings: List<DraftDisplaySetting> = emptyList()) {
        /**
         * effects is typed Any?, so whatever JSON sits under "effects" is kept in the untyped form
         * Moshi's Object adapter builds.
         */
        @JsonClass(generateAdapter = true)
        @Keep
        data class DraftDisplaySetting(
                @Json(name = "autoplay") val autoplay: Boolean = false,
                @Json(name = "effects") val effects: Any? = null,
                @Json(name = "line_id") val lineId: Int = 0,
                @Json(name = "mask") val mask: String = "",
                @Json(name = "name") val name: String = "",
                @Json(name = "typename") val typename: String = ""
        )
    }
}
