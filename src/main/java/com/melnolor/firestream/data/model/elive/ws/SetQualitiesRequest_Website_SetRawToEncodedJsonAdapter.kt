/*
 * Maps a JSON object with the keys "id", "label", "outputs", "params", "run_start" and "source" to
 * and from SetQualitiesRequest.Website.SetRawToEncoded. One String adapter serves all four text
 * fields. The output list and the params object go to their own adapters obtained from the Moshi
 * instance. fromJson tracks which keys are present in a bitmask. It picks the plain constructor
 * when all six arrived, and otherwise the reflective Kotlin defaults constructor cached in
 * constructorRef.
 */
package com.melnolor.firestream.data.model.elive.ws

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SetQualitiesRequest_Website_SetRawToEncodedJsonAdapter(moshi: Moshi) :
    JsonAdapter<SetQualitiesRequest.Website.SetRawToEncoded>() {
  /**
   * The order fixes selectName's results: 0 is "id" and 5 is "source", matching the when branches
   * and the bit each one clears (1, 2, 4, up to 32).
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "label", "outputs", "params",
      "run_start", "source")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  private val outputsAdapter: JsonAdapter<List<SetQualitiesRequest.Website.SetRawToEncoded.Output>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      SetQualitiesRequest.Website.SetRawToEncoded.Output::class.java), emptySet(), "outputs")

  private val paramsAdapter: JsonAdapter<SetQualitiesRequest.Website.SetRawToEncoded.Params> =
      moshi.adapter(SetQualitiesRequest.Website.SetRawToEncoded.Params::class.java, emptySet(),
      "params")

  @Volatile
  private var constructorRef: Constructor<SetQualitiesRequest.Website.SetRawToEncoded>? = null

  override fun fromJson(reader: JsonReader): SetQualitiesRequest.Website.SetRawToEncoded {
    var id: String? = null
    var label: String? = null
    var outputs: List<SetQualitiesRequest.Website.SetRawToEncoded.Output>? = null
    var params: SetQualitiesRequest.Website.SetRawToEncoded.Params? = null
    var runStart: String? = null
    var source: String? = null
    // No field is checked for absence; a missing key just keeps its bit set, which leaves that
    // parameter to the constructor's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for any key throws JsonDataException; a duplicate key overwrites the
          // earlier value and clears the same bit again.
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label", "label",
              reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          outputs = outputsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("outputs",
              "outputs", reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          params = paramsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("params", "params",
              reader)
          mask0 = mask0 and 8.inv()
        }
        4 -> {
          runStart = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("runStart",
              "run_start", reader)
          mask0 = mask0 and 16.inv()
        }
        5 -> {
          source = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("source", "source",
              reader)
          mask0 = mask0 and 32.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue also consumes a nested object or array, so the loop resumes at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Six cleared bits give 0xffffffc0. If only "params" is missing, the mask is 0xffffffc8; bit 3
    // stays set, so the reflective branch passes params as null and the constructor substitutes
    // its default.
    return if (mask0 == 0xffffffc0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      SetQualitiesRequest.Website.SetRawToEncoded(
          id = id as String,
          label = label as String,
          outputs = outputs as List<SetQualitiesRequest.Website.SetRawToEncoded.Output>,
          params = params as SetQualitiesRequest.Website.SetRawToEncoded.Params,
          runStart = runStart as String,
          source = source as String
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<SetQualitiesRequest.Website.SetRawToEncoded> =
          this.constructorRef ?:
          SetQualitiesRequest.Website.SetRawToEncoded::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, List::class.java, SetQualitiesRequest.Website.SetRawToEncoded.Params::class.java,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      // Arguments follow the declared parameter order, then the mask, then null for the marker
      // parameter, as the looked-up signature requires.
      localConstructor.newInstance(
          id,
          label,
          outputs,
          params,
          runStart,
          source,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: SetQualitiesRequest.Website.SetRawToEncoded?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every property is written in a fixed key order, including values that came from defaults, so
    // a round trip makes all six keys explicit.
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("label")
    stringAdapter.toJson(writer, value_.label)
    writer.name("outputs")
    outputsAdapter.toJson(writer, value_.outputs)
    writer.name("params")
    paramsAdapter.toJson(writer, value_.params)
    writer.name("run_start")
    stringAdapter.toJson(writer, value_.runStart)
    writer.name("source")
    stringAdapter.toJson(writer, value_.source)
    writer.endObject()
  }

  /**
   * 65 = 21 + 43 + 1, the exact length of the text built.
   */
  override fun toString(): String = buildString(65) {
      append("GeneratedJsonAdapter(").append("SetQualitiesRequest.Website.SetRawToEncoded").append(')'
      ) }
}
