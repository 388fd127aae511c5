/*
 * Maps Values to and from a JSON object of six string fields under snake_case keys. fromJson
 * accepts the keys in any order and records in a bitmask which ones appeared. It then builds the
 * object with the plain constructor when all six are present, or with a cached reflective defaults
 * constructor otherwise. toJson always emits all six keys.
 */
package com.melnolor.firestream.data.model.elive.ws

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

class CreateControlRoomRequest_Website_LiveManager_ValuesJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CreateControlRoomRequest.Website.LiveManager.Values>() {
  /**
   * Option indices 0 to 5 follow this key order, and each when branch in fromJson, along with the
   * bit it clears, depends on it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("description",
      "facebook_sponsor_id", "facebook_stream_type", "layout_id", "title", "visibility")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "description")

  /**
   * Defaults constructor, looked up reflectively on the first parse that lacks a key and reused
   * afterwards.
   */
  @Volatile
  private var constructorRef:
      Constructor<CreateControlRoomRequest.Website.LiveManager.Values>? = null

  override fun fromJson(reader: JsonReader): CreateControlRoomRequest.Website.LiveManager.Values {
    reader.beginObject()
    var description: String? = null
    var facebookSponsorId: String? = null
    var facebookStreamType: String? = null
    var layoutId: String? = null
    var title: String? = null
    var visibility: String? = null
    // All 32 bits start set, and reading key i clears bit i, so the bits still set mark missing
    // properties.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null throws a JsonDataException naming the property and the key
          // instead of storing null.
          description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description",
              "description", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          facebookSponsorId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "facebookSponsorId", "facebook_sponsor_id", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          facebookStreamType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "facebookStreamType", "facebook_stream_type", reader)

          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          layoutId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("layoutId",
              "layout_id", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
              reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          visibility = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("visibility",
              "visibility", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        -1 -> {
          // selectName leaves an unknown name unread, so both the name and its value are skipped
          // to reach the next key.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reading all six keys clears bits 0 to 5, giving 0xffffffc0. If only title is absent, bit 4
    // stays set, giving 0xffffffd0, and the defaults path runs.
    if (mask0 == 0xffffffc0.toInt()) {
      return CreateControlRoomRequest.Website.LiveManager.Values(
          description = description!!,
          facebookSponsorId = facebookSponsorId!!,
          facebookStreamType = facebookStreamType!!,
          layoutId = layoutId!!,
          title = title!!,
          visibility = visibility!!
      )
    } else {
      // Missing properties fall back to their defaults via the synthetic constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor = constructorRef ?: CreateControlRoomRequest.Website.LiveManager.Values::class.java.getDeclaredConstructor(
          String::class.java,
          String::class.java,
          String::class.java,
          String::class.java,
          String::class.java,
          String::class.java,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              constructorRef = it
      }
      // Kotlin's defaults constructor takes the default for each parameter whose mask bit is set,
      // and the trailing null fills the marker slot.
      return localConstructor.newInstance(
          description,
          facebookSponsorId,
          facebookStreamType,
          layoutId,
          title,
          visibility,
          mask0,
          null)
    }
  }

  override fun toJson(writer: JsonWriter, value: CreateControlRoomRequest.Website.LiveManager.Values?) {
    // A null value throws rather than writing JSON null, and nullSafe() handles that case.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("description")
    stringAdapter.toJson(writer, value.description)
    writer.name("facebook_sponsor_id")
    stringAdapter.toJson(writer, value.facebookSponsorId)
    writer.name("facebook_stream_type")
    stringAdapter.toJson(writer, value.facebookStreamType)
    writer.name("layout_id")
    stringAdapter.toJson(writer, value.layoutId)
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.name("visibility")
    stringAdapter.toJson(writer, value.visibility)
    writer.endObject()
  }

  /**
   * 73 is the exact length: 21 for the prefix, 51 for the type name and 1 for the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(73) {
      append("GeneratedJsonAdapter(")
      append("CreateControlRoomRequest.Website.LiveManager.Values")
      append(')')
    }
}
