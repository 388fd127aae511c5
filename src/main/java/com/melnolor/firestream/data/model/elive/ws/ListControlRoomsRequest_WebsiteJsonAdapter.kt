/*
 * Maps ListControlRoomsRequest.Website to and from a JSON object with the keys home and scope. It
 * hands home to the Home adapter from moshi and scope to an Int adapter. fromJson records each key
 * it reads in mask0 and falls back to the reflective defaults constructor, cached in
 * constructorRef, when either key is missing. toJson writes both keys, home first.
 */
package com.melnolor.firestream.data.model.elive.ws

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ListControlRoomsRequest_WebsiteJsonAdapter(moshi: Moshi) :
    JsonAdapter<ListControlRoomsRequest.Website>() {
  private val options: JsonReader.Options = JsonReader.Options.of("home", "scope")

  private val homeAdapter: JsonAdapter<ListControlRoomsRequest.Website.Home> =
      moshi.adapter(ListControlRoomsRequest.Website.Home::class.java, emptySet(), "home")

  private val scopeAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "scope")

  @Volatile
  private var constructorRef: Constructor<ListControlRoomsRequest.Website>? = null

  override fun fromJson(reader: JsonReader): ListControlRoomsRequest.Website {
    var home: ListControlRoomsRequest.Website.Home? = null
    // Starts at 0 rather than null because the defaults constructor takes scope as a primitive int
    // and cannot receive null; this 0 is ignored while bit 0x2 stays set, so the default of 10
    // applies.
    var scope: Int? = 0
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          home = homeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("home", "home", reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          scope = scopeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scope", "scope",
              reader)
          mask0 = mask0 and 0x2.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // With only scope present, mask0 is 0xfffffffd; bit 0x1 is still set, so this test fails and
    // the defaults constructor supplies Home().
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return ListControlRoomsRequest.Website(
          home = home as ListControlRoomsRequest.Website.Home,
          scope = scope!!)
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val constructor = constructorRef ?:
          ListControlRoomsRequest.Website::class.java.getDeclaredConstructor(ListControlRoomsRequest.Website.Home::class.java,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        constructorRef = it
      }
      // The argument order matches the lookup above: home, then scope, then mask0 as the second
      // int, then null for the marker.
      return constructor.newInstance(home, scope, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: ListControlRoomsRequest.Website?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("home")
    homeAdapter.toJson(writer, value_.home)
    writer.name("scope")
    scopeAdapter.toJson(writer, value_.scope)
    writer.endObject()
  }

  override fun toString(): String = buildString(53) {
      append("GeneratedJsonAdapter(").append("ListControlRoomsRequest.Website").append(')')
    }
}
