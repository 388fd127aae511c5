/*
 * Reads and writes Customer as a JSON object with the keys error, live_manager and scope, using a
 * nullable String adapter, the LiveManager adapter and an Int adapter from Moshi. fromJson clears
 * one mask bit per key read and calls the plain constructor only when all three were seen.
 * Otherwise the cached defaults constructor fills the rest from the declared defaults.
 */
package com.melnolor.firestream.data.model.elive.ws

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

class CreateControlRoomResponse_CustomerJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CreateControlRoomResponse.Customer>() {
  private val options: JsonReader.Options = JsonReader.Options.of("error", "live_manager", "scope")

  /**
   * This adapter is nullable, so error may be JSON null; unlike the other two fields, a null here
   * is stored rather than rejected.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "error")

  private val liveManagerAdapter: JsonAdapter<CreateControlRoomResponse.Customer.LiveManager> =
      moshi.adapter(CreateControlRoomResponse.Customer.LiveManager::class.java, emptySet(),
      "liveManager")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "scope")

  @Volatile
  private var constructorRef: Constructor<CreateControlRoomResponse.Customer>? = null

  override fun fromJson(reader: JsonReader): CreateControlRoomResponse.Customer {
    // Starts at 0, not null, because the defaults constructor takes scope as a primitive int and a
    // null would fail when unboxed by newInstance; the value is ignored when bit 2 is set.
    var scope: Int? = 0
    reader.beginObject()
    var error: String? = null
    var liveManager: CreateControlRoomResponse.Customer.LiveManager? = null
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          error = nullableStringAdapter.fromJson(reader)
          // Clearing bit 0 even for a null error means an explicit null replaces the default
          // rather than falling back to it.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          liveManager = liveManagerAdapter.fromJson(reader) ?: throw Util.unexpectedNull("liveManager",
              "live_manager", reader)

          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          scope = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scope", "scope",
              reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reading all three keys leaves bits 0 to 2 clear, giving 0xfffffff8; missing only scope
    // leaves bit 2 set, giving 0xfffffffc.
    if (mask0 == 0xfffffff8.toInt()) {
      return CreateControlRoomResponse.Customer(
          error = error,
          liveManager = liveManager!!,
          scope = scope!!
      )
    } else {
      // Missing properties fall back to their defaults via the synthetic constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor = constructorRef ?: CreateControlRoomResponse.Customer::class.java.getDeclaredConstructor(
          String::class.java,
          CreateControlRoomResponse.Customer.LiveManager::class.java,
          Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              constructorRef = it
      }
      // An absent live_manager passes null here with bit 1 set, so the constructor uses
      // LiveManager() instead.
      return localConstructor.newInstance(
          error,
          liveManager,
          scope,
          mask0,
          null)
    }
  }

  override fun toJson(writer: JsonWriter, value: CreateControlRoomResponse.Customer?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("error")
    nullableStringAdapter.toJson(writer, value.error)
    writer.name("live_manager")
    liveManagerAdapter.toJson(writer, value.liveManager)
    writer.name("scope")
    intAdapter.toJson(writer, value.scope)
    writer.endObject()
  }

  override fun toString(): String = buildString(56) {
      append("GeneratedJsonAdapter(")
      append("CreateControlRoomResponse.Customer")
      append(')')
    }
}
