/*
 * Reads and writes Easylive as a JSON object keyed "eu-irl-3", "us-vir-3" and "us-ore-3", and
 * hands each value to the adapter for its own type. fromJson clears one bit of mask0 for each key
 * it sees. With all three keys present it calls the constructor directly. Otherwise it passes the
 * mask to a defaults constructor, found by reflection and cached in constructorRef, which builds a
 * new default object for each missing key. toJson always writes the three keys in this order.
 */
package com.melnolor.firestream.data.model.elive

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EasyliveJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Easylive>() {
  /**
   * Indexes 0, 1 and 2 here must match the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("eu-irl-3",
      "us-vir-3", "us-ore-3")

  private val euIrl3Adapter: JsonAdapter<EuIrl3> = moshi.adapter<EuIrl3>(EuIrl3::class.java,
      emptySet(), "euIrl3")

  private val usVir3Adapter: JsonAdapter<UsVir3> = moshi.adapter<UsVir3>(UsVir3::class.java,
      emptySet(), "usVir3")

  private val usOre3Adapter: JsonAdapter<UsOre3> = moshi.adapter<UsOre3>(UsOre3::class.java,
      emptySet(), "usOre3")

  @Volatile
  private var constructorRef: Constructor<Easylive>? = null

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("Easylive").append(')') }

  override fun fromJson(reader: JsonReader): Easylive {
    var euIrl3: EuIrl3? = null
    var usVir3: UsVir3? = null
    var usOre3: UsOre3? = null
    // Bits 0, 1 and 2 stand for the three keys in options order, and each starts set.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // All three fields are non-null, unlike BrbModule.easylive, so a JSON null throws
          // instead of taking the default.
          euIrl3 = euIrl3Adapter.fromJson(reader) ?: throw Util.unexpectedNull("euIrl3", "eu-irl-3",
              reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          usVir3 = usVir3Adapter.fromJson(reader) ?: throw Util.unexpectedNull("usVir3", "us-vir-3",
              reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          usOre3 = usOre3Adapter.fromJson(reader) ?: throw Util.unexpectedNull("usOre3", "us-ore-3",
              reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: with only "eu-irl-3" present, mask0 is 0xfffffffe, not 0xfffffff8, so usVir3 and
    // usOre3 become UsVir3() and UsOre3().
    if (mask0 == 0xfffffff8.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return Easylive(
          euIrl3 = euIrl3 as EuIrl3,
          usVir3 = usVir3 as UsVir3,
          usOre3 = usOre3 as UsOre3
      )
    }
    // Reflectively invoke the synthetic defaults constructor
    val localConstructor: Constructor<Easylive> = this.constructorRef ?:
        Easylive::class.java.getDeclaredConstructor(EuIrl3::class.java, UsVir3::class.java,
      UsOre3::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The trailing null fills the constructor's marker parameter.
    return localConstructor.newInstance(
        euIrl3,
        usVir3,
        usOre3,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: Easylive?) {
    // A null value is refused; nullSafe() is needed to write one.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("eu-irl-3")
    euIrl3Adapter.toJson(writer, value.euIrl3)
    writer.name("us-vir-3")
    usVir3Adapter.toJson(writer, value.usVir3)
    writer.name("us-ore-3")
    usOre3Adapter.toJson(writer, value.usOre3)
    writer.endObject()
  }
}
