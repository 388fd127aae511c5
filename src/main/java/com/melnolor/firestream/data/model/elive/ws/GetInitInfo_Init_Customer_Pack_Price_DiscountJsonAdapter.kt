/*
 * Reads and writes the Discount object as JSON. It has a nested percent object and a nested value
 * object, and each is handled by its own adapter obtained from the Moshi instance. fromJson walks
 * the object's keys and records in a bit mask which keys arrived. It then builds the result with a
 * plain constructor call or with a reflectively found constructor that takes the mask. toJson
 * writes both keys for any non-null object.
 */
package com.melnolor.firestream.data.model.elive.ws

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GetInitInfo_Init_Customer_Pack_Price_DiscountJsonAdapter(moshi: Moshi) : JsonAdapter<GetInitInfo.Init.Customer.Pack.Price.Discount>() {
  /**
   * Name order fixes the indices selectName returns: 0 for "percent" and 1 for "value". The when
   * branches below depend on these indices, so reordering the names means changing the branches
   * too.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("percent", "value")

  /**
   * Delegate for the nested percent object, shared by fromJson and toJson.
   */
  private val percentAdapter:
      JsonAdapter<GetInitInfo.Init.Customer.Pack.Price.Discount.Percent> =
      moshi.adapter<GetInitInfo.Init.Customer.Pack.Price.Discount.Percent>(GetInitInfo.Init.Customer.Pack.Price.Discount.Percent::class.java,
      emptySet(), "percent")

  private val valueAdapter:
      JsonAdapter<GetInitInfo.Init.Customer.Pack.Price.Discount.Value> =
      moshi.adapter<GetInitInfo.Init.Customer.Pack.Price.Discount.Value>(GetInitInfo.Init.Customer.Pack.Price.Discount.Value::class.java,
      emptySet(), "value")

  @Volatile
  private var constructorRef: Constructor<GetInitInfo.Init.Customer.Pack.Price.Discount>? = null

  /**
   * The capacity of 67 is the exact finished length: 21 for the prefix, 45 for the type name and 1
   * for the closing parenthesis.
   */
  override fun toString(): String = buildString(67) {
      append("GeneratedJsonAdapter(").append("GetInitInfo.Init.Customer.Pack.Price.Discount")
      append(')')
    }

  override fun fromJson(reader: JsonReader): GetInitInfo.Init.Customer.Pack.Price.Discount {
    var percent: GetInitInfo.Init.Customer.Pack.Price.Discount.Percent? = null
    var value: GetInitInfo.Init.Customer.Pack.Price.Discount.Value? = null
    // All bits start set, and each key that is read clears its own bit, so any bit still set marks
    // a key missing from the JSON.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // A name not in options gives -1 and is skipped along with its value, so extra keys do not
      // fail the parse.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          percent = percentAdapter.fromJson(reader)
          // An explicit JSON null throws a JsonDataException, while a missing key is left to the
          // mask path below. A repeated key overwrites the earlier value and leaves the mask
          // unchanged.
          if (percent == null) {
            throw Util.unexpectedNull("percent", "percent", reader)
          }
          mask = mask and (1.inv())
        }
        1 -> {
          value = valueAdapter.fromJson(reader)
          if (value == null) {
            throw Util.unexpectedNull("value__", "value", reader)
          }
          mask = mask and (2.inv())
        }
      }
    }
    reader.endObject()
    // Reading both keys gives -1 and not 1 = -2, then -2 and not 2 = -4, so both locals are
    // non-null here.
    if (mask == -4) {
      @Suppress("UNCHECKED_CAST")
      return GetInitInfo.Init.Customer.Pack.Price.Discount(
        percent = percent as GetInitInfo.Init.Customer.Pack.Price.Discount.Percent,
        value = value as GetInitInfo.Init.Customer.Pack.Price.Discount.Value
      )
    } else {
      // At least one key was missing. The Kotlin default-argument constructor takes the fields,
      // the Int mask and a marker, and uses the declared default for every parameter whose bit is
      // still set. Example: only "percent" present leaves mask -2, so value takes its default.
      val localConstructor: Constructor<GetInitInfo.Init.Customer.Pack.Price.Discount> =
          this.constructorRef ?:
          GetInitInfo.Init.Customer.Pack.Price.Discount::class.java.getDeclaredConstructor(GetInitInfo.Init.Customer.Pack.Price.Discount.Percent::class.java,
          GetInitInfo.Init.Customer.Pack.Price.Discount.Value::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          percent,
          value,
          mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: GetInitInfo.Init.Customer.Pack.Price.Discount?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in the same order the reader lists them. The delegate adapters write the
    // nested objects.
    writer.beginObject()
    writer.name("percent")
    percentAdapter.toJson(writer, value.percent)
    writer.name("value")
    valueAdapter.toJson(writer, value.value)
    writer.endObject()
  }
}
