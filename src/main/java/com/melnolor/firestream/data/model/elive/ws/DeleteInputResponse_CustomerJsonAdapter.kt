/*
 * Reads and writes DeleteInputResponse.Customer as a JSON object with the keys box_id, error, objs
 * and scope, and hands nested values to adapters taken from the Moshi instance. fromJson records
 * each key it reads by clearing one bit of a mask. If all four keys were read, it calls the
 * constructor directly. Otherwise it calls, through reflection, the constructor that also takes
 * the mask, so keys that were absent get the class's defaults. toJson writes all four keys in a
 * fixed order.
 */
package com.melnolor.firestream.data.model.elive.ws

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DeleteInputResponse_CustomerJsonAdapter(moshi: Moshi) : JsonAdapter<DeleteInputResponse.Customer>() {
  /**
   * selectName returns a key's position in this list, so the branch numbers 0 to 3 in fromJson
   * depend on this order staying the same.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("box_id", "error", "objs",
      "scope")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "boxId")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "error")

  private val objsAdapter: JsonAdapter<DeleteInputResponse.Customer.Objs> =
      moshi.adapter(DeleteInputResponse.Customer.Objs::class.java, emptySet(), "objs")

  /**
   * Holds the reflective constructor once it has been looked up; volatile so a value stored by one
   * thread is seen by others, and a race between threads only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<DeleteInputResponse.Customer>? = null

  override fun toString(): String = "GeneratedJsonAdapter(DeleteInputResponse.Customer)"

  override fun fromJson(reader: JsonReader): DeleteInputResponse.Customer {
    var boxId: Int = 0

    var error: String? = null

    var objs: DeleteInputResponse.Customer.Objs? = null

    var scope: Int = 0

    // Starts with every bit set; box_id, error, objs and scope clear bits 0 to 3, so reading all
    // four keys leaves 0xfffffff0.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          boxId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("boxId", "box_id",
              reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // A JSON null is accepted here and still clears the bit, so an explicit null replaces
          // the default for error.
          error = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          objs = objsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("objs", "objs",
              reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          scope = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scope", "scope",
              reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (mask0 == 0xfffffff0.toInt()) {
      @Suppress("UNCHECKED_CAST")
      return DeleteInputResponse.Customer(
          boxId = boxId,
          error = error,
          objs = objs as DeleteInputResponse.Customer.Objs,
          scope = scope
      )
    } else {
      // Example: a body with only box_id and objs leaves mask0 at 0xfffffffa; bits 1 and 3 stay
      // set, which marks error and scope as parameters to fill with defaults.
      val localConstructor: Constructor<DeleteInputResponse.Customer> = this.constructorRef ?:
          DeleteInputResponse.Customer::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,String::class.java, DeleteInputResponse.Customer.Objs::class.java,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      return localConstructor.newInstance(boxId, error, objs, scope,
          mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: DeleteInputResponse.Customer?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("box_id")
    intAdapter.toJson(writer, value_.boxId)
    writer.name("error")
    nullableStringAdapter.toJson(writer, value_.error)
    writer.name("objs")
    objsAdapter.toJson(writer, value_.objs)
    writer.name("scope")
    intAdapter.toJson(writer, value_.scope)
    writer.endObject()
  }
}
