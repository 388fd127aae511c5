/*
 * Converts a ContentDetails JSON object to and from its Kotlin class with Moshi. fromJson reads
 * each known key through the shared Boolean or MonitorStream adapter, skips unknown keys, and
 * clears one bit of a mask for each key it reads. When all eight keys were read, it calls the
 * primary constructor directly. Otherwise it looks up the Kotlin defaults constructor once, caches
 * it in constructorRef, and passes the mask so that absent fields take their declared defaults.
 * toJson always writes all eight fields in a fixed order.
 */
package com.melnolor.firestream.data.model.youtube

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.melnolor.firestream.data.model.youtube.LiveBroadcastInsert.ContentDetails
import com.melnolor.firestream.data.model.youtube.LiveBroadcastInsert.ContentDetails.MonitorStream
import java.lang.reflect.Constructor

class LiveBroadcastInsert_ContentDetailsJsonAdapter(moshi: Moshi) : JsonAdapter<ContentDetails>() {

  /**
   * The position of each name is the index that selectName returns, and index i owns mask bit i,
   * so reordering this list would break the mask constants below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("enableLowLatency",
      "enableClosedCaptions", "enableContentEncryption", "enableDvr", "enableEmbed",
      "recordFromStart", "startWithSlate", "monitorStream")

  /**
   * One Boolean adapter serves all seven flags; the field name only labels the lookup.
   */
  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "enableLowLatency")

  private val monitorStreamAdapter: JsonAdapter<MonitorStream> =
      moshi.adapter<MonitorStream>(MonitorStream::class.java, emptySet(), "monitorStream")

  /**
   * Volatile lets a constructor cached by one thread be seen by others; if two threads race, each
   * just does the same lookup and stores an equivalent result.
   */
  @Volatile
  private var constructorRef: Constructor<ContentDetails>? = null

  override fun toString(): String = buildString(56) {
    append("GeneratedJsonAdapter(").append("LiveBroadcastInsert.ContentDetails").append(')')
  }

  override fun fromJson(reader: JsonReader): ContentDetails {
    // These false starting values are only placeholders: a flag whose key is absent keeps its mask
    // bit set, so the defaults constructor ignores the value passed for it.
    var enableLowLatency: Boolean? = false
    var enableClosedCaptions: Boolean? = false
    var enableContentEncryption: Boolean? = false
    var enableDvr: Boolean? = false
    var enableEmbed: Boolean? = false
    var recordFromStart: Boolean? = false
    var startWithSlate: Boolean? = false
    var monitorStream: MonitorStream? = null
    // All bits start set, and reading key i clears bit i; for example, a body holding only
    // enableDvr (index 3) ends with mask 0xfffffff7.
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are consumed whole, including nested values, so extra fields in the JSON
          // are tolerated.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null fails here instead of falling back to the default; if a key
          // appears twice, the later value wins and the mask is unchanged.
          enableLowLatency = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "enableLowLatency", "enableLowLatency", reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          enableClosedCaptions = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "enableClosedCaptions", "enableClosedCaptions", reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          enableContentEncryption = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "enableContentEncryption", "enableContentEncryption", reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          enableDvr = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("enableDvr",
              "enableDvr", reader)
          mask = mask and 0xfffffff7.toInt()
        }
        4 -> {
          enableEmbed = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("enableEmbed",
              "enableEmbed", reader)
          mask = mask and 0xffffffef.toInt()
        }
        5 -> {
          recordFromStart = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "recordFromStart", "recordFromStart", reader)
          mask = mask and 0xffffffdf.toInt()
        }
        6 -> {
          startWithSlate = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "startWithSlate", "startWithSlate", reader)
          mask = mask and 0xffffffbf.toInt()
        }
        7 -> {
          // monitorStream has no placeholder value, so null reaches the constructor only when its
          // key is absent and bit 7 stays set.
          monitorStream = monitorStreamAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("monitorStream", "monitorStream", reader)
          mask = mask and 0xffffff7f.toInt()
        }
      }
    }
    reader.endObject()
    // 0xffffff00 means the low eight bits are all cleared, which happens only when all eight keys
    // were read, so the non-null assertions cannot fail.
    if (mask == 0xffffff00.toInt()) {
      return ContentDetails(
          enableLowLatency = enableLowLatency!!,
          enableClosedCaptions = enableClosedCaptions!!,
          enableContentEncryption = enableContentEncryption!!,
          enableDvr = enableDvr!!,
          enableEmbed = enableEmbed!!,
          recordFromStart = recordFromStart!!,
          startWithSlate = startWithSlate!!,
          monitorStream = monitorStream as MonitorStream)
    } else {
      // The lookup signature is the eight fields, then the Int mask, then the marker type that
      // Kotlin's defaults constructor takes.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<ContentDetails> = this.constructorRef
          ?: ContentDetails::class.java.getDeclaredConstructor(
          Boolean::class.java,
          Boolean::class.java,
          Boolean::class.java,
          Boolean::class.java,
          Boolean::class.java,
          Boolean::class.java,
          Boolean::class.java,
          MonitorStream::class.java,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).apply { this@LiveBroadcastInsert_ContentDetailsJsonAdapter.constructorRef = this }
      // The trailing null fills the marker slot; for mask 0xfffffff7, every parameter except
      // enableDvr takes its default.
      return localConstructor.newInstance(
          enableLowLatency,
          enableClosedCaptions,
          enableContentEncryption,
          enableDvr,
          enableEmbed,
          recordFromStart,
          startWithSlate,
          monitorStream,
          mask,
          null)
    }
  }

  override fun toJson(writer: JsonWriter, value: ContentDetails?) {
    if (value == null) {
      // Null is rejected rather than written as JSON null; callers must wrap the adapter with
      // nullSafe() to allow it.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("enableLowLatency")
    booleanAdapter.toJson(writer, value.enableLowLatency)
    writer.name("enableClosedCaptions")
    booleanAdapter.toJson(writer, value.enableClosedCaptions)
    writer.name("enableContentEncryption")
    booleanAdapter.toJson(writer, value.enableContentEncryption)
    writer.name("enableDvr")
    booleanAdapter.toJson(writer, value.enableDvr)
    writer.name("enableEmbed")
    booleanAdapter.toJson(writer, value.enableEmbed)
    writer.name("recordFromStart")
    booleanAdapter.toJson(writer, value.recordFromStart)
    writer.name("startWithSlate")
    booleanAdapter.toJson(writer, value.startWithSlate)
    writer.name("monitorStream")
    // The nested object is written by the MonitorStream adapter, so its shape is defined there.
    monitorStreamAdapter.toJson(writer, value.monitorStream)
    writer.endObject()
  }
}
