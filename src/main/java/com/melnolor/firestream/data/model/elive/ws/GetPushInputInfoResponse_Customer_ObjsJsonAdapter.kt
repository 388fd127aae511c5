/*
 * Maps an Objs value to and from a JSON object with the keys action, box, model and values, where
 * values is a list whose elements are handled by whatever adapter Moshi provides for Value.
 * Parsing records the keys it sees in a bit mask and then chooses between the plain constructor
 * and a cached reflective defaults constructor. Writing emits all four keys in a fixed order.
 */
package com.melnolor.firestream.data.model.elive.ws

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GetPushInputInfoResponse_Customer_ObjsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GetPushInputInfoResponse.Customer.Objs>() {
  private val options: JsonReader.Options = JsonReader.Options.of("action", "box", "model",
      "values")

  /**
   * One string adapter serves both action and model; a JSON null for either becomes an error
   * through the ?: throw at each use.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "action")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "box")

  /**
   * It is built from a parameterized List<Value> type, so Moshi resolves a list adapter whose
   * elements go through the Value adapter.
   */
  private val valuesAdapter: JsonAdapter<List<GetPushInputInfoResponse.Customer.Objs.Value>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      GetPushInputInfoResponse.Customer.Objs.Value::class.java), emptySet(), "values")

  @Volatile
  private var constructorRef:
      Constructor<GetPushInputInfoResponse.Customer.Objs>? = null

  override fun fromJson(reader: JsonReader): GetPushInputInfoResponse.Customer.Objs {
    var action: String? = null
    var box: Int? = 0
    var model: String? = null
    var values: List<GetPushInputInfoResponse.Customer.Objs.Value>? = null
    // Bits 0 to 3 stand for action, box, model and values in options order; a bit still 1 after
    // the loop means that key was absent.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          action = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("action",
              "action", reader)
          mask = mask and (1 shl 0).inv()
        }
        1 -> {
          // box starts at 0 only so the local can be passed to the reflective call; if the key is
          // missing, mask makes the constructor ignore that 0.
          box = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("box", "box", reader)
          mask = mask and (1 shl 1).inv()
        }
        2 -> {
          model = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("model", "model",
              reader)
          mask = mask and (1 shl 2).inv()
        }
        3 -> {
          values = valuesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("values",
              "values", reader)
          mask = mask and (1 shl 3).inv()
        }
      }
    }
    reader.endObject()
    // Every property was present, so the primary constructor can be used directly.
    if (mask == 0xfffffff0.toInt()) {
      // For example, an object with only action and values leaves bits 1 and 2 set, giving a mask
      // of 0xfffffff6, so this branch is skipped.
      return GetPushInputInfoResponse.Customer.Objs(
        action!!,
        box!!,
        model!!,
        values!!
      )
    }
    // Some properties were missing: use the synthetic constructor that applies defaults by mask.
    val localConstructor: Constructor<GetPushInputInfoResponse.Customer.Objs> =
        this.constructorRef ?:
        GetPushInputInfoResponse.Customer.Objs::class.java.getDeclaredConstructor(String::class.java,
        Int::class.javaPrimitiveType, String::class.java,
        List::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Because constructorRef is volatile, a constructor stored by one thread is seen by the
    // others; two threads racing on the first partial object may both perform the lookup.
    return localConstructor.newInstance(
        action,
        box,
        model,
        values,
        mask,
        null
    )
  }

  /**
   * Every property is written unconditionally, so the output holds all four keys even when the
   * parsed input lacked some.
   */
  override fun toJson(writer: JsonWriter, value_: GetPushInputInfoResponse.Customer.Objs?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("action")
    stringAdapter.toJson(writer, value_.action)
    writer.name("box")
    intAdapter.toJson(writer, value_.box)
    writer.name("model")
    stringAdapter.toJson(writer, value_.model)
    writer.name("values")
    valuesAdapter.toJson(writer, value_.values)
    writer.endObject()
  }

  /**
   * 60 = 21 prefix characters + 38 for the type name + 1.
   */
  override fun toString(): String = buildString(60) {
      append("GeneratedJsonAdapter(").append("GetPushInputInfoResponse.Customer.Objs").append(')') }
}
