/*
 * Maps ListControlRoomsRequest.Website.Home to and from a JSON object with the keys action and
 * values, using a string adapter for action and the Values adapter from moshi for values. fromJson
 * clears bit 0x1 for action and bit 0x2 for values. It builds with the plain constructor when both
 * keys arrived, and otherwise uses the reflective defaults constructor cached in constructorRef,
 * so missing keys take the defaults scheduled_ended and Values(). toJson writes action, then
 * values.
 */
package com.melnolor.firestream.data.model.elive.ws

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ListControlRoomsRequest_Website_HomeJsonAdapter(moshi: Moshi) :
    JsonAdapter<ListControlRoomsRequest.Website.Home>() {
  private val options: JsonReader.Options = JsonReader.Options.of("action", "values")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "action")

  private val valuesAdapter: JsonAdapter<ListControlRoomsRequest.Website.Home.Values> =
      moshi.adapter(ListControlRoomsRequest.Website.Home.Values::class.java, emptySet(), "values")

  @Volatile
  private var constructorRef: Constructor<ListControlRoomsRequest.Website.Home>? = null

  override fun fromJson(reader: JsonReader): ListControlRoomsRequest.Website.Home {
    var action: String? = null
    var values: ListControlRoomsRequest.Website.Home.Values? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for either key throws instead of falling back to the default; only an
          // absent key makes the default apply.
          action = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("action", "action",
              reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          values = valuesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("values", "values",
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
    // 0xfffffffc means bits 0x1 and 0x2 are both cleared; with only action present, mask0 is
    // 0xfffffffe and values comes from the default.
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return ListControlRoomsRequest.Website.Home(
          action = action as String,
          values = values as ListControlRoomsRequest.Website.Home.Values)
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val constructor = constructorRef ?:
          ListControlRoomsRequest.Website.Home::class.java.getDeclaredConstructor(String::class.java,
          ListControlRoomsRequest.Website.Home.Values::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        constructorRef = it
      }
      // A missing value is passed as null alongside its still-set bit, which tells the constructor
      // to replace it with the default.
      return constructor.newInstance(action, values, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: ListControlRoomsRequest.Website.Home?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Both keys are always written, even when they hold the default values.
    writer.beginObject()
    writer.name("action")
    stringAdapter.toJson(writer, value_.action)
    writer.name("values")
    valuesAdapter.toJson(writer, value_.values)
    writer.endObject()
  }

  override fun toString(): String = buildString(58) {
      append("GeneratedJsonAdapter(").append("ListControlRoomsRequest.Website.Home").append(')')
    }
}
