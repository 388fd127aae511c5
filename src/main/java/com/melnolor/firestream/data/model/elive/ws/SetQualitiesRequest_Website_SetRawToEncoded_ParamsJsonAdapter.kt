/*
 * Converts the params object of a set-raw-to-encoded quality request, which holds an audio part
 * and a video part, between JSON and Kotlin. fromJson reads the object key by key and hands each
 * part to the nested adapter from Moshi. It tracks which keys arrived in a bit mask. toJson writes
 * both parts back in a fixed order. The only state shared between calls is a lazily cached
 * reflective constructor, used when a key is missing.
 */
package com.melnolor.firestream.data.model.elive.ws

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SetQualitiesRequest_Website_SetRawToEncoded_ParamsJsonAdapter(moshi: Moshi): JsonAdapter<SetQualitiesRequest.Website.SetRawToEncoded.Params>() {
    /**
     * These are the indices selectName returns: 0 for audio, 1 for video and -1 for any other
     * name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("audio", "video")
    private val audioAdapter: JsonAdapter<SetQualitiesRequest.Website.SetRawToEncoded.Params.Audio> = moshi.adapter(SetQualitiesRequest.Website.SetRawToEncoded.Params.Audio::class.java, setOf(), "audio")
    private val videoAdapter: JsonAdapter<SetQualitiesRequest.Website.SetRawToEncoded.Params.Video> = moshi.adapter(SetQualitiesRequest.Website.SetRawToEncoded.Params.Video::class.java, setOf(), "video")

    // Cached defaults constructor, used when some properties are absent from the JSON.
    @Volatile
    private var constructorRef: Constructor<SetQualitiesRequest.Website.SetRawToEncoded.Params>? = null

    override fun fromJson(reader: JsonReader): SetQualitiesRequest.Website.SetRawToEncoded.Params {
        var audio: SetQualitiesRequest.Website.SetRawToEncoded.Params.Audio? = null
        var video: SetQualitiesRequest.Website.SetRawToEncoded.Params.Video? = null
        // Every bit starts set, and each key that is read clears its bit, so a bit still set marks
        // a parameter left to its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null here throws instead of being stored, and a repeated key
                    // overwrites the earlier value and clears the same bit again.
                    audio = audioAdapter.fromJson(reader) ?: throw Util.unexpectedNull("audio", "audio", reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    video = videoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("video", "video", reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With both keys present, bits 0 and 1 are cleared, leaving 0xfffffffc, so the plain
        // constructor is used; with only audio present the mask is 0xfffffffe and the else branch
        // runs.
        return if (mask0 == 0xfffffffc.toInt()) {
            SetQualitiesRequest.Website.SetRawToEncoded.Params(
                audio!!,
                video!!
            )
        } else {
            // Kotlin's defaults constructor takes the arguments, the mask and a marker; the lookup
            // is cached, and if two threads race, each just stores an equivalent constructor.
            val localConstructor: Constructor<SetQualitiesRequest.Website.SetRawToEncoded.Params> = this.constructorRef ?:
                    SetQualitiesRequest.Website.SetRawToEncoded.Params::class.java.getDeclaredConstructor(
                        SetQualitiesRequest.Website.SetRawToEncoded.Params.Audio::class.java,
                        SetQualitiesRequest.Website.SetRawToEncoded.Params.Video::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                        ).also { this.constructorRef = it }
            // Missing parts are passed as null, and their mask bits, still set, tell the
            // constructor to use the declared defaults instead.
            localConstructor.newInstance(
                audio,
                video,
                mask0,
                /* DefaultConstructorMarker */ null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: SetQualitiesRequest.Website.SetRawToEncoded.Params?) {
        if (value == null) {
            // Null values are rejected here; wrapping the adapter with nullSafe makes them write
            // as JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("audio")
        audioAdapter.toJson(writer, value.audio)
        writer.name("video")
        videoAdapter.toJson(writer, value.video)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "SetQualitiesRequest.Website.SetRawToEncoded.Params" + ")"
    }
}
