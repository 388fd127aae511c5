/*
 * Converts ChannelInfo to and from JSON with Moshi, using a bit mask to track which keys fromJson
 * saw so that defaults apply to the missing ones; toJson writes all three keys in a fixed order.
 */
package com.melnolor.firestream.data.model.twitch

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ChannelInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ChannelInfo>() {
  /**
   * The index of each name here is what selectName returns and what the when branches in fromJson
   * match on.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("game_id", "broadcaster_language",
      "title")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "game_id")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "title")

  @Volatile
  private var constructorRef: Constructor<ChannelInfo>? = null

  override fun fromJson(reader: JsonReader): ChannelInfo {
    var game_id: String? = null
    var broadcaster_language: String? = null
    var title: String? = null
    // Starts with all bits set, and each key that is read clears its own bit (game_id 1,
    // broadcaster_language 2, title 4), so any bits still set mark keys that were absent.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          game_id = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x1.inv()
        }
        1 -> {
          broadcaster_language = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x2.inv()
        }
        2 -> {
          // A JSON null for title throws, while null is accepted for the other two keys.
          title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
              reader)
          mask = mask and 0x4.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Equal only when all three low bits are cleared, meaning every key was present, so no
    // defaults are needed.
    return if (mask == 0xfffffff8.toInt()) {
      ChannelInfo(
          game_id = game_id,
          broadcaster_language = broadcaster_language,
          title = title as String
      )
    } else {
      // The defaults constructor is looked up once and kept in constructorRef. For example, with
      // only title present the mask is 0xfffffffb, so game_id gets "0" and broadcaster_language
      // gets null.
      val localConstructor: Constructor<ChannelInfo> = this.constructorRef ?:
          ChannelInfo::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(
          game_id,
          broadcaster_language,
          title,
          mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: ChannelInfo?) {
    if (value_ == null) {
      // A null value is refused rather than written as JSON null.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("game_id")
    nullableStringAdapter.toJson(writer, value_.game_id)
    writer.name("broadcaster_language")
    nullableStringAdapter.toJson(writer, value_.broadcaster_language)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.endObject()
  }

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("ChannelInfo").append(')')
  }
}
