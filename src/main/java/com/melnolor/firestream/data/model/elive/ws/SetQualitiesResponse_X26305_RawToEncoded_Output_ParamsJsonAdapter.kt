/*
 * Reads and writes the Params object nested in Output, whose only key is url. fromJson ignores
 * unknown keys, throws on a JSON null url, and marks url as seen by clearing bit 0 of a mask. The
 * primary constructor is used when url was read, and a cached reflective defaults constructor
 * otherwise. toJson always writes the url key.
 */
package com.melnolor.firestream.data.model.elive.ws

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class SetQualitiesResponse_X26305_RawToEncoded_Output_ParamsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SetQualitiesResponse.X26305.RawToEncoded.Output.Params>() {
  private val options: JsonReader.Options = JsonReader.Options.of("url")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "url")

  @Volatile
  private var constructorRef: Constructor<SetQualitiesResponse.X26305.RawToEncoded.Output.Params>? =
      null

  override fun fromJson(reader: JsonReader):
      SetQualitiesResponse.X26305.RawToEncoded.Output.Params {
    reader.beginObject()
    var url: String? = null
    // Only bit 0 is used: a read url gives 0xfffffffe, which matches the check below, while an
    // object without url, such as {}, leaves -1.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Property present: call the primary constructor; otherwise let the synthetic
    // constructor fill in the default.
    if (mask0 == 0xfffffffe.toInt()) {
      return SetQualitiesResponse.X26305.RawToEncoded.Output.Params(
          url = url as String
      )
    } else {
      // Found once by the signature (String, int mask, marker) and kept in constructorRef. In the
      // {} case it receives url as null with bit 0 still set.
      val localConstructor: Constructor<SetQualitiesResponse.X26305.RawToEncoded.Output.Params> =
          this.constructorRef ?: SetQualitiesResponse.X26305.RawToEncoded.Output.Params::class.java
          .getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          url,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter,
      value: SetQualitiesResponse.X26305.RawToEncoded.Output.Params?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("url")
    stringAdapter.toJson(writer, value.url)
    writer.endObject()
  }

  override fun toString(): String = buildString(76) {
      append("GeneratedJsonAdapter(").append("SetQualitiesResponse.X26305.RawToEncoded.Output.Params").append(')') }
}
