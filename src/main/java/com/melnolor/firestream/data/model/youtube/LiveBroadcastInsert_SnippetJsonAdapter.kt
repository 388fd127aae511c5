/*
 * Reads and writes a Snippet JSON object with two required-looking string keys, scheduledStartTime
 * and title, both through one String adapter. fromJson clears mask bit 0 or 1 as each key is read
 * and uses the primary constructor only when both were seen. Otherwise it uses the cached defaults
 * constructor, so a missing key takes the class default. toJson always writes both keys.
 */
package com.melnolor.firestream.data.model.youtube

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.melnolor.firestream.data.model.youtube.LiveBroadcastInsert.Snippet
import java.lang.reflect.Constructor

class LiveBroadcastInsert_SnippetJsonAdapter(moshi: Moshi) : JsonAdapter<Snippet>() {

  /**
   * Index 0 is scheduledStartTime (bit 0) and index 1 is title (bit 1).
   */
  private val options: JsonReader.Options = JsonReader.Options.of("scheduledStartTime", "title")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter<String>(String::class.java, emptySet(), "scheduledStartTime")

  @Volatile
  private var constructorRef: Constructor<Snippet>? = null

  override fun toString(): String = buildString(49) {
    append("GeneratedJsonAdapter(").append("LiveBroadcastInsert.Snippet").append(')')
  }

  override fun fromJson(reader: JsonReader): Snippet {
    var scheduledStartTime: String? = null
    var title: String? = null
    // Example: a body holding only title leaves mask 0xfffffffd, which sends construction down the
    // defaults path.
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A present but null value throws; only an absent key falls back to a default.
          scheduledStartTime = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "scheduledStartTime", "scheduledStartTime", reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
              reader)
          mask = mask and 0xfffffffd.toInt()
        }
      }
    }
    reader.endObject()
    // 0xfffffffc has bits 0 and 1 cleared, meaning both keys were read.
    if (mask == 0xfffffffc.toInt()) {
      return Snippet(
          scheduledStartTime = scheduledStartTime as String,
          title = title as String)
    } else {
      // The constructor is found by reflection once and reused on later calls through
      // constructorRef.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<Snippet> = this.constructorRef
          ?: Snippet::class.java.getDeclaredConstructor(
          String::class.java,
          String::class.java,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).apply { this@LiveBroadcastInsert_SnippetJsonAdapter.constructorRef = this }
      // A null string passed here is ignored for any field whose mask bit is still set.
      return localConstructor.newInstance(
          scheduledStartTime,
          title,
          mask,
          null)
    }
  }

  override fun toJson(writer: JsonWriter, value: Snippet?) {
    if (value == null) {
      // Null values need the adapter to be wrapped with nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("scheduledStartTime")
    stringAdapter.toJson(writer, value.scheduledStartTime)
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.endObject()
  }

}
