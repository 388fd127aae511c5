/*
 * Converts JSON objects with the keys "id", "label", "params", "run_start" and "type" to and from
 * SetQualitiesRequest.Website.SetRawToEncoded.Output. The text fields share one String adapter,
 * and "params" goes to the Output.Params adapter obtained from Moshi. Decoding clears one mask bit
 * per key read. It then chooses the direct constructor or the reflectively found Kotlin defaults
 * constructor, which is cached in constructorRef after first use. Encoding writes all five keys.
 */
package com.melnolor.firestream.data.model.elive.ws

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SetQualitiesRequest_Website_SetRawToEncoded_OutputJsonAdapter(moshi: Moshi) :
    JsonAdapter<SetQualitiesRequest.Website.SetRawToEncoded.Output>() {
  /**
   * selectName returns 0 to 4 in this order, and the when branches and the bits 1 to 16 rely on
   * it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "label", "params",
      "run_start", "type")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  private val paramsAdapter: JsonAdapter<SetQualitiesRequest.Website.SetRawToEncoded.Output.Params> =
      moshi.adapter(SetQualitiesRequest.Website.SetRawToEncoded.Output.Params::class.java,
      emptySet(), "params")

  @Volatile
  private var constructorRef:
      Constructor<SetQualitiesRequest.Website.SetRawToEncoded.Output>? = null

  override fun fromJson(reader: JsonReader): SetQualitiesRequest.Website.SetRawToEncoded.Output {
    var id: String? = null
    var label: String? = null
    var params: SetQualitiesRequest.Website.SetRawToEncoded.Output.Params? = null
    var runStart: String? = null
    var type: String? = null
    // All bits start set, so any key never read keeps its bit and gets its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null throws JsonDataException instead of producing the default.
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label", "label",
              reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          params = paramsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("params", "params",
              reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          runStart = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("runStart",
              "run_start", reader)
          mask0 = mask0 and 8.inv()
        }
        4 -> {
          type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
          mask0 = mask0 and 16.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Five cleared bits give 0xffffffe0. If "type" is missing, the mask is 0xfffffff0; bit 4 stays
    // set, and the defaults constructor receives null for type and uses its default.
    return if (mask0 == 0xffffffe0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      SetQualitiesRequest.Website.SetRawToEncoded.Output(
          id = id as String,
          label = label as String,
          params = params as SetQualitiesRequest.Website.SetRawToEncoded.Output.Params,
          runStart = runStart as String,
          type = type as String
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<SetQualitiesRequest.Website.SetRawToEncoded.Output> =
          this.constructorRef ?:
          SetQualitiesRequest.Website.SetRawToEncoded.Output::class.java.getDeclaredConstructor(String::class.java,
          String::class.java,
          SetQualitiesRequest.Website.SetRawToEncoded.Output.Params::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      // The lookup's parameter types must keep this same order (five properties, the int mask, the
      // marker), or getDeclaredConstructor throws NoSuchMethodException.
      localConstructor.newInstance(
          id,
          label,
          params,
          runStart,
          type,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter,
      value_: SetQualitiesRequest.Website.SetRawToEncoded.Output?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Writes all five keys in a fixed order, whether or not they were defaulted on read.
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("label")
    stringAdapter.toJson(writer, value_.label)
    writer.name("params")
    paramsAdapter.toJson(writer, value_.params)
    writer.name("run_start")
    stringAdapter.toJson(writer, value_.runStart)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.endObject()
  }

  /**
   * 72 = 21 + 50 + 1, the exact length of the text built.
   */
  override fun toString(): String = buildString(72) {
      append("GeneratedJsonAdapter(").append("SetQualitiesRequest.Website.SetRawToEncoded.Output"
      ).append(')') }
}
