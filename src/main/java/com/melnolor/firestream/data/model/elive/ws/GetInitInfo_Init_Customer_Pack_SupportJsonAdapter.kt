/*
 * Turns the Support object, an email string and a phone string, into JSON and back. Both fields
 * share one String adapter from Moshi. When reading, a bit mask records which of the two keys
 * appeared. The object is then built directly if both appeared, or through the reflectively
 * looked-up defaults constructor if either was absent. Writing throws on null and otherwise emits
 * both keys.
 */
package com.melnolor.firestream.data.model.elive.ws

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GetInitInfo_Init_Customer_Pack_SupportJsonAdapter(moshi: Moshi) : JsonAdapter<GetInitInfo.Init.Customer.Pack.Support>() {
  /**
   * "email" maps to index 0 and "phone" to index 1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("email", "phone")

  /**
   * Used for both email and phone, although it was requested under the name "email".
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(),
      "email")

  @Volatile
  private var constructorRef: Constructor<GetInitInfo.Init.Customer.Pack.Support>? = null

  /**
   * 60 is the exact length: 21 + 38 + 1.
   */
  override fun toString(): String = buildString(60) {
      append("GeneratedJsonAdapter(").append("GetInitInfo.Init.Customer.Pack.Support").append(')')
    }

  override fun fromJson(reader: JsonReader): GetInitInfo.Init.Customer.Pack.Support {
    var email: String? = null
    var phone: String? = null
    // Bit 0 stands for email and bit 1 for phone. Bits still set after the loop mark missing keys.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unrecognised keys and their values are discarded.
          reader.skipValue()
        }
        0 -> {
          email = stringAdapter.fromJson(reader)
          // JSON null for either field throws a JsonDataException rather than building an object
          // with a null string.
          if (email == null) {
            throw Util.unexpectedNull("email", "email", reader)
          }
          mask = mask and (1.inv())
        }
        1 -> {
          phone = stringAdapter.fromJson(reader)
          if (phone == null) {
            throw Util.unexpectedNull("phone", "phone", reader)
          }
          mask = mask and (2.inv())
        }
      }
    }
    reader.endObject()
    // Both keys read: -1 becomes -2 and then -4.
    if (mask == -4) {
      @Suppress("UNCHECKED_CAST")
      return GetInitInfo.Init.Customer.Pack.Support(
        email = email as String,
        phone = phone as String
      )
    } else {
      // Example: a body with only "phone" leaves mask -3, bit 0 set, so email falls back to its
      // declared default.
      val localConstructor: Constructor<GetInitInfo.Init.Customer.Pack.Support> =
          this.constructorRef ?:
          GetInitInfo.Init.Customer.Pack.Support::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          email,
          phone,
          mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: GetInitInfo.Init.Customer.Pack.Support?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Output key order is fixed as email then phone, whatever order the input used.
    writer.beginObject()
    writer.name("email")
    stringAdapter.toJson(writer, value.email)
    writer.name("phone")
    stringAdapter.toJson(writer, value.phone)
    writer.endObject()
  }
}
