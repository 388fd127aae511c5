/*
 * Converts LiveBroadcastInsert to and from JSON with Moshi. It hands each nested object to its own
 * adapter, which it gets from the Moshi instance once, at construction. fromJson accepts the keys
 * in any order and records which ones appeared in a bit mask. If all three appeared it calls the
 * plain constructor. Otherwise it calls the Kotlin defaults constructor, so each missing key takes
 * its data class default. toJson always writes all three keys.
 */
package com.melnolor.firestream.data.model.youtube

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class LiveBroadcastInsertJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LiveBroadcastInsert>() {
  /**
   * The position of each name is the index that selectName returns, so this order must match the
   * 0, 1 and 2 branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("snippet", "contentDetails",
      "status")

  private val snippetAdapter: JsonAdapter<LiveBroadcastInsert.Snippet> =
      moshi.adapter<LiveBroadcastInsert.Snippet>(LiveBroadcastInsert.Snippet::class.java, setOf(),
      "snippet")

  private val contentDetailsAdapter: JsonAdapter<LiveBroadcastInsert.ContentDetails> =
      moshi.adapter<LiveBroadcastInsert.ContentDetails>(LiveBroadcastInsert.ContentDetails::class.java,
      setOf(), "contentDetails")

  private val statusAdapter: JsonAdapter<LiveBroadcastInsert.Status> =
      moshi.adapter<LiveBroadcastInsert.Status>(LiveBroadcastInsert.Status::class.java, setOf(),
      "status")

  @Volatile
  private var constructorRef: Constructor<LiveBroadcastInsert>? = null

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("LiveBroadcastInsert").append(')') }

  override fun fromJson(reader: JsonReader): LiveBroadcastInsert {
    var snippet: LiveBroadcastInsert.Snippet? = null
    var contentDetails: LiveBroadcastInsert.ContentDetails? = null
    var status: LiveBroadcastInsert.Status? = null
    // Starts with all bits set, and each key read clears its bit (snippet 1, contentDetails 2,
    // status 4). For example, with only "snippet" present the mask ends as 0xFFFFFFFE.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // An explicit JSON null throws JsonDataException rather than falling back to the
            // default.
            snippet = snippetAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("snippet", "snippet", reader)
            mask0 = mask0 and 0x0001.inv()
        }

        1 -> {
            contentDetails = contentDetailsAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("contentDetails", "contentDetails", reader)
            mask0 = mask0 and 0x0002.inv()
        }

        2 -> {
            status = statusAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("status", "status", reader)
            mask0 = mask0 and 0x0004.inv()
        }

        -1 -> {
          // Unknown keys are dropped together with their values.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Equals 0xfffffff8 only when all three low bits are cleared, that is, when every key was
    // read, so the casts below cannot meet null.
    return if (mask0 == 0xfffffff8.toInt()) {
       LiveBroadcastInsert(
        snippet as LiveBroadcastInsert.Snippet,
        contentDetails as LiveBroadcastInsert.ContentDetails,
        status as LiveBroadcastInsert.Status
      )
    } else {
      // The defaults constructor takes the three values plus an int mask and a marker. Each set
      // mask bit makes Kotlin use the default for that parameter and ignore the null passed for
      // it.
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          LiveBroadcastInsert::class.java.getDeclaredConstructor(LiveBroadcastInsert.Snippet::class.java,
          LiveBroadcastInsert.ContentDetails::class.java, LiveBroadcastInsert.Status::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef =
          it }
      localConstructor.newInstance(
        snippet,
        contentDetails,
        status,
        mask0,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: LiveBroadcastInsert?) {
    // Null is rejected here; nullable values need this adapter wrapped with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Writes all three keys in fixed order, including values that came from defaults.
    writer.beginObject()
    writer.name("snippet")
    snippetAdapter.toJson(writer, value_.snippet)
    writer.name("contentDetails")
    contentDetailsAdapter.toJson(writer, value_.contentDetails)
    writer.name("status")
    statusAdapter.toJson(writer, value_.status)
    writer.endObject()
  }
}
