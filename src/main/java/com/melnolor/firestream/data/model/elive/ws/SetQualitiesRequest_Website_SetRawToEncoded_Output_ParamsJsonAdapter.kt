/*
 * Converts a JSON object with the single key "url" to and from
 * SetQualitiesRequest.Website.SetRawToEncoded.Output.Params. fromJson reads the string and tracks
 * its presence in one mask bit. When "url" is absent, it builds the value through the Kotlin
 * defaults constructor, found by reflection and cached in constructorRef. toJson writes the key
 * back.
 */
package com.melnolor.firestream.data.model.elive.ws

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SetQualitiesRequest_Website_SetRawToEncoded_Output_ParamsJsonAdapter(moshi: Moshi) :
    JsonAdapter<SetQualitiesRequest.Website.SetRawToEncoded.Output.Params>() {
  private val options: JsonReader.Options = JsonReader.Options.of("url")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "url")

  @Volatile
  private var constructorRef:
      Constructor<SetQualitiesRequest.Website.SetRawToEncoded.Output.Params>? = null

  override fun fromJson(reader: JsonReader): SetQualitiesRequest.Website.SetRawToEncoded.Output.Params {
    var url: String? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for "url" throws JsonDataException rather than yielding the default.
          url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
          mask0 = mask0 and 1.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only bit 0 matters here: reading "url" turns -1 into 0xfffffffe. An empty object leaves the
    // mask at -1, so the defaults constructor runs with url null and bit 0 set.
    return if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      SetQualitiesRequest.Website.SetRawToEncoded.Output.Params(
          url = url as String
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<SetQualitiesRequest.Website.SetRawToEncoded.Output.Params> =
          this.constructorRef ?:
          SetQualitiesRequest.Website.SetRawToEncoded.Output.Params::class.java.getDeclaredConstructor(String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        // The constructor is cached after the first lookup; concurrent first calls may each store
        // one, and any of them works the same.
        this.constructorRef = it
      }
      localConstructor.newInstance(
          url,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter,
      value_: SetQualitiesRequest.Website.SetRawToEncoded.Output.Params?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("url")
    stringAdapter.toJson(writer, value_.url)
    writer.endObject()
  }

  /**
   * 79 = 21 + 57 + 1, the exact length of the text built.
   */
  override fun toString(): String = buildString(79) {
      append("GeneratedJsonAdapter(").append("SetQualitiesRequest.Website.SetRawToEncoded.Output.Params"
      ).append(')') }
}
