/*
 * Maps the Status JSON object, which has a single privacyStatus string, to and from its Kotlin
 * class. fromJson clears mask bit 0 when the key is read and then builds the object directly. If
 * the key is absent, it uses the cached defaults constructor so that the class default applies.
 */
package com.melnolor.firestream.data.model.youtube

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.melnolor.firestream.data.model.youtube.LiveBroadcastInsert.Status
import java.lang.reflect.Constructor

class LiveBroadcastInsert_StatusJsonAdapter(moshi: Moshi) : JsonAdapter<Status>() {

  /**
   * selectName returns 0 for privacyStatus and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("privacyStatus")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter<String>(String::class.java, emptySet(), "privacyStatus")

  @Volatile
  private var constructorRef: Constructor<Status>? = null

  override fun toString(): String = buildString(48) {
    append("GeneratedJsonAdapter(").append("LiveBroadcastInsert.Status").append(')')
  }

  override fun fromJson(reader: JsonReader): Status {
    var privacyStatus: String? = null
    // Only bit 0 is used; the other bits stay set and are ignored.
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          privacyStatus = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "privacyStatus", "privacyStatus", reader)
          mask = mask and 0xfffffffe.toInt()
        }
      }
    }
    reader.endObject()
    // 0xfffffffe means privacyStatus was read, so the cast cannot see null.
    if (mask == 0xfffffffe.toInt()) {
      return Status(
          privacyStatus = privacyStatus as String)
    } else {
      // This branch runs only when privacyStatus was absent; the mask then stays -1, and the
      // constructor supplies the default.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<Status> = this.constructorRef
          ?: Status::class.java.getDeclaredConstructor(
          String::class.java,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).apply { this@LiveBroadcastInsert_StatusJsonAdapter.constructorRef = this }
      return localConstructor.newInstance(
          privacyStatus,
          mask,
          null)
    }
  }

  override fun toJson(writer: JsonWriter, value: Status?) {
    if (value == null) {
      // As in the other adapters, nulls must go through nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("privacyStatus")
    stringAdapter.toJson(writer, value.privacyStatus)
    writer.endObject()
  }
}
