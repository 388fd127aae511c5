/*
 * Reads and writes a JSON object with the keys "scope" and "set_raw_to_encoded" as a
 * SetQualitiesRequest.Website. The integer and the list of SetRawToEncoded items are handled by
 * adapters obtained from the Moshi instance. fromJson records in a bitmask which keys appeared. If
 * both appeared, it builds the value with the ordinary constructor; otherwise it uses the Kotlin
 * defaults constructor, found by reflection and cached in constructorRef. toJson always writes
 * both keys.
 */
package com.melnolor.firestream.data.model.elive.ws

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SetQualitiesRequest_WebsiteJsonAdapter(moshi: Moshi) :
    JsonAdapter<SetQualitiesRequest.Website>() {
  private val options: JsonReader.Options = JsonReader.Options.of("scope", "set_raw_to_encoded")

  private val scopeAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "scope")

  private val setRawToEncodedAdapter: JsonAdapter<List<SetQualitiesRequest.Website.SetRawToEncoded>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      SetQualitiesRequest.Website.SetRawToEncoded::class.java), emptySet(), "setRawToEncoded")

  @Volatile
  private var constructorRef: Constructor<SetQualitiesRequest.Website>? = null

  override fun fromJson(reader: JsonReader): SetQualitiesRequest.Website {
    // Starts at 0 rather than null because the defaults constructor takes a primitive int; if
    // "scope" is absent, its mask bit stays set and the property default replaces this 0.
    var scope: Int? = 0
    var setRawToEncoded: List<SetQualitiesRequest.Website.SetRawToEncoded>? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null throws a JsonDataException naming both the property and the key,
          // instead of falling back to the default.
          scope = scopeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scope", "scope", reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          setRawToEncoded = setRawToEncodedAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("setRawToEncoded", "set_raw_to_encoded", reader)
          mask0 = mask0 and 2.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Each key read cleared its bit from the all-ones start, so 0xfffffffc means both keys
    // arrived. JSON with only "scope" leaves 0xfffffffe; bit 1 stays set, so the reflective branch
    // has the constructor default setRawToEncoded.
    return if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      SetQualitiesRequest.Website(
          scope = scope as Int,
          setRawToEncoded = setRawToEncoded as List<SetQualitiesRequest.Website.SetRawToEncoded>
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<SetQualitiesRequest.Website> = this.constructorRef ?:
          SetQualitiesRequest.Website::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        // Concurrent first calls may each look the constructor up; the volatile field keeps
        // whichever is stored last, and any of them works the same.
        this.constructorRef = it
      }
      localConstructor.newInstance(
          scope,
          setRawToEncoded,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: SetQualitiesRequest.Website?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("scope")
    scopeAdapter.toJson(writer, value_.scope)
    writer.name("set_raw_to_encoded")
    setRawToEncodedAdapter.toJson(writer, value_.setRawToEncoded)
    writer.endObject()
  }

  /**
   * 49 is the exact length of the text built: 21 + 27 + 1 characters.
   */
  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("SetQualitiesRequest.Website").append(')') }
}
