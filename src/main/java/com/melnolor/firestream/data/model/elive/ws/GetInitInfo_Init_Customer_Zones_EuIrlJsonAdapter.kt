/*
 * Reads and writes the EuIrl zone, which has two string keys, name and subzone. Decoding starts
 * from a default-constructed EuIrl, overwrites whichever keys appear and builds a new instance
 * from the result. Encoding always writes both keys.
 */
package com.melnolor.firestream.data.model.elive.ws

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Adapter for EuIrl: an absent key keeps the model's default, an explicit null is rejected.
 */
class GetInitInfo_Init_Customer_Zones_EuIrlJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GetInitInfo.Init.Customer.Zones.EuIrl>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name", "subzone")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  override fun fromJson(reader: JsonReader): GetInitInfo.Init.Customer.Zones.EuIrl {
    // This needs EuIrl to be constructible with no arguments; its defaults fill any key the JSON
    // leaves out.
    val defaults = GetInitInfo.Init.Customer.Zones.EuIrl()
    var name = defaults.name
    var subzone = defaults.subzone
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives the key's index in options, or -1 for any other key, which is skipped
      // with its value. A repeated key keeps its last value.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        1 -> subzone = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("subzone", "subzone", reader)
      }
    }
    reader.endObject()
    return GetInitInfo.Init.Customer.Zones.EuIrl(name, subzone)
  }

  override fun toJson(writer: JsonWriter, value_: GetInitInfo.Init.Customer.Zones.EuIrl?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("subzone")
    stringAdapter.toJson(writer, value_.subzone)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(GetInitInfo.Init.Customer.Zones.EuIrl)"
}
