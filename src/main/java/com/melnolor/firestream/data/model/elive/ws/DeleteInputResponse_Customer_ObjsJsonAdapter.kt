/*
 * Converts DeleteInputResponse.Customer.Objs to and from a JSON object with the keys action, box
 * and model. fromJson clears one mask bit for each key it reads. When all three keys were read, it
 * builds the object directly; otherwise it invokes the reflective constructor that takes the mask,
 * so unread keys take their defaults. Unknown keys are skipped, and a JSON null for any of the
 * three keys throws.
 */
package com.melnolor.firestream.data.model.elive.ws

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DeleteInputResponse_Customer_ObjsJsonAdapter(moshi: Moshi) : JsonAdapter<DeleteInputResponse.Customer.Objs>() {
  private val options: JsonReader.Options = JsonReader.Options.of("action", "box", "model")

  /**
   * Non-null string adapter shared by action and model, so a null value for either key is
   * rejected.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "action")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "box")

  @Volatile
  private var constructorRef: Constructor<DeleteInputResponse.Customer.Objs>? = null

  override fun toString(): String = "GeneratedJsonAdapter(DeleteInputResponse.Customer.Objs)"

  override fun fromJson(reader: JsonReader): DeleteInputResponse.Customer.Objs {
    var action: String? = null
    var box: Int = 0
    var model: String? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          action = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("action", "action",
              reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          box = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("box", "box", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          model = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("model", "model",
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
    // Clearing all three bits leaves 0xfffffff8; the casts cannot fail because each variable is
    // set before its bit is cleared.
    if (mask0 == 0xfffffff8.toInt()) {
      return DeleteInputResponse.Customer.Objs(
          action = action as String,
          box = box,
          model = model as String
      )
    } else {
      val localConstructor: Constructor<DeleteInputResponse.Customer.Objs> = this.constructorRef ?:
          DeleteInputResponse.Customer.Objs::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      // Example: reading only action gives mask0 0xfffffffe, so box and model come from their
      // defaults; box is passed as its 0 placeholder, and its set bit tells the constructor to
      // replace it.
      return localConstructor.newInstance(action, box, model, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: DeleteInputResponse.Customer.Objs?) {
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
    writer.endObject()
  }
}
