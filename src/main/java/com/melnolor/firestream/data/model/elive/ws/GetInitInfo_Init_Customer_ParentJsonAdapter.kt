/*
 * Serialises and parses the Parent object, made of three strings: id, name and sfid. All three go
 * through one String adapter. fromJson clears one mask bit per key it reads. When all three keys
 * are present it calls the constructor directly; otherwise it hands the mask to a cached
 * reflective defaults constructor so absent fields take their declared defaults. toJson writes all
 * three keys in a fixed order.
 */
package com.melnolor.firestream.data.model.elive.ws

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GetInitInfo_Init_Customer_ParentJsonAdapter(moshi: Moshi) : JsonAdapter<GetInitInfo.Init.Customer.Parent>() {
  /**
   * Three names give indices 0, 1 and 2, which match the three when branches and the mask bits 1,
   * 2 and 4.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "sfid")

  /**
   * Shared by every field, even though it was requested under the name "id".
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(),
      "id")

  /**
   * Holds the defaults constructor once it has been found. Concurrent first uses may each look it
   * up, and either result works.
   */
  @Volatile
  private var constructorRef: Constructor<GetInitInfo.Init.Customer.Parent>? = null

  /**
   * 21 + 32 + 1 = 54, so the builder never grows.
   */
  override fun toString(): String = buildString(54) {
      append("GeneratedJsonAdapter(").append("GetInitInfo.Init.Customer.Parent").append(')')
    }

  override fun fromJson(reader: JsonReader): GetInitInfo.Init.Customer.Parent {
    var id: String? = null
    var name: String? = null
    var sfid: String? = null
    // Each of the three keys owns one low bit. A bit still set after the loop means that key never
    // appeared.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // -1 means the name is not among the three, and the key and value are skipped.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          id = stringAdapter.fromJson(reader)
          // Required strings: JSON null throws a JsonDataException instead of continuing.
          if (id == null) {
            throw Util.unexpectedNull("id", "id", reader)
          }
          mask = mask and (1.inv())
        }
        1 -> {
          name = stringAdapter.fromJson(reader)
          if (name == null) {
            throw Util.unexpectedNull("name", "name", reader)
          }
          mask = mask and (2.inv())
        }
        2 -> {
          sfid = stringAdapter.fromJson(reader)
          if (sfid == null) {
            throw Util.unexpectedNull("sfid", "sfid", reader)
          }
          // Clearing the third bit completes the set: -1, -2, -4, -8 as id, name and sfid arrive.
          mask = mask and (4.inv())
        }
      }
    }
    reader.endObject()
    // -8 is reached only when all three keys were read, so the casts below see non-null strings.
    if (mask == -8) {
      @Suppress("UNCHECKED_CAST")
      return GetInitInfo.Init.Customer.Parent(
        id = id as String,
        name = name as String,
        sfid = sfid as String
      )
    } else {
      // Example: missing sfid leaves mask -4, with bit 2 set, so the constructor uses sfid's
      // default and keeps the parsed id and name. The lookup lists three String parameters before
      // the Int mask and the marker.
      val localConstructor: Constructor<GetInitInfo.Init.Customer.Parent> =
          this.constructorRef ?:
          GetInitInfo.Init.Customer.Parent::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          id,
          name,
          sfid,
          mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: GetInitInfo.Init.Customer.Parent?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Writes id, name, then sfid, all through the one String adapter.
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("sfid")
    stringAdapter.toJson(writer, value.sfid)
    writer.endObject()
  }
}
