/*
 * Reads and writes GetInputInformationRequest as a JSON object with one "website" key, delegating
 * the nested value to Moshi's adapter for Website. fromJson notes in a mask whether "website"
 * appeared. If it did, the primary constructor is called. If not, the cached default-arguments
 * constructor supplies the declared default Website().
 */
package com.melnolor.firestream.data.model.elive.ws

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused", "DEPRECATED_SYMBOL_WITH_MESSAGE")
class GetInputInformationRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GetInputInformationRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("website")

  private val websiteAdapter: JsonAdapter<GetInputInformationRequest.Website> =
      moshi.adapter(GetInputInformationRequest.Website::class.java, emptySet(), "website")

  @Volatile
  private var constructorRef: Constructor<GetInputInformationRequest>? = null

  override fun fromJson(reader: JsonReader): GetInputInformationRequest {
    var website: GetInputInformationRequest.Website? = null
    // Bit 0 stands for "website"; reading it clears the bit, so 0xfffffffe below means the key was
    // present.
    var mask = -1
    reader.beginObject()

    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null for "website" throws instead of using the default.
          website = websiteAdapter.fromJson(reader) ?: throw Util.unexpectedNull("website", "website", reader)
          mask = mask and (0x00000001.inv())
        }
      }
    }
    reader.endObject()
    // For input "{}" mask stays -1, so this test fails and the reflective branch runs.
    return if (mask == 0xfffffffe.toInt()) {
      GetInputInformationRequest(
        website = website!!
      )
    } else {
      val localConstructorRef = constructorRef
      val constructorRef = localConstructorRef ?:
      GetInputInformationRequest::class.java.getDeclaredConstructor(GetInputInformationRequest.Website::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      // Passing website as null with mask -1 makes the constructor substitute Website(), which
      // yields the same object as calling GetInputInformationRequest().
      constructorRef.newInstance(website, mask, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: GetInputInformationRequest?) {
    // A null request is refused here rather than written as JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("website")
    websiteAdapter.toJson(writer, value_.website)
    writer.endObject()
  }

  override fun toString(): String =
      buildString(48) {
        append("GeneratedJsonAdapter(").append("GetInputInformationRequest").append(')')
      }
}
