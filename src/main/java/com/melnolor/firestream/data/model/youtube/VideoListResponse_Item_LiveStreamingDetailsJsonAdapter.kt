/*
 * Reads and writes the live-stream details object, which has two keys: the chat id as a string and
 * the viewer count as a long, each handled by a String or primitive long adapter from Moshi.
 * fromJson clears one mask bit per key found. It then builds the object directly when both keys
 * appeared, or through the cached reflective defaults constructor otherwise. toJson always writes
 * both keys.
 */
package com.melnolor.firestream.data.model.youtube

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class VideoListResponse_Item_LiveStreamingDetailsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<VideoListResponse.Item.LiveStreamingDetails>() {
  private val options: JsonReader.Options = JsonReader.Options.of("activeLiveChatId",
      "concurrentViewers")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "activeLiveChatId")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "concurrentViewers")

  @Volatile
  private var constructorRef: Constructor<VideoListResponse.Item.LiveStreamingDetails>? = null

  override fun toString(): String =
      "GeneratedJsonAdapter(VideoListResponse.Item.LiveStreamingDetails)"

  override fun fromJson(reader: JsonReader): VideoListResponse.Item.LiveStreamingDetails {
    // Starts at 0L rather than null so the primitive long parameter of the reflective constructor
    // never receives null; the value is replaced by the default when bit 1 stays set.
    var concurrentViewers: Long? = 0L
    reader.beginObject()
    var activeLiveChatId: String? = null
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          activeLiveChatId = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("activeLiveChatId", "activeLiveChatId", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          concurrentViewers = longAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("concurrentViewers", "concurrentViewers", reader)
          // Bit 0 tracks activeLiveChatId and bit 1 tracks concurrentViewers, so when both are
          // present the mask is 0xfffffffc.toInt().
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: if only activeLiveChatId is present, the mask is 0xfffffffe.toInt() and bit 1 is
    // still set, so the reflective path substitutes the zero viewer default.
    return if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      VideoListResponse.Item.LiveStreamingDetails(  activeLiveChatId as String,  concurrentViewers as Long)
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor = this.constructorRef ?:
      VideoListResponse.Item.LiveStreamingDetails::class.java.getDeclaredConstructor(String::class.java, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { this.constructorRef = it }
      localConstructor.newInstance(  activeLiveChatId, concurrentViewers, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value: VideoListResponse.Item.LiveStreamingDetails?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("activeLiveChatId")
    // Both keys are written even when they hold defaults, so an empty chat id appears as an empty
    // string.
    stringAdapter.toJson(writer, value.activeLiveChatId)
    writer.name("concurrentViewers")
    longAdapter.toJson(writer, value.concurrentViewers)
    writer.endObject()
  }
}
