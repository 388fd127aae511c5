/*
 * Converts the Audio settings, an integer bitrate and a string codec, to and from a JSON object.
 * fromJson skips unknown keys, throws on a JSON null for either key, and clears mask bit 0 for
 * bitrate and bit 1 for codec. When both are present, the primary constructor is used; otherwise
 * the cached reflective defaults constructor receives the values and the mask. toJson writes both
 * keys in a fixed order.
 */
package com.melnolor.firestream.data.model.elive.ws

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class SetQualitiesResponse_X26305_RawToEncoded_Params_AudioJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SetQualitiesResponse.X26305.RawToEncoded.Params.Audio>() {
  private val options: JsonReader.Options = JsonReader.Options.of("bitrate", "codec")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "bitrate")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "codec")

  @Volatile
  private var constructorRef: Constructor<SetQualitiesResponse.X26305.RawToEncoded.Params.Audio>? =
      null

  override fun fromJson(reader: JsonReader):
      SetQualitiesResponse.X26305.RawToEncoded.Params.Audio {
    // Starts at 0 rather than null because the defaults constructor takes bitrate as a primitive
    // int, and newInstance cannot unbox null into it. When bitrate is absent, its bit stays set,
    // so this 0 is not taken as the value.
    var bitrate: Int? = 0
    reader.beginObject()
    var codec: String? = null
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          bitrate = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bitrate", "bitrate",
              reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          codec = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("codec", "codec",
              reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All properties present: call the primary constructor; otherwise let the synthetic
    // constructor fill in the defaults for the missing ones.
    if (mask0 == 0xfffffffc.toInt()) {
      return SetQualitiesResponse.X26305.RawToEncoded.Params.Audio(
          bitrate = bitrate as Int,
          codec = codec as String
      )
    } else {
      // The signature is (int bitrate, String codec, int mask, marker). For an object holding only
      // codec, the mask is 0xfffffffe and bitrate arrives as 0.
      val localConstructor: Constructor<SetQualitiesResponse.X26305.RawToEncoded.Params.Audio> =
          this.constructorRef ?: SetQualitiesResponse.X26305.RawToEncoded.Params.Audio::class.java
          .getDeclaredConstructor(Int::class.javaPrimitiveType, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { this.constructorRef = it }
      return localConstructor.newInstance(
          bitrate,
          codec,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter,
      value: SetQualitiesResponse.X26305.RawToEncoded.Params.Audio?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("bitrate")
    // bitrate is written through the Int adapter, so it appears as a JSON number.
    intAdapter.toJson(writer, value.bitrate)
    writer.name("codec")
    stringAdapter.toJson(writer, value.codec)
    writer.endObject()
  }

  override fun toString(): String = buildString(75) {
      append("GeneratedJsonAdapter(").append("SetQualitiesResponse.X26305.RawToEncoded.Params.Audio").append(')') }
}
