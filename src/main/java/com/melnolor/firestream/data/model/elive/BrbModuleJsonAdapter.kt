/*
 * Reads and writes BrbModule as a JSON object with the keys "_id", "channel", "easylive",
 * "createdAt" and "updatedAt". fromJson walks the object once, stores each value in a local, and
 * clears one bit of mask0 for each key it finds. If every key was present it calls the primary
 * constructor; otherwise it passes the mask to the defaults constructor, which it finds by
 * reflection and caches in constructorRef. toJson always writes all five keys in a fixed order.
 * The four string fields share one string adapter, and easylive uses its own.
 */
package com.melnolor.firestream.data.model.elive

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BrbModuleJsonAdapter(
  moshi: Moshi
) : JsonAdapter<BrbModule>() {
  /**
   * The order of these keys sets the index selectName returns, so it must match the when branches
   * in fromJson.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("_id", "channel", "easylive", "createdAt", "updatedAt")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "id")

  private val easyliveAdapter: JsonAdapter<Easylive?> = moshi.adapter<Easylive?>(Easylive::class.java,
      emptySet(), "easylive")

  /**
   * Filled on the first read that lacks a key; volatile, so a reference stored by one thread is
   * seen by the others.
   */
  @Volatile
  private var constructorRef: Constructor<BrbModule>? = null

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("BrbModule").append(')') }

  override fun fromJson(reader: JsonReader): BrbModule {
    var id: String? = null
    var channel: String? = null
    var easylive: Easylive? = null
    var createdAt: String? = null
    var updatedAt: String? = null
    // Starts with every bit set. Bits 0 to 4 stand for _id, channel, easylive, createdAt and
    // updatedAt, and a bit still set means that parameter takes its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for a non-null string throws here rather than falling back to the default
          // "".
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "_id", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          channel = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("channel",
              "channel", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          // Null is accepted and still clears the bit, so "easylive": null yields a null field.
          easylive = easyliveAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          createdAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt",
              "createdAt", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          updatedAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("updatedAt",
              "updatedAt", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This holds only when all five low bits are cleared, that is, when every key appeared.
    if (mask0 == 0xffffffe0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return BrbModule(
          id = id as String,
          channel = channel as String,
          easylive = easylive,
          createdAt = createdAt as String,
          updatedAt = updatedAt as String
      )
    }
    // Reflectively invoke the synthetic defaults constructor
    val localConstructor: Constructor<BrbModule> = this.constructorRef ?:
        BrbModule::class.java.getDeclaredConstructor(String::class.java, String::class.java,
      Easylive::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Example: with only _id and channel present, mask0 is 0xfffffffc. easylive then takes the
    // primary default null, not Easylive(), and the two dates become "".
    return localConstructor.newInstance(
        id,
        channel,
        easylive,
        createdAt,
        updatedAt,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: BrbModule?) {
    // Null is refused; a caller that needs to write null must wrap this adapter with nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("_id")
    stringAdapter.toJson(writer, value.id)
    writer.name("channel")
    stringAdapter.toJson(writer, value.channel)
    writer.name("easylive")
    easyliveAdapter.toJson(writer, value.easylive)
    writer.name("createdAt")
    stringAdapter.toJson(writer, value.createdAt)
    writer.name("updatedAt")
    stringAdapter.toJson(writer, value.updatedAt)
    writer.endObject()
  }
}
