/*
 * Converts the five-field Output object to and from a JSON object with keys id, label, params,
 * run_start and type. fromJson accepts keys in any order, skips unknown ones and rejects explicit
 * JSON nulls. It records each key it reads by clearing one bit of a mask. The nested params object
 * goes through the adapter Moshi supplies for Params. A complete set of keys goes to the primary
 * constructor, while any gap sends the values and the mask to a reflectively found defaults
 * constructor cached in constructorRef. toJson always writes all five keys in one fixed order.
 */
package com.melnolor.firestream.data.model.elive.ws

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class SetQualitiesResponse_X26305_RawToEncoded_OutputJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SetQualitiesResponse.X26305.RawToEncoded.Output>() {
  /**
   * Positions in this list are the indices selectName returns, and each index also fixes the mask
   * bit its branch clears (id is bit 0, type is bit 4), so reordering names means renumbering both
   * the branches and the bits.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "label", "params",
      "run_start", "type")

  /**
   * One String adapter serves all four string properties: id, label, run_start and type.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val paramsAdapter: JsonAdapter<SetQualitiesResponse.X26305.RawToEncoded.Output.Params> =
      moshi.adapter(SetQualitiesResponse.X26305.RawToEncoded.Output.Params::class.java, emptySet(),
      "params")

  /**
   * Volatile so a constructor found on one thread is seen by others; if two threads race, both
   * look it up and either result serves.
   */
  @Volatile
  private var constructorRef: Constructor<SetQualitiesResponse.X26305.RawToEncoded.Output>? = null

  override fun fromJson(reader: JsonReader): SetQualitiesResponse.X26305.RawToEncoded.Output {
    reader.beginObject()
    // Starts with every bit set, and a set bit means that property was not read. If the same key
    // appears twice, the later value wins and the bit simply stays cleared.
    var mask0 = -1
    var id: String? = null
    var label: String? = null
    var params: SetQualitiesResponse.X26305.RawToEncoded.Output.Params? = null
    var runStart: String? = null
    var type: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label", "label",
              reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          params = paramsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("params",
              "params", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          runStart = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("runStart",
              "run_start", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
              reader)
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
    // All properties present: call the primary constructor; otherwise let the synthetic
    // constructor fill in the defaults for the missing ones.
    if (mask0 == 0xffffffe0.toInt()) {
      // The casts cannot fail here, since each bit is cleared only after a non-null value was
      // assigned.
      return SetQualitiesResponse.X26305.RawToEncoded.Output(
          id = id as String,
          label = label as String,
          params = params as SetQualitiesResponse.X26305.RawToEncoded.Output.Params,
          runStart = runStart as String,
          type = type as String
      )
    } else {
      val localConstructor: Constructor<SetQualitiesResponse.X26305.RawToEncoded.Output> =
          this.constructorRef ?: SetQualitiesResponse.X26305.RawToEncoded.Output::class.java
          .getDeclaredConstructor(String::class.java, String::class.java,
          SetQualitiesResponse.X26305.RawToEncoded.Output.Params::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { this.constructorRef = it }
      // Missing properties are passed as null with their bits still set. For example, reading only
      // id and label leaves mask 0xfffffffc, which marks params, run_start and type for their
      // defaults.
      return localConstructor.newInstance(
          id,
          label,
          params,
          runStart,
          type,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: SetQualitiesResponse.X26305.RawToEncoded.Output?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("label")
    stringAdapter.toJson(writer, value.label)
    writer.name("params")
    paramsAdapter.toJson(writer, value.params)
    writer.name("run_start")
    stringAdapter.toJson(writer, value.runStart)
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.endObject()
  }

  override fun toString(): String = buildString(69) {
      append("GeneratedJsonAdapter(").append("SetQualitiesResponse.X26305.RawToEncoded.Output").append(')') }
}
