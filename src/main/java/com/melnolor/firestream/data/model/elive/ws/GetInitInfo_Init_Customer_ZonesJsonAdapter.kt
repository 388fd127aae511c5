/*
 * Reads and writes the JSON form of GetInitInfo.Init.Customer.Zones, an object with the single key
 * "eu-irl", through Moshi's streaming reader and writer. fromJson records in a bit mask whether
 * the key was read. If it was, the primary constructor is called directly. Otherwise the Kotlin
 * default-arguments constructor is looked up by reflection once and cached in constructorRef, and
 * the mask tells it which parameters take their declared defaults. toJson writes the key every
 * time and rejects a null value.
 */
package com.melnolor.firestream.data.model.elive.ws

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused", "DEPRECATED_SYMBOL_WITH_MESSAGE")
class GetInitInfo_Init_Customer_ZonesJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GetInitInfo.Init.Customer.Zones>() {
  private val options: JsonReader.Options = JsonReader.Options.of("eu-irl")

  private val euIrlAdapter: JsonAdapter<GetInitInfo.Init.Customer.Zones.EuIrl> =
      moshi.adapter(GetInitInfo.Init.Customer.Zones.EuIrl::class.java, emptySet(), "euIrl")

  @Volatile
  private var constructorRef: Constructor<GetInitInfo.Init.Customer.Zones>? = null

  override fun fromJson(reader: JsonReader): GetInitInfo.Init.Customer.Zones {
    var euIrl: GetInitInfo.Init.Customer.Zones.EuIrl? = null
    // -1 has every bit set, and reading "eu-irl" clears bit 0, so after the loop mask ==
    // 0xfffffffe exactly when the key was present.
    var mask = -1
    reader.beginObject()

    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null throws here rather than falling back to a default, so "absent"
          // and "null" behave differently.
          euIrl = euIrlAdapter.fromJson(reader) ?: throw Util.unexpectedNull("euIrl", "eu-irl", reader)
          mask = mask and (0x00000001.inv())
        }
      }
    }
    reader.endObject()
    return if (mask == 0xfffffffe.toInt()) {
      GetInitInfo.Init.Customer.Zones(
        euIrl = euIrl!!
      )
    } else {
      val localConstructorRef = constructorRef
      // With "eu-irl" absent, mask stays -1 and euIrl is passed as null; the set bit 0 makes the
      // constructor use the parameter's default instead.
      val constructorRef = localConstructorRef ?:
      GetInitInfo.Init.Customer.Zones::class.java.getDeclaredConstructor(GetInitInfo.Init.Customer.Zones.EuIrl::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      constructorRef.newInstance(euIrl, mask, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: GetInitInfo.Init.Customer.Zones?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("eu-irl")
    euIrlAdapter.toJson(writer, value_.euIrl)
    writer.endObject()
  }

  override fun toString(): String =
      buildString(53) {
        append("GeneratedJsonAdapter(").append("GetInitInfo.Init.Customer.Zones").append(')')
      }
}
