/*
 * Converts between JSON and TipsOfDay by matching eleven keys. Each key is read into a nullable
 * local, so the loop only records what was seen. The constructor call afterward turns any
 * still-null local into a missing-property error. Two JSON names differ from the Kotlin ones, _id
 * for id and __v for v, and both names appear in each error. Writing emits all eleven keys in the
 * same order as options.
 */
package com.melnolor.firestream.data.model.tod

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Adapter for TipsOfDay: all eleven keys are required; a missing key or an explicit null throws
 * JsonDataException.
 */
class TipsOfDayJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TipsOfDay>() {
  /**
   * The index of each name here is the branch number in fromJson; for example, "__v" is index 9
   * and fills v. Reordering this list without renumbering the branches would send values to the
   * wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("_id", "application", "content",
      "createdAt", "draft", "firstLogin", "provider", "title", "updatedAt", "__v", "version")

  /**
   * One string adapter serves all eight string keys. The last argument is the property name Moshi
   * uses in its messages.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "draft")

  /**
   * Reads __v as an Int; a number that is not a whole int fails here.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "v")

  override fun fromJson(reader: JsonReader): TipsOfDay {
    // Null here means the key has not been read yet. A key present with a JSON null throws inside
    // the loop instead.
    var id: String? = null
    var application: String? = null
    var content: String? = null
    var createdAt: String? = null
    var draft: Boolean? = null
    var firstLogin: Boolean? = null
    var provider: String? = null
    var title: String? = null
    var updatedAt: String? = null
    var v: Int? = null
    var version: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "_id", reader)
        1 -> application = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("application", "application", reader)
        2 -> content = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("content", "content", reader)
        3 -> createdAt = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("createdAt", "createdAt", reader)
        4 -> draft = booleanAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("draft", "draft", reader)
        5 -> firstLogin = booleanAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("firstLogin", "firstLogin", reader)
        6 -> provider = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("provider", "provider", reader)
        7 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
        8 -> updatedAt = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("updatedAt", "updatedAt", reader)
        9 -> v = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("v", "__v", reader)
        10 -> version = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("version", "version", reader)
      }
    }
    reader.endObject()
    // Each ?: throw fires only for a key absent from the object. For example, JSON lacking
    // "version" fails with missingProperty for version after the whole object is consumed.
    return TipsOfDay(
        id = id ?: throw Util.missingProperty("id", "_id", reader),
        application = application ?: throw Util.missingProperty("application", "application", reader),
        content = content ?: throw Util.missingProperty("content", "content", reader),
        createdAt = createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader),
        draft = draft ?: throw Util.missingProperty("draft", "draft", reader),
        firstLogin = firstLogin ?: throw Util.missingProperty("firstLogin", "firstLogin", reader),
        provider = provider ?: throw Util.missingProperty("provider", "provider", reader),
        title = title ?: throw Util.missingProperty("title", "title", reader),
        updatedAt = updatedAt ?: throw Util.missingProperty("updatedAt", "updatedAt", reader),
        v = v ?: throw Util.missingProperty("v", "__v", reader),
        version = version ?: throw Util.missingProperty("version", "version", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: TipsOfDay?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every field in TipsOfDay is non-null, so all eleven keys are always written, each through
    // the same adapter used to read it.
    writer.beginObject()
    writer.name("_id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("application")
    stringAdapter.toJson(writer, value_.application)
    writer.name("content")
    stringAdapter.toJson(writer, value_.content)
    writer.name("createdAt")
    stringAdapter.toJson(writer, value_.createdAt)
    writer.name("draft")
    booleanAdapter.toJson(writer, value_.draft)
    writer.name("firstLogin")
    booleanAdapter.toJson(writer, value_.firstLogin)
    writer.name("provider")
    stringAdapter.toJson(writer, value_.provider)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("updatedAt")
    stringAdapter.toJson(writer, value_.updatedAt)
    writer.name("__v")
    intAdapter.toJson(writer, value_.v)
    writer.name("version")
    stringAdapter.toJson(writer, value_.version)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(TipsOfDay)"
}
