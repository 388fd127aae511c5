/*
 * Maps ListControlRoomsRequest to and from a JSON object whose only key, website, is handed to the
 * Website adapter obtained from moshi. fromJson uses the plain constructor when website was read.
 * Otherwise it uses the reflective defaults constructor cached in constructorRef, so a missing key
 * gives the default Website().
 */
package com.melnolor.firestream.data.model.elive.ws

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ListControlRoomsRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<ListControlRoomsRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("website")

  private val websiteAdapter: JsonAdapter<ListControlRoomsRequest.Website> =
      moshi.adapter(ListControlRoomsRequest.Website::class.java, emptySet(), "website")

  @Volatile
  private var constructorRef: Constructor<ListControlRoomsRequest>? = null

  override fun fromJson(reader: JsonReader): ListControlRoomsRequest {
    var website: ListControlRoomsRequest.Website? = null
    // Only bit 0x1 is used, and it is cleared once website is read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          website = websiteAdapter.fromJson(reader) ?: throw Util.unexpectedNull("website",
              "website", reader)
          mask0 = mask0 and 0x1.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffe is -1 with bit 0x1 cleared; for an empty object {} mask0 stays -1 and the
    // reflective path runs.
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return ListControlRoomsRequest(
          website = website as ListControlRoomsRequest.Website)
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val constructor = constructorRef ?:
          ListControlRoomsRequest::class.java.getDeclaredConstructor(ListControlRoomsRequest.Website::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        constructorRef = it
      }
      // website is null here when the key was absent, and the still-set bit makes the constructor
      // use its default instead.
      return constructor.newInstance(website, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: ListControlRoomsRequest?) {
    if (value_ == null) {
      // Wrapping the adapter with nullSafe() writes JSON null instead of reaching this throw.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("website")
    websiteAdapter.toJson(writer, value_.website)
    writer.endObject()
  }

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("ListControlRoomsRequest").append(')')
    }
}
