/*
 * Converts the Video part of a SetQualitiesResponse.X26305 message between JSON and Kotlin.
 * fromJson reads the four known keys into locals and clears one bit of mask0 for each key it sees.
 * It then calls the primary constructor when all four keys were present, or Kotlin's defaults
 * constructor otherwise; that reflective constructor is looked up once and cached in
 * constructorRef. toJson writes all four keys in a fixed order.
 */
package com.melnolor.firestream.data.model.elive.ws

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SetQualitiesResponse_X26305_RawToEncoded_Params_VideoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SetQualitiesResponse.X26305.RawToEncoded.Params.Video>() {
    /**
     * Each name's index is the selectName result handled in fromJson, and it also picks that
     * property's mask bit, from bitrate at bit 0 to profile at bit 3, so the order here must match
     * those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("bitrate", "codec", "preset",
            "profile")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "bitrate")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "codec")

    @Volatile
    private var constructorRef: Constructor<SetQualitiesResponse.X26305.RawToEncoded.Params.Video>? = null

    override fun toString(): String = buildString(75) {
            append("GeneratedJsonAdapter(").append("SetQualitiesResponse.X26305.RawToEncoded.Params.Video").append(')')
        }

    override fun fromJson(reader: JsonReader): SetQualitiesResponse.X26305.RawToEncoded.Params.Video {
        // The 0 only fills the primitive int parameter of the defaults constructor, which ignores
        // it while bit 0 stays set.
        var bitrate: Int? = 0
        var codec: String? = null
        var preset: String? = null
        var profile: String? = null
        // All bits set means every parameter is defaulted. For example, reading only bitrate and
        // codec leaves 0xfffffffc, so preset and profile get their defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null under a present key throws instead of falling back to the
                    // default, and a repeated key keeps its last value.
                    bitrate = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bitrate",
                            "bitrate", reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    codec = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("codec",
                            "codec", reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    preset = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("preset",
                            "preset", reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> {
                    profile = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("profile",
                            "profile", reader)
                    mask0 = mask0 and 0x00000008.inv()
                }
                -1 -> {
                    // Unknown names are skipped together with their values, so extra keys do not
                    // stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All four properties were read; otherwise the defaults constructor fills in the missing ones
        return if (mask0 == 0xfffffff0.toInt()) {
            SetQualitiesResponse.X26305.RawToEncoded.Params.Video(
                bitrate = bitrate!!,
                codec = codec as String,
                preset = preset as String,
                profile = profile as String
            )
        } else {
            // The lookup lists the four parameters followed by the Int mask and the marker type;
            // @Volatile lets a constructor cached by one thread be seen by others.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<SetQualitiesResponse.X26305.RawToEncoded.Params.Video> =
                this.constructorRef ?: SetQualitiesResponse.X26305.RawToEncoded.Params.Video::class.java.getDeclaredConstructor(
                    Int::class.javaPrimitiveType, String::class.java, String::class.java,
                        String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                        .also { this.constructorRef = it }
            localConstructor.newInstance(
                bitrate,
                codec,
                preset,
                profile,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: SetQualitiesResponse.X26305.RawToEncoded.Params.Video?) {
        // Null is refused here; callers that need nullable output wrap this adapter in nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("bitrate")
        intAdapter.toJson(writer, value_.bitrate)
        writer.name("codec")
        stringAdapter.toJson(writer, value_.codec)
        writer.name("preset")
        stringAdapter.toJson(writer, value_.preset)
        writer.name("profile")
        stringAdapter.toJson(writer, value_.profile)
        writer.endObject()
    }
}
