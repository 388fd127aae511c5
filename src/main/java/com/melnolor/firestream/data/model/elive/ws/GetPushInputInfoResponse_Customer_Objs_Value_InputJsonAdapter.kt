/*
 * Maps the Input object nested in GetPushInputInfoResponse to and from a JSON object of four
 * string keys. fromJson clears one bit of mask0 for each key it reads. It then uses the plain
 * constructor when all four keys arrived, or otherwise a defaults constructor that it finds by
 * reflection once and caches in constructorRef. toJson writes all four keys in a fixed order.
 */
package com.melnolor.firestream.data.model.elive.ws

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GetPushInputInfoResponse_Customer_Objs_Value_InputJsonAdapter(moshi: Moshi) :
    JsonAdapter<GetPushInputInfoResponse.Customer.Objs.Value.Input>() {
  /**
   * selectName returns a key's index in this list, so this order fixes the branches 0 to 3 and the
   * mask bits 0x1 to 0x8; any other key gives -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("preview_server", "server",
      "stream", "type")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "previewServer")

  /**
   * Set on the first reflective lookup and reused afterwards; it is volatile so other threads see
   * the stored value, and a race only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<GetPushInputInfoResponse.Customer.Objs.Value.Input>? =
      null

  override fun fromJson(reader: JsonReader): GetPushInputInfoResponse.Customer.Objs.Value.Input {
    var previewServer: String? = null
    var server: String? = null
    var stream: String? = null
    var type: String? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null throws instead of being stored, and a repeated key overwrites the earlier
          // value.
          previewServer = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("previewServer",
              "preview_server", reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          server = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("server", "server", reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          stream = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("stream", "stream",
              reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
          mask0 = mask0 and 0x8.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // True only when the low four bits were all cleared; with only server and type present, mask0
    // is 0xfffffff5 and the reflective path runs.
    if (mask0 == 0xfffffff0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return GetPushInputInfoResponse.Customer.Objs.Value.Input(
          previewServer = previewServer as String,
          server = server as String,
          stream = stream as String,
          type = type as String)
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val constructor = constructorRef ?:
          GetPushInputInfoResponse.Customer.Objs.Value.Input::class.java.getDeclaredConstructor(
          String::class.java, String::class.java, String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        constructorRef = it
      }
      // The bits still set in mask0 mark the missing arguments, which are passed here as null; the
      // final null fills the marker parameter.
      return constructor.newInstance(previewServer, server, stream, type, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter,
      value_: GetPushInputInfoResponse.Customer.Objs.Value.Input?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("preview_server")
    stringAdapter.toJson(writer, value_.previewServer)
    writer.name("server")
    stringAdapter.toJson(writer, value_.server)
    writer.name("stream")
    stringAdapter.toJson(writer, value_.stream)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.endObject()
  }

  override fun toString(): String = buildString(72) {
      append("GeneratedJsonAdapter(").append("GetPushInputInfoResponse.Customer.Objs.Value.Input").append(')')
    }
}
