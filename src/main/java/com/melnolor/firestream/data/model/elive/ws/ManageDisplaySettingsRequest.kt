/*
 * Models the JSON body of a display-settings request as nested Moshi data classes: one website
 * object holding a string list, a scope number, one active-display object and a list of per-item
 * settings. Each class gets a generated Moshi adapter, and each property is tied to a snake_case
 * key by its Json annotation. Every property has a default, so the whole tree can be built with no
 * arguments.
 */
package com.melnolor.firestream.data.model.elive.ws

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Keep stops code shrinking from removing or renaming this class, so it still matches its
 * generated adapter.
 */
@Keep
@JsonClass(generateAdapter = true)
data class ManageDisplaySettingsRequest(
    @Json(name = "website") val website: Website = Website()
) {
    @Keep
    @JsonClass(generateAdapter = true)
    data class Website(
        @Json(name = "goto_prod") val gotoProd: List<String> = emptyList(),
        @Json(name = "scope") val scope: Int = 0,
        @Json(name = "set_display_active") val setDisplayActive: SetDisplayActive = SetDisplayActive(),
        @Json(name = "set_display_settings") val setDisplaySettings: List<SetDisplaySetting> = emptyList()
    ) {
        /**
         * Both switches are Int rather than Boolean, so the JSON carries numbers; a default
         * instance sends 0 for each.
         */
        @Keep
        @JsonClass(generateAdapter = true)
        data class SetDisplayActive(
            @Json(name = "input_4079") val input4079: Int = 0,
            @Json(name = "mobile_overlay") val mobileOverlay: Int = 0
        )

        /**
         * Describes one entry in the settings list. Unset fields still go into the JSON with their
         * defaults: zero, false or empty text.
         */
        @Keep
        @JsonClass(generateAdapter = true)
        data class SetDisplaySetting(
            @Json(name = "animation_url") val animationUrl: String = "",
            @Json(name = "autoplay") val autoplay: Boolean = false,
            @Json(name = "duration") val duration: Int = 0,
            @Json(name = "fullscreen") val fullscreen: Boolean = false,
            @Json(name = "id") val id: Int = 0,
            @Json(name = "img_zoom") val imgZoom: Int = 0,
            @Json(name = "is_type_push") val isTypePush: Boolean = false,
            @Json(name = "lcl") val lcl: String = "",
            @Json(name = "line_id") val lineId: Int = 0,
            @Json(name = "loop") val loop: Boolean = false,
            @Json(name = "name") val name: String = "",
            @Json(name = "natural_height") val naturalHeight: Int = 0,
            @Json(name = "natural_width") val naturalWidth: Int = 0,
            @Json(name = "nice_name") val niceName: String = "",
            @Json(name = "size") val size: Int = 0,
            @Json(name = "stream_name") val streamName: String = "",
            @Json(name = "thumbnail") val thumbnail: String = "",
            @Json(name = "transparency") val transparency: Int = 0,
            @Json(name = "typename") val typename: String = "",
            @Json(name = "url") val url: String = "",
            @Json(name = "volume") val volume: Int = 0,
            @Json(name = "x") val x: Int = 0,
            @Json(name = "y") val y: Int = 0
        )
    }
}
