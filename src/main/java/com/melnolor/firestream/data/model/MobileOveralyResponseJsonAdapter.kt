/*
 * Converts a MobileOveralyResponse to and from JSON with the keys total and docs, and rejects a
 * JSON null for either key. fromJson clears bit 0 or bit 1 of mask0 for each key it reads. It uses
 * the plain constructor only when both keys were seen; otherwise the cached defaults constructor
 * fills in whichever key is missing.
 */
package com.melnolor.firestream.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Generated [JsonAdapter] for [MobileOveralyResponse].
 */
class MobileOveralyResponseJsonAdapter(moshi: Moshi) : JsonAdapter<MobileOveralyResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("total", "docs")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "total")

  private val docsAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "docs")

  @Volatile
  private var constructorRef: Constructor<MobileOveralyResponse>? = null

  /**
   * A capacity of 43 equals the result length: 21 for the prefix, 21 for the class name and 1 for
   * the closing parenthesis.
   */
  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("MobileOveralyResponse").append(')')
    }

  override fun fromJson(reader: JsonReader): MobileOveralyResponse {
    var total: Int? = 0
    var docs: List<String>? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          total = intAdapter.fromJson(reader)
                      ?: throw Util.unexpectedNull("total", "total", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          docs = docsAdapter.fromJson(reader)
                      ?: throw Util.unexpectedNull("docs", "docs", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffc means bits 0 and 1 were both cleared. JSON {"total":3} leaves 0xfffffffe instead,
    // so docs takes its default empty list.
    if (mask0 == 0xfffffffc.toInt()) {
      return MobileOveralyResponse(
        total = total!!,
        docs = docs!!
      )
    }
    // The lookup is stored in constructorRef; the trailing Int carries mask0, and the marker
    // argument is passed as null.
    val localConstructor: Constructor<MobileOveralyResponse> = this.constructorRef ?:
        MobileOveralyResponse::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
        MutableList::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        .also {
        this.constructorRef = it
      }
    return localConstructor.newInstance(
      total,
      docs,
      mask0,
      null
    )
  }

  override fun toJson(writer: JsonWriter, value_: MobileOveralyResponse?) {
    // A null value throws instead of being written as JSON null; wrap the adapter with nullSafe()
    // to write one.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("total")
    intAdapter.toJson(writer, value_.total)
    writer.name("docs")
    docsAdapter.toJson(writer, value_.docs)
    writer.endObject()
  }
}
