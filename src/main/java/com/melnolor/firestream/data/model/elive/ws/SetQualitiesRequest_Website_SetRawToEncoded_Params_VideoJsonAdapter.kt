/*
 * Handles JSON for the video settings of a set-raw-to-encoded params object: bitrate, codec,
 * preset and profile, all strings. Because every field has the same type, one String adapter from
 * Moshi decodes and encodes all four. fromJson clears one mask bit per key seen and uses the
 * direct constructor only when all four arrived. Otherwise it calls a reflectively found defaults
 * constructor, cached across calls. toJson writes the four keys in declaration order.
 */
package com.melnolor.firestream.data.model.elive.ws

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SetQualitiesRequest_Website_SetRawToEncoded_Params_VideoJsonAdapter(moshi: Moshi) : JsonAdapter<SetQualitiesRequest.Website.SetRawToEncoded.Params.Video>() {
    /**
     * The option order fixes the indices (bitrate 0, codec 1, preset 2, profile 3), and each index
     * is tied to mask bit 1 shl index.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("bitrate", "codec", "preset", "profile")
    /**
     * Shared by all four string fields, so its name argument matches only the first of them.
     */
    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, setOf(), "bitrate")

    // Cached defaults constructor, used when some properties are absent from the JSON.
    @Volatile
    private var constructorRef: Constructor<SetQualitiesRequest.Website.SetRawToEncoded.Params.Video>? = null

    override fun fromJson(reader: JsonReader): SetQualitiesRequest.Website.SetRawToEncoded.Params.Video {
        var bitrate: String? = null
        var codec: String? = null
        var preset: String? = null
        var profile: String? = null
        // There are four bits to clear here, bits 0 through 3, against two in the audio and params
        // adapters.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A null for any of the four keys throws with that key's own name, even though
                    // they share one adapter.
                    bitrate = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("bitrate", "bitrate", reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    codec = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("codec", "codec", reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    preset = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("preset", "preset", reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> {
                    profile = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("profile", "profile", reader)
                    mask0 = mask0 and 0x00000008.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All four keys clear the low nibble, leaving 0xfffffff0; for example, a missing profile
        // leaves bit 3 set and a mask of 0xfffffff8, so the defaults path runs.
        return if (mask0 == 0xfffffff0.toInt()) {
            SetQualitiesRequest.Website.SetRawToEncoded.Params.Video(
                    bitrate!!,
                    codec!!,
                    preset!!,
                    profile!!
            )
        } else {
            // Looks up the constructor taking four Strings, the int mask and the marker once, then
            // reuses it.
            val localConstructor: Constructor<SetQualitiesRequest.Website.SetRawToEncoded.Params.Video> =
                    this.constructorRef ?: SetQualitiesRequest.Website.SetRawToEncoded.Params.Video::class.java.getDeclaredConstructor(
                            String::class.java,
                            String::class.java,
                            String::class.java,
                            String::class.java,
                            Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also { this.constructorRef = it }
            // Any absent field goes in as null and, with its bit still set, gets its declared
            // default.
            localConstructor.newInstance(
                    bitrate,
                    codec,
                    preset,
                    profile,
                    mask0,
                    /* DefaultConstructorMarker */ null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: SetQualitiesRequest.Website.SetRawToEncoded.Params.Video?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("bitrate")
        // Every field, bitrate included, is written as a JSON string.
        stringAdapter.toJson(writer, value.bitrate)
        writer.name("codec")
        stringAdapter.toJson(writer, value.codec)
        writer.name("preset")
        stringAdapter.toJson(writer, value.preset)
        writer.name("profile")
        stringAdapter.toJson(writer, value.profile)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "SetQualitiesRequest.Website.SetRawToEncoded.Params.Video" +
                ")"
    }
}
