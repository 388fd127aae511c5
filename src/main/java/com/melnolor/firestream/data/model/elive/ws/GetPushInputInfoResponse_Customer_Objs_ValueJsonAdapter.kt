/*
 * Converts a Value, the element type of Objs.values, to and from JSON with six keys: can_delete,
 * fields, input, label, name and thumbnail. fields is a list of Field objects and input is a
 * nested Input object, each handled by the adapter Moshi supplies for that type, while label, name
 * and thumbnail share one string adapter. Parsing does not depend on key order and builds the
 * object directly only when all six keys were seen.
 */
package com.melnolor.firestream.data.model.elive.ws

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GetPushInputInfoResponse_Customer_Objs_ValueJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GetPushInputInfoResponse.Customer.Objs.Value>() {
  /**
   * There are six keys with indices 0 to 5, and each index doubles as the mask bit, so the full
   * mask is -1 with its low six bits cleared.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("can_delete", "fields", "input",
      "label", "name", "thumbnail")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "canDelete")

  private val fieldsAdapter: JsonAdapter<List<GetPushInputInfoResponse.Customer.Objs.Value.Field>>
      = moshi.adapter(Types.newParameterizedType(List::class.java,
      GetPushInputInfoResponse.Customer.Objs.Value.Field::class.java), emptySet(), "fields")

  private val inputAdapter: JsonAdapter<GetPushInputInfoResponse.Customer.Objs.Value.Input> =
      moshi.adapter(GetPushInputInfoResponse.Customer.Objs.Value.Input::class.java, emptySet(),
      "input")

  /**
   * Shared by label, name and thumbnail; each use throws on a JSON null instead of storing it.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "label")

  @Volatile
  private var constructorRef:
      Constructor<GetPushInputInfoResponse.Customer.Objs.Value>? = null

  override fun fromJson(reader: JsonReader): GetPushInputInfoResponse.Customer.Objs.Value {
    // canDelete starts as false only as a placeholder for the reflective call; when can_delete is
    // absent, mask tells the constructor to disregard it.
    var canDelete: Boolean? = false
    var fields: List<GetPushInputInfoResponse.Customer.Objs.Value.Field>? = null
    var input: GetPushInputInfoResponse.Customer.Objs.Value.Input? = null
    var label: String? = null
    var name: String? = null
    var thumbnail: String? = null
    // A bit still set after the loop marks an absent key; a key that appears twice keeps its last
    // value.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          canDelete = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("canDelete",
              "can_delete", reader)
          mask = mask and (1 shl 0).inv()
        }
        1 -> {
          // An empty JSON array is accepted and yields an empty list; only null is refused.
          fields = fieldsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fields", "fields",
              reader)
          mask = mask and (1 shl 1).inv()
        }
        2 -> {
          input = inputAdapter.fromJson(reader) ?: throw Util.unexpectedNull("input", "input",
              reader)
          mask = mask and (1 shl 2).inv()
        }
        3 -> {
          label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label", "label",
              reader)
          mask = mask and (1 shl 3).inv()
        }
        4 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
              reader)
          mask = mask and (1 shl 4).inv()
        }
        5 -> {
          thumbnail = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("thumbnail",
              "thumbnail", reader)
          mask = mask and (1 shl 5).inv()
        }
      }
    }
    reader.endObject()
    // Every property was present, so the primary constructor can be used directly.
    if (mask == 0xffffffc0.toInt()) {
      // 0xffffffc0 is -1 with bits 0 to 5 cleared. If only thumbnail is missing, bit 5 stays set,
      // the mask is 0xffffffe0, and the reflective path below is used.
      return GetPushInputInfoResponse.Customer.Objs.Value(
        canDelete!!,
        fields!!,
        input!!,
        label!!,
        name!!,
        thumbnail!!
      )
    }
    // Some properties were missing: use the synthetic constructor that applies defaults by mask.
    val localConstructor: Constructor<GetPushInputInfoResponse.Customer.Objs.Value> =
        this.constructorRef ?:
        GetPushInputInfoResponse.Customer.Objs.Value::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
        List::class.java,
        GetPushInputInfoResponse.Customer.Objs.Value.Input::class.java, String::class.java,
        String::class.java, String::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Arguments follow the constructor's parameter order, then come mask and a null marker,
    // matching the eight parameter types given in the lookup above.
    return localConstructor.newInstance(
        canDelete,
        fields,
        input,
        label,
        name,
        thumbnail,
        mask,
        null
    )
  }

  /**
   * Writes the six keys in options order, passing the nested list and object to fieldsAdapter and
   * inputAdapter.
   */
  override fun toJson(writer: JsonWriter, value_: GetPushInputInfoResponse.Customer.Objs.Value?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("can_delete")
    booleanAdapter.toJson(writer, value_.canDelete)
    writer.name("fields")
    fieldsAdapter.toJson(writer, value_.fields)
    writer.name("input")
    inputAdapter.toJson(writer, value_.input)
    writer.name("label")
    stringAdapter.toJson(writer, value_.label)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("thumbnail")
    stringAdapter.toJson(writer, value_.thumbnail)
    writer.endObject()
  }

  /**
   * 66 = 21 prefix characters + 44 for the type name + 1.
   */
  override fun toString(): String = buildString(66) {
      append("GeneratedJsonAdapter(").append("GetPushInputInfoResponse.Customer.Objs.Value").append(')')
      }
}
