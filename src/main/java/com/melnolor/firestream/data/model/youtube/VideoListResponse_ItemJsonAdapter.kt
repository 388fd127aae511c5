/*
 * Reads and writes one VideoListResponse.Item, handling only the "liveStreamingDetails" key and
 * passing its object to the LiveStreamingDetails adapter obtained from Moshi. Other keys are
 * skipped. The same present-key bitmask as the list response decides whether the default details
 * object has to be supplied through the cached reflective constructor.
 */
package com.melnolor.firestream.data.model.youtube

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class VideoListResponse_ItemJsonAdapter(
  moshi: Moshi
) : JsonAdapter<VideoListResponse.Item>() {
  private val options: JsonReader.Options = JsonReader.Options.of("liveStreamingDetails")

  private val liveStreamingDetailsAdapter: JsonAdapter<VideoListResponse.Item.LiveStreamingDetails> = moshi.adapter(VideoListResponse.Item.LiveStreamingDetails::class.java, emptySet(), "liveStreamingDetails")

  @Volatile
  private var constructorRef: Constructor<VideoListResponse.Item>? = null

  override fun toString(): String = "GeneratedJsonAdapter(VideoListResponse.Item)"

  override fun fromJson(reader: JsonReader): VideoListResponse.Item {
    var liveStreamingDetails: VideoListResponse.Item.LiveStreamingDetails? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A null value for liveStreamingDetails throws instead of taking the default; only a
          // missing key yields the default object.
          liveStreamingDetails = liveStreamingDetailsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("liveStreamingDetails","liveStreamingDetails", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: JSON {} leaves the mask at -1, so this branch is skipped and the defaults
    // constructor builds an empty LiveStreamingDetails; JSON with the key clears bit 0, giving
    // 0xfffffffe.toInt().
    return if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      VideoListResponse.Item(  liveStreamingDetails as VideoListResponse.Item.LiveStreamingDetails)
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor = this.constructorRef ?:
      VideoListResponse.Item::class.java.getDeclaredConstructor(VideoListResponse.Item.LiveStreamingDetails::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { this.constructorRef = it }
      localConstructor.newInstance(  liveStreamingDetails, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value: VideoListResponse.Item?) {
    // Null items cannot be written here, so callers that need nullability must wrap the adapter.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("liveStreamingDetails")
    liveStreamingDetailsAdapter.toJson(writer, value.liveStreamingDetails)
    writer.endObject()
  }
}
