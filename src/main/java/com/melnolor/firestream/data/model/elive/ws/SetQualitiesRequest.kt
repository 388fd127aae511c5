/*
 * Describes the JSON request body that sets stream qualities, as a tree of nested data classes
 * that Moshi serializes through generated adapters. The @Json names give the snake_case keys
 * written on the wire. Every property has a default, so calling SetQualitiesRequest() builds a
 * complete request, and callers only pass the values they want to change. @Keep keeps each class
 * and its members through code shrinking, so the adapters can still reach them.
 */
package com.melnolor.firestream.data.model.elive.ws

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class SetQualitiesRequest(
    @Json(name = "website") val website: Website = Website()
) {
    @Keep
    @JsonClass(generateAdapter = true)
    data class Website(
        @Json(name = "scope") val scope: Int = 0,
        @Json(name = "set_raw_to_encoded") val setRawToEncoded: List<SetRawToEncoded> = emptyList()
    ) {
        /**
         * Each entry describes one source and the outputs it feeds. With no arguments it has no
         * outputs, because outputs defaults to an empty list. Inside this class, the type Params
         * refers to the sibling class declared further down, not to Output.Params.
         */
        @Keep
        @JsonClass(generateAdapter = true)
        data class SetRawToEncoded(
            @Json(name = "id") val id: String = "",
            @Json(name = "label") val label: String = "main",
            @Json(name = "outputs") val outputs: List<Output> = emptyList(),
            @Json(name = "params") val params: Params = Params(),
            @Json(name = "run_start") val runStart: String = "test",
            @Json(name = "source") val source: String = "mixer"
        ) {
            @Keep
            @JsonClass(generateAdapter = true)
            data class Output(
                @Json(name = "id") val id: String = "save",
                @Json(name = "label") val label: String = "default save rtmp",
                @Json(name = "params") val params: Params = Params(),
                @Json(name = "run_start") val runStart: String = "test",
                @Json(name = "type") val type: String = "rtmp"
            ) {
                /**
                 * This class shadows the outer Params inside Output, so Output.params serializes
                 * only a url key, with no audio or video settings.
                 */
                @Keep
                @JsonClass(generateAdapter = true)
                data class Params(
                    @Json(name = "url") val url: String = "rtmp://eu-irl.ingest.example/live/%(output_link)s"
                )
            }

            @Keep
            @JsonClass(generateAdapter = true)
            data class Params(
                @Json(name = "audio") val audio: Audio = Audio(),
                @Json(name = "video") val video: Video = Video()
            ) {
                @Keep
                @JsonClass(generateAdapter = true)
                data class Audio(
                    @Json(name = "bitrate") val bitrate: Int = 128,
                    @Json(name = "codec") val codec: String = "aac"
                )

                /**
                 * The video bitrate is a String and is written as the JSON string "1536", while
                 * Audio.bitrate is an Int and is written as the number 128. Changing either type
                 * changes the wire format.
                 */
                @Keep
                @JsonClass(generateAdapter = true)
                data class Video(
                    @Json(name = "bitrate") val bitrate: String = "1536",
                    @Json(name = "codec") val codec: String = "h264",
                    @Json(name = "preset") val preset: String = "medium",
                    @Json(name = "profile") val profile: String = "main"
                )
            }
        }
    }
}
