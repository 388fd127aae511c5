/*
 * Converts a pack price object to and from a JSON object of nine keys: eight string values and one
 * nested discount object. fromJson tracks which keys appeared in a nine-bit mask. It uses the
 * direct constructor only when all nine did, and otherwise a cached reflective constructor that
 * fills defaults for the rest. toJson writes all nine properties back under their JSON keys.
 */
package com.melnolor.firestream.data.model.elive.ws

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GetInitInfo_Init_Customer_Pack_PriceJsonAdapter(moshi: Moshi) :
  JsonAdapter<GetInitInfo.Init.Customer.Pack.Price>() {
  /**
   * Several JSON keys begin with digits and map to differently named properties, e.g. "720_30_big"
   * to big_720_30 and "720_30_small" to small. Each name's position is its selectName index and
   * its bit in mask0.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("annual", "720_30_big",
      "1080_60_big", "720_60_big", "discount", "720_30_medium", "720_60_medium", "monthly",
      "720_30_small")

  /**
   * Shared by all eight string-valued keys.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "annual")

  private val discountAdapter: JsonAdapter<GetInitInfo.Init.Customer.Pack.Price.Discount> =
      moshi.adapter(GetInitInfo.Init.Customer.Pack.Price.Discount::class.java, emptySet(),
      "discount")

  /**
   * Holds the reflectively found defaults constructor after the first incomplete object is read,
   * so later reads skip getDeclaredConstructor.
   */
  @Volatile
  private var constructorRef: Constructor<GetInitInfo.Init.Customer.Pack.Price>? = null

  override fun toString(): String = buildString(58) {
      append("GeneratedJsonAdapter(").append("GetInitInfo.Init.Customer.Pack.Price").append(')')
  }

  override fun fromJson(reader: JsonReader): GetInitInfo.Init.Customer.Pack.Price {
    var annual: String? = null
    var big_720_30: String? = null
    var big_1080_60: String? = null
    var big_720_60: String? = null
    var discount: GetInitInfo.Init.Customer.Pack.Price.Discount? = null
    var medium_720_30: String? = null
    var medium_720_60: String? = null
    var monthly: String? = null
    var small: String? = null
    // Bit n of mask0 is cleared when option n is read; for example, monthly at index 7 ANDs with
    // 0xffffff7f.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null for any key throws, with a message naming the property and the JSON key,
          // such as small and 720_30_small.
          annual = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("annual", "annual",
              reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          big_720_30 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("big_720_30",
              "720_30_big", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          big_1080_60 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("big_1080_60",
              "1080_60_big", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          big_720_60 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("big_720_60",
              "720_60_big", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          discount = discountAdapter.fromJson(reader) ?: throw Util.unexpectedNull("discount",
              "discount", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          medium_720_30 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("medium_720_30",
              "720_30_medium", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          medium_720_60 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("medium_720_60",
              "720_60_medium", reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          monthly = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("monthly", "monthly",
              reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          small = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("small", "720_30_small",
              reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
      }
    }
    reader.endObject()
    @Suppress("UNCHECKED_CAST")
    return if (mask0 == 0xfffffe00.toInt()) {
       GetInitInfo.Init.Customer.Pack.Price(
          annual = annual!!,
          big_720_30 = big_720_30!!,
          big_1080_60 = big_1080_60!!,
          big_720_60 = big_720_60!!,
          discount = discount!!,
          medium_720_30 = medium_720_30!!,
          medium_720_60 = medium_720_60!!,
          monthly = monthly!!,
          small = small!!
      )
    } else {
      // The lookup signature lists the nine property types followed by the Int mask and the marker
      // type, and must match the declared order of the Price constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<GetInitInfo.Init.Customer.Pack.Price> =
          this.constructorRef ?:  GetInitInfo.Init.Customer.Pack.Price::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, String::class.java, GetInitInfo.Init.Customer.Pack.Price.Discount::class.java, String::class.java, String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
      // The trailing null goes in the marker slot. Properties whose bit is still set take their
      // declared defaults instead of the null passed here.
      localConstructor.newInstance(
          annual,
          big_720_30,
          big_1080_60,
          big_720_60,
          discount,
          medium_720_30,
          medium_720_60,
          monthly,
          small,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: GetInitInfo.Init.Customer.Pack.Price?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Keys are written in the same order as the options table, and all nine are emitted even when
    // some were defaulted on reading.
    writer.name("annual")
    stringAdapter.toJson(writer, value.annual)
    writer.name("720_30_big")
    stringAdapter.toJson(writer, value.big_720_30)
    writer.name("1080_60_big")
    stringAdapter.toJson(writer, value.big_1080_60)
    writer.name("720_60_big")
    stringAdapter.toJson(writer, value.big_720_60)
    writer.name("discount")
    discountAdapter.toJson(writer, value.discount)
    writer.name("720_30_medium")
    stringAdapter.toJson(writer, value.medium_720_30)
    writer.name("720_60_medium")
    stringAdapter.toJson(writer, value.medium_720_60)
    writer.name("monthly")
    stringAdapter.toJson(writer, value.monthly)
    writer.name("720_30_small")
    stringAdapter.toJson(writer, value.small)
    writer.endObject()
  }
}
