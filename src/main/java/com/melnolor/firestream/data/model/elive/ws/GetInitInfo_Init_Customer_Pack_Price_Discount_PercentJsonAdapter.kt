/*
 * Maps the Percent part of a discount, a text string and a value string, to and from a JSON
 * object. Both fields go through one String adapter. Parsing tracks the keys it has seen in a
 * mask, which decides between a direct constructor call and a cached reflective one that fills in
 * defaults. Writing always emits both keys.
 */
package com.melnolor.firestream.data.model.elive.ws

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GetInitInfo_Init_Customer_Pack_Price_Discount_PercentJsonAdapter(moshi: Moshi) : JsonAdapter<GetInitInfo.Init.Customer.Pack.Price.Discount.Percent>() {
  /**
   * Index 0 is "text" and index 1 is "value"; the when branches in fromJson rely on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("text", "value")

  /**
   * One String adapter serves both keys, even though it was requested under the name "text".
   */
  private val textAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(),
      "text")

  /**
   * Looked up at most once in the normal case and kept for later reads that miss a key. The
   * volatile write lets other threads reuse it.
   */
  @Volatile
  private var constructorRef:
      Constructor<GetInitInfo.Init.Customer.Pack.Price.Discount.Percent>? = null

  /**
   * 75 = 21 prefix characters + 53 for the type name + 1 closing parenthesis.
   */
  override fun toString(): String = buildString(75) {
      append("GeneratedJsonAdapter(").append("GetInitInfo.Init.Customer.Pack.Price.Discount.Percent")
      append(')')
    }

  override fun fromJson(reader: JsonReader): GetInitInfo.Init.Customer.Pack.Price.Discount.Percent {
    var text: String? = null
    var value: String? = null
    // Bit 0 tracks "text" and bit 1 tracks "value". A set bit means that key has not been seen.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // Unmatched names return -1 and are consumed without being stored.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          text = textAdapter.fromJson(reader)
          // JSON null for a required string throws a JsonDataException instead of storing null.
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
    // -4 means both bits were cleared, so both strings were read and are non-null.
    if (mask == -4) {
      @Suppress("UNCHECKED_CAST")
      return GetInitInfo.Init.Customer.Pack.Price.Discount.Percent(
        text = text as String,
        value = value as String
      )
    } else {
      // Reached when a key was absent. Example: only "text" present gives mask -2, with bit 1
      // still set, so the defaults constructor supplies value and uses the given text.
      val localConstructor: Constructor<GetInitInfo.Init.Customer.Pack.Price.Discount.Percent> =
          this.constructorRef ?:
          GetInitInfo.Init.Customer.Pack.Price.Discount.Percent::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          text,
          value,
          mask,
          null
      )
    }
  }

  override
      fun toJson(writer: JsonWriter, value: GetInitInfo.Init.Customer.Pack.Price.Discount.Percent?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Writes "text" then "value", each through the shared String adapter.
    writer.beginObject()
    writer.name("text")
    textAdapter.toJson(writer, value.text)
    writer.name("value")
    textAdapter.toJson(writer, value.value)
    writer.endObject()
  }
}
