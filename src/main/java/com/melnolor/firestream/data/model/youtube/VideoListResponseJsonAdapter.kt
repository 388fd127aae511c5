/*
 * Reads and writes VideoListResponse JSON, handling only the "items" key and passing its elements
 * to a list adapter obtained from Moshi. fromJson records which keys it saw in a bitmask, then
 * calls the constructor either directly or through reflection so that Kotlin defaults fill any
 * gaps. The reflective constructor is cached in a volatile field.
 */
package com.melnolor.firestream.data.model.youtube

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class VideoListResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<VideoListResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("items")

  private val itemsAdapter: JsonAdapter<List<VideoListResponse.Item>> = moshi.adapter(Types.newParameterizedType(List::class.java,
      VideoListResponse.Item::class.java), emptySet(), "items")

  @Volatile
  private var constructorRef: Constructor<VideoListResponse>? = null

  override fun toString(): String = "GeneratedJsonAdapter(VideoListResponse)"

  override fun fromJson(reader: JsonReader): VideoListResponse {
    var items: List<VideoListResponse.Item>? = null
    // Starts as all ones; clearing bit 0 records that items was read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null for items throws rather than falling back to the empty-list
          // default.
          items = itemsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("items","items", reader)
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
    return if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      VideoListResponse(  items as List<VideoListResponse.Item>)
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor = this.constructorRef ?:
      VideoListResponse::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { this.constructorRef = it }
      // With mask -1, bit 0 is still set, which tells the defaults constructor to substitute
      // emptyList() for the null items; the trailing null fills the marker parameter.
      localConstructor.newInstance(  items, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value: VideoListResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("items")
    itemsAdapter.toJson(writer, value.items)
    writer.endObject()
  }
}
