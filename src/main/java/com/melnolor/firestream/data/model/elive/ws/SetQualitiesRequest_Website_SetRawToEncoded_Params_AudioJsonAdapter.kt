/*
 * Maps the audio settings of a set-raw-to-encoded params object, an Int bitrate and a String
 * codec, to and from JSON. Keys are matched by index, and each value is decoded by an Int or
 * String adapter from Moshi. A bit mask records which keys were seen, so the object is built
 * either directly or through the cached defaults constructor. Writing emits both keys in order.
 */
package com.melnolor.firestream.data.model.elive.ws

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SetQualitiesRequest_Website_SetRawToEncoded_Params_AudioJsonAdapter(moshi: Moshi): JsonAdapter<SetQualitiesRequest.Website.SetRawToEncoded.Params.Audio>() {
    private val options: JsonReader.Options = JsonReader.Options.of("bitrate", "codec")
    private val bitrateAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType, setOf(), "bitrate")
    private val codecAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(), "codec")

    // Cached defaults constructor, used when some properties are absent from the JSON.
    @Volatile
    private var constructorRef: Constructor<SetQualitiesRequest.Website.SetRawToEncoded.Params.Audio>? = null

    override fun fromJson(reader: JsonReader): SetQualitiesRequest.Website.SetRawToEncoded.Params.Audio {
        // Starts at 0 rather than null because the defaults constructor takes a primitive int,
        // which reflection cannot fill from null when bitrate is absent.
        var bitrate: Int? = 0
        var codec: String? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null bitrate throws, and the adapter is the primitive Int one, so the
                    // value is read as an int number.
                    bitrate = bitrateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bitrate",
                                "bitrate", reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    codec = codecAdapter.fromJson(reader) ?: throw Util.unexpectedNull("codec", "codec",
                                reader)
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
        // 0xfffffffc means bits 0 and 1 were both cleared; for example, sending only codec gives
        // 0xfffffffd, so the defaults path runs.
        return if (mask0 == 0xfffffffc.toInt()) {
            SetQualitiesRequest.Website.SetRawToEncoded.Params.Audio(
                bitrate!!,
                codec!!
            )
        } else {
            // The parameter types must match the defaults constructor exactly (int, String, the
            // int mask and the marker), otherwise the lookup throws NoSuchMethodException.
            val localConstructor: Constructor<SetQualitiesRequest.Website.SetRawToEncoded.Params.Audio> = this.constructorRef ?:
                    SetQualitiesRequest.Website.SetRawToEncoded.Params.Audio::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                                String::class.java,
                                Int::class.javaPrimitiveType,
                                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The placeholder 0 for a missing bitrate is ignored, because its mask bit is still
            // set and the declared default applies.
            localConstructor.newInstance(
                bitrate,
                codec,
                mask0,
                /* DefaultConstructorMarker */ null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: SetQualitiesRequest.Website.SetRawToEncoded.Params.Audio?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("bitrate")
        // Bitrate is written as a JSON number here, while the video adapter writes its bitrate as
        // a string.
        bitrateAdapter.toJson(writer, value.bitrate)
        writer.name("codec")
        codecAdapter.toJson(writer, value.codec)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "SetQualitiesRequest.Website.SetRawToEncoded.Params.Audio" +
                ")"
    }
}
