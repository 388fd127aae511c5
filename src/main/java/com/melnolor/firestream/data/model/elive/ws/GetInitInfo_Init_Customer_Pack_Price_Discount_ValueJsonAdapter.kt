/*
 * Converts the Value part of a discount, which holds a text string and a value string, between
 * JSON and its Kotlin object. A single String adapter reads and writes both fields. fromJson
 * clears one mask bit per key found. If every key was present it calls the constructor directly;
 * otherwise it goes through a cached reflective constructor that receives the mask. toJson rejects
 * null and writes both keys in a fixed order.
 */
package com.melnolor.firestream.data.model.elive.ws

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GetInitInfo_Init_Customer_Pack_Price_Discount_ValueJsonAdapter(moshi: Moshi) : JsonAdapter<GetInitInfo.Init.Customer.Pack.Price.Discount.Value>() {
  /**
   * selectName returns 0 for "text" and 1 for "value", matching the branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("text", "value")

  private val textAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(),
      "text")

  /**
   * Reflective constructor lookup is costly, so the first result is stored here. A race between
   * threads only repeats the lookup.
   */
  @Volatile
  private var constructorRef:
      Constructor<GetInitInfo.Init.Customer.Pack.Price.Discount.Value>? = null

  /**
   * 21 + 51 + 1 = 73 characters, the exact length of the result.
   */
  override fun toString(): String = buildString(73) {
      append("GeneratedJsonAdapter(").append("GetInitInfo.Init.Customer.Pack.Price.Discount.Value")
      append(')')
    }

  override fun fromJson(reader: JsonReader): GetInitInfo.Init.Customer.Pack.Price.Discount.Value {
    var text: String? = null
    var value: String? = null
    // -1 has every bit set; reading "text" clears bit 0 and reading "value" clears bit 1.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // Unknown keys are skipped, name and value together, and leave the mask untouched.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          text = textAdapter.fromJson(reader)
          // A null string fails at once with a JsonDataException that names the property and the
          // JSON key.
          if (text == null) {
            throw Util.unexpectedNull("text", "text", reader)
          }
          mask = mask and (1.inv())
        }
        1 -> {
          value = textAdapter.fromJson(reader)
          if (value == null) {
            throw Util.unexpectedNull("value__", "value", reader)
          }
          mask = mask and (2.inv())
        }
      }
    }
    reader.endObject()
    // Only -4, with bits 0 and 1 both clear, takes the direct path.
    if (mask == -4) {
      @Suppress("UNCHECKED_CAST")
      return GetInitInfo.Init.Customer.Pack.Price.Discount.Value(
        text = text as String,
        value = value as String
      )
    } else {
      // If "value" alone arrived, the mask is -1 and not 2 = -3. Bit 0 stays set, so text takes
      // its declared default.
      val localConstructor: Constructor<GetInitInfo.Init.Customer.Pack.Price.Discount.Value> =
          this.constructorRef ?:
          GetInitInfo.Init.Customer.Pack.Price.Discount.Value::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          text,
          value,
          mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: GetInitInfo.Init.Customer.Pack.Price.Discount.Value?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Both fields are always written, "text" first.
    writer.beginObject()
    writer.name("text")
    textAdapter.toJson(writer, value.text)
    writer.name("value")
    textAdapter.toJson(writer, value.value)
    writer.endObject()
  }
}
