/*
 * Reads and writes a Customer as a JSON object with the keys box_id, error, objs and scope,
 * handing each value to an adapter obtained from Moshi at construction. fromJson accepts the keys
 * in any order and records in a bit mask which ones appeared. If all of them appeared, it calls
 * the constructor directly; otherwise it uses a defaults constructor that is found reflectively
 * and cached in constructorRef.
 */
package com.melnolor.firestream.data.model.elive.ws

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GetPushInputInfoResponse_CustomerJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GetPushInputInfoResponse.Customer>() {
  /**
   * Each key's index here is both the value selectName returns and the mask bit that key clears,
   * so this list's order and the when branches must stay in step.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("box_id", "error", "objs",
      "scope")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "boxId")

  /**
   * This is the only nullable adapter in this class: a JSON null for error is kept, while every
   * other key rejects null.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "error")

  private val objsAdapter: JsonAdapter<GetPushInputInfoResponse.Customer.Objs> =
      moshi.adapter(GetPushInputInfoResponse.Customer.Objs::class.java, emptySet(), "objs")

  @Volatile
  private var constructorRef:
      Constructor<GetPushInputInfoResponse.Customer>? = null

  override fun fromJson(reader: JsonReader): GetPushInputInfoResponse.Customer {
    var boxId: Int? = 0
    var error: String? = null
    var objs: GetPushInputInfoResponse.Customer.Objs? = null
    var scope: Int? = 0
    // All bits start set and each recognised key clears its own, so a bit still set after the loop
    // marks a missing property; a repeated key overwrites the earlier value.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          boxId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("boxId", "box_id",
              reader)
          mask = mask and (1 shl 0).inv()
        }
        1 -> {
          error = stringAdapter.fromJson(reader)
          mask = mask and (1 shl 1).inv()
        }
        2 -> {
          objs = objsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("objs", "objs",
              reader)
          mask = mask and (1 shl 2).inv()
        }
        3 -> {
          scope = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scope", "scope",
              reader)
          mask = mask and (1 shl 3).inv()
        }
      }
    }
    reader.endObject()
    // Every property was present, so the primary constructor can be used directly.
    if (mask == 0xfffffff0.toInt()) {
      // With four bits cleared the mask is 0xfffffff0, and the !! cannot throw because a bit is
      // cleared only after a non-null assignment. Omitting error leaves 0xfffffff2, so execution
      // falls through to the path below.
      return GetPushInputInfoResponse.Customer(
        boxId!!,
        error,
        objs!!,
        scope!!
      )
    }
    // Some properties were missing: use the synthetic constructor that applies defaults by mask.
    val localConstructor: Constructor<GetPushInputInfoResponse.Customer> =
        this.constructorRef ?:
        GetPushInputInfoResponse.Customer::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
        String::class.java, GetPushInputInfoResponse.Customer.Objs::class.java,
        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The trailing null fills the marker parameter. For each bit still set in mask, the
    // constructor uses the declared default instead of the placeholder 0 or null passed here.
    return localConstructor.newInstance(
        boxId,
        error,
        objs,
        scope,
        mask,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: GetPushInputInfoResponse.Customer?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("box_id")
    intAdapter.toJson(writer, value_.boxId)
    writer.name("error")
    stringAdapter.toJson(writer, value_.error)
    writer.name("objs")
    objsAdapter.toJson(writer, value_.objs)
    writer.name("scope")
    intAdapter.toJson(writer, value_.scope)
    writer.endObject()
  }

  /**
   * 55 is the exact result length: 21 prefix characters, 33 for the type name and one parenthesis.
   */
  override fun toString(): String = buildString(55) {
      append("GeneratedJsonAdapter(").append("GetPushInputInfoResponse.Customer").append(')') }
}
