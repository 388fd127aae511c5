/*
 * Converts ChatMsg to and from JSON objects whose keys match its property names. Reading records
 * which keys were seen in a bitmask. When every key is present, the primary constructor is called
 * directly. Otherwise a reflective constructor taking that mask is looked up once, cached, and
 * used so missing properties fall back to ChatMsg's defaults. Writing always emits all thirteen
 * keys in a fixed order.
 */
package com.melnolor.firestream.data.model.chat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.collections.emptySet

public class ChatMsgJsonAdapter(moshi: Moshi) : JsonAdapter<ChatMsg>() {
  public override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("ChatMsg").append(')')
    }

  /**
   * The order of these names defines the indices that selectName returns in fromJson, and each
   * index matches a bit in the mask (index n clears bit 2^n).
   */
  private val options: JsonReader.Options = JsonReader.Options.of("_id", "displayName", "message", "twID", "color",
      "command", "tmiSentTs", "modDeleted", "commandPayload", "tags", "emotes", "badges", "ignored")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "_id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "displayName")

  /**
   * Serves every String? property. The non-null stringAdapter is used only for displayName.
   */
  private val stringNullableAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "message")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "tmiSentTs")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "modDeleted")

  /**
   * Holds the reflective constructor after its first lookup. Volatile makes a reference stored by
   * one thread visible to others.
   */
  @Volatile
  private var constructorRef: Constructor<ChatMsg>? = null

  public override fun fromJson(reader: JsonReader): ChatMsg {
    // These starting values are placeholders. A parameter whose mask bit stays set gets ChatMsg's
    // own default, not this value.
    var _id: Int? = 0
    var displayName: String? = null
    var message: String? = null
    var twID: String? = null
    var color: String? = null
    var command: String? = null
    var tmiSentTs: Long? = 0L
    var modDeleted: Boolean? = false
    var commandPayload: String? = null
    var tags: String? = null
    var emotes: String? = null
    var badges: String? = null
    var ignored: String? = null
    // All bits start set. Each key read clears its bit, so the low 13 bits end up marking the
    // parameters that were absent.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null for a non-nullable property fails the read instead of falling
          // back to a default.
          _id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("_id", "_id", reader)
          mask = mask and 1.inv()
        }

        1 -> {
          displayName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("displayName",
              "displayName", reader)
          mask = mask and 2.inv()
        }

        2 -> {
          // Nullable properties accept an explicit null, and reading it still counts the key as
          // present.
          message = stringNullableAdapter.fromJson(reader)
          mask = mask and 4.inv()
        }

        3 -> {
          twID = stringNullableAdapter.fromJson(reader)
          mask = mask and 8.inv()
        }

        4 -> {
          color = stringNullableAdapter.fromJson(reader)
          mask = mask and 16.inv()
        }

        5 -> {
          command = stringNullableAdapter.fromJson(reader)
          mask = mask and 32.inv()
        }

        6 -> {
          tmiSentTs = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tmiSentTs",
              "tmiSentTs", reader)
          mask = mask and 64.inv()
        }

        7 -> {
          modDeleted = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("modDeleted",
              "modDeleted", reader)
          mask = mask and 128.inv()
        }

        8 -> {
          commandPayload = stringNullableAdapter.fromJson(reader)
          mask = mask and 256.inv()
        }

        9 -> {
          tags = stringNullableAdapter.fromJson(reader)
          mask = mask and 512.inv()
        }

        10 -> {
          emotes = stringNullableAdapter.fromJson(reader)
          mask = mask and 1024.inv()
        }

        11 -> {
          badges = stringNullableAdapter.fromJson(reader)
          mask = mask and 2048.inv()
        }

        12 -> {
          ignored = stringNullableAdapter.fromJson(reader)
          mask = mask and 4096.inv()
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Keys outside the options list are consumed without effect, so extra JSON fields do not
          // break parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffe000 is -1 with its low 13 bits cleared, which happens only when all 13 keys were
    // read. For example, JSON with only "_id" and "message" clears bits 1 and 4, leaving low bits
    // 0x1ffa, so the other path runs.
    if (mask == 0xffffe000.toInt()) {
      // All parameters were read, so the primary constructor can be used directly.
      return ChatMsg(_id!!, displayName!!, message, twID, color, command, tmiSentTs!!, modDeleted!!,
          commandPayload, tags, emotes, badges, ignored)
    } else {
      // Kotlin's synthetic defaults constructor takes the normal parameters, then an int mask,
      // then a marker. A set bit makes it use that parameter's default value.
      val localConstructor: Constructor<ChatMsg> = this.constructorRef ?:
          ChatMsg::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, Long::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
          }
      // Passes the mask so absent properties such as twID get a fresh random UUID and tmiSentTs
      // the current time. The trailing null fills the marker slot.
      return localConstructor.newInstance(_id, displayName, message, twID, color, command,
          tmiSentTs, modDeleted, commandPayload, tags, emotes, badges, ignored, mask, null)
    }
  }

  public override fun toJson(writer: JsonWriter, value_: ChatMsg?) {
    // A null message is rejected here. Writing a null needs the adapter wrapped with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    // Writes every property, including nulls passed to the nullable adapter, in the same order as
    // the options list.
    writer.beginObject()
    writer.name("_id")
    intAdapter.toJson(writer, value_._id)

    writer.name("displayName")
    stringAdapter.toJson(writer, value_.displayName)

    writer.name("message")
    stringNullableAdapter.toJson(writer, value_.message)

    writer.name("twID")
    stringNullableAdapter.toJson(writer, value_.twID)

    writer.name("color")
    stringNullableAdapter.toJson(writer, value_.color)

    writer.name("command")
    stringNullableAdapter.toJson(writer, value_.command)

    writer.name("tmiSentTs")
    longAdapter.toJson(writer, value_.tmiSentTs)

    writer.name("modDeleted")
    booleanAdapter.toJson(writer, value_.modDeleted)

    writer.name("commandPayload")
    stringNullableAdapter.toJson(writer, value_.commandPayload)

    writer.name("tags")
    stringNullableAdapter.toJson(writer, value_.tags)

    writer.name("emotes")
    stringNullableAdapter.toJson(writer, value_.emotes)

    writer.name("badges")
    stringNullableAdapter.toJson(writer, value_.badges)

    writer.name("ignored")
    stringNullableAdapter.toJson(writer, value_.ignored)

    writer.endObject()
  }
}
