/*
 * Converts a Field, the element type of Value.fields, to and from a JSON object with the keys
 * default, label and name, all strings read and written through one adapter. Parsing notes in a
 * three-bit mask which keys arrived and picks the direct constructor only when all three did.
 * Otherwise the reflective defaults constructor is found on first need and reused.
 */
package com.melnolor.firestream.data.model.elive.ws

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GetPushInputInfoResponse_Customer_Objs_Value_FieldJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GetPushInputInfoResponse.Customer.Objs.Value.Field>() {
  /**
   * Index 0 is default, 1 is label and 2 is name; these indices are the mask bits cleared below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("default", "label", "name")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "default")

  @Volatile
  private var constructorRef:
      Constructor<GetPushInputInfoResponse.Customer.Objs.Value.Field>? = null

  override fun fromJson(reader: JsonReader): GetPushInputInfoResponse.Customer.Objs.Value.Field {
    var default: String? = null
    var label: String? = null
    var name: String? = null
    // Only bits 0 to 2 are used and every higher bit stays set, so the complete mask is
    // 0xfffffff8.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null under any of the three keys raises an error naming both the property and
          // the key.
          default = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("default",
              "default", reader)
          mask = mask and (1 shl 0).inv()
        }
        1 -> {
          label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label", "label",
              reader)
          mask = mask and (1 shl 1).inv()
        }
        2 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
              reader)
          mask = mask and (1 shl 2).inv()
        }
      }
    }
    reader.endObject()
    // Every property was present, so the primary constructor can be used directly.
    if (mask == 0xfffffff8.toInt()) {
      // Example: JSON carrying only label and name clears bits 1 and 2, leaving a mask of
      // 0xfffffff9, so this return is skipped and the reflective path runs.
      return GetPushInputInfoResponse.Customer.Objs.Value.Field(
        default!!,
        label!!,
        name!!
      )
    }
    // Some properties were missing: use the synthetic constructor that applies defaults by mask.
    val localConstructor: Constructor<GetPushInputInfoResponse.Customer.Objs.Value.Field> =
        this.constructorRef ?:
        GetPushInputInfoResponse.Customer.Objs.Value.Field::class.java.getDeclaredConstructor(String::class.java,
        String::class.java, String::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // default, label and name are passed as read, with null for any absent one; mask makes the
    // constructor put defaults in place of those nulls.
    return localConstructor.newInstance(
        default,
        label,
        name,
        mask,
        null
    )
  }

  /**
   * Output always holds all three keys, even when fromJson filled some of them from defaults.
   */
  override fun toJson(writer: JsonWriter,
      value_: GetPushInputInfoResponse.Customer.Objs.Value.Field?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("default")
    stringAdapter.toJson(writer, value_.default)
    writer.name("label")
    stringAdapter.toJson(writer, value_.label)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.endObject()
  }

  /**
   * 72 = 21 + 50 + 1 characters, the exact result length.
   */
  override fun toString(): String = buildString(72) {
      append("GeneratedJsonAdapter(").append("GetPushInputInfoResponse.Customer.Objs.Value.Field").append(')')
      }
}
