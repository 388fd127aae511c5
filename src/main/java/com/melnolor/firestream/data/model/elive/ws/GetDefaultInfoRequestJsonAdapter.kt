/*
 * Converts GetDefaultInfoRequest to and from a JSON object whose only key is website, and the
 * nested Website adapter from Moshi handles that key's value. If website was read, fromJson calls
 * the constructor directly. If not, it uses the constructor that takes a mask, looking it up once
 * and then caching it, so website takes its default.
 */
package com.melnolor.firestream.data.model.elive.ws

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GetDefaultInfoRequestJsonAdapter(moshi: Moshi) : JsonAdapter<GetDefaultInfoRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("website")

  private val websiteAdapter: JsonAdapter<GetDefaultInfoRequest.Website> =
      moshi.adapter(GetDefaultInfoRequest.Website::class.java, emptySet(), "website")

  @Volatile
  private var constructorRef: Constructor<GetDefaultInfoRequest>? = null

  override fun toString(): String = "GeneratedJsonAdapter(GetDefaultInfoRequest)"

  override fun fromJson(reader: JsonReader): GetDefaultInfoRequest {
    var website: GetDefaultInfoRequest.Website? = null

    // Bit 0 is cleared when website is read, giving 0xfffffffe; if the mask stays at -1, it marks
    // website for its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for website throws instead of falling back to the default.
          website = websiteAdapter.fromJson(reader) ?: throw Util.unexpectedNull("website",
              "website", reader)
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
    return if (mask0 == 0xfffffffe.toInt()) {
      GetDefaultInfoRequest(
          website = website as GetDefaultInfoRequest.Website
      )
    } else {
      val localConstructor: Constructor<GetDefaultInfoRequest> = this.constructorRef ?:
          GetDefaultInfoRequest::class.java.getDeclaredConstructor(GetDefaultInfoRequest.Website::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      localConstructor.newInstance(website, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: GetDefaultInfoRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("website")
    // Writes the key even when website holds its default value.
    websiteAdapter.toJson(writer, value_.website)
    writer.endObject()
  }
}
