/*
 * Moshi-generated adapters map a nested JSON reply onto these immutable data classes, from the
 * single top-level key down to fonts and raw-to-encoded entries with their outputs and codec
 * settings. Every property has a default, so an absent key decodes as an empty string, zero, an
 * empty list or a default nested object, while an explicit null for these non-null types makes
 * Moshi throw. @Keep stops code shrinking from removing the classes that the generated adapters
 * rely on.
 */
package com.melnolor.firestream.data.model.elive.ws

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class SetQualitiesResponse(

    @Json(name = "26305")
    val x26305: X26305 = X26305()

) {

    /**
     * Body of the top-level key; scope falls back to 0 when its key is absent, so a real zero
     * cannot be told apart from a missing value.
     */
    @JsonClass(generateAdapter = true)
    @Keep
    data class X26305(

        @Json(name = "font_list")
        val fontList: List<Font> = emptyList(),

        @Json(name = "raw_to_encoded")
        val rawToEncoded: List<RawToEncoded> = emptyList(),

        @Json(name = "scope")
        val scope: Int = 0

    ) {

        /**
         * Inside this class the name Params resolves to the audio/video Params declared below, not
         * to the url-only Output.Params.
         */
        @JsonClass(generateAdapter = true)
        @Keep
        data class RawToEncoded(

            @Json(name = "id")
            val id: String = "",

            @Json(name = "label")
            val label: String = "",

            @Json(name = "outputs")
            val outputs: List<Output> = emptyList(),

            @Json(name = "params")
            val params: Params = Params(),

            @Json(name = "run_start")
            val runStart: String = "",

            @Json(name = "source")
            val source: String = ""

        ) {

            /**
             * Inside Output, Params resolves to its own nested class holding only a url, which
             * shadows the audio/video Params of the enclosing entry.
             */
            @JsonClass(generateAdapter = true)
            @Keep
            data class Output(

                @Json(name = "id")
                val id: String = "",

                @Json(name = "label")
                val label: String = "",

                @Json(name = "params")
                val params: Params = Params(),

                @Json(name = "run_start")
                val runStart: String = "",

                @Json(name = "type")
                val type: String = ""

            ) {

                @JsonClass(generateAdapter = true)
                @Keep
                data class Params(

                    @Json(name = "url")
                    val url: String = ""

                )

            }

            @JsonClass(generateAdapter = true)
            @Keep
            data class Params(

                @Json(name = "audio")
                val audio: Audio = Audio(),

                @Json(name = "video")
                val video: Video = Video()

            ) {

                /**
                 * Bitrate keeps the JSON integer as it is; nothing here converts units.
                 */
                @JsonClass(generateAdapter = true)
                @Keep
                data class Audio(

                    @Json(name = "bitrate")
                    val bitrate: Int = 0,

                    @Json(name = "codec")
                    val codec: String = ""

                )

                @JsonClass(generateAdapter = true)
                @Keep
                data class Video(

                    @Json(name = "bitrate")
                    val bitrate: Int = 0,

                    @Json(name = "codec")
                    val codec: String = "",

                    @Json(name = "preset")
                    val preset: String = "",

                    @Json(name = "profile")
                    val profile: String = ""

                )

            }

        }

        /**
         * Font entries decode independently of rawToEncoded, and a missing font_list leaves an
         * empty list.
         */
        @JsonClass(generateAdapter = true)
        @Keep
        data class Font(

            @Json(name = "family")
            val family: String = "",

            @Json(name = "name")
            val name: String = "",

            @Json(name = "url")
            val url: String = ""

        )

    }

}
