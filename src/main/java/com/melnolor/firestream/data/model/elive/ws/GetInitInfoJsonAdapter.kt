/*
 * Converts GetInitInfo to and from a JSON object whose only key, init, is read and written by the
 * nested GetInitInfo.Init adapter. fromJson uses bit 0 of a mask to note whether init was read. If
 * so, it calls the constructor directly; otherwise it calls the reflective constructor that takes
 * the mask and supplies the default for init.
 */
package com.melnolor.firestream.data.model.elive.ws

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GetInitInfoJsonAdapter(moshi: Moshi) : JsonAdapter<GetInitInfo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("init")

  private val initAdapter: JsonAdapter<GetInitInfo.Init> =
      moshi.adapter(GetInitInfo.Init::class.java, emptySet(), "init")

  /**
   * Cached after the first lookup, so later objects without init skip the reflection search.
   */
  @Volatile
  private var constructorRef: Constructor<GetInitInfo>? = null

  override fun toString(): String = "GeneratedJsonAdapter(GetInitInfo)"

  override fun fromJson(reader: JsonReader): GetInitInfo {
    var init_: GetInitInfo.Init? = null

    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A present key with a null value throws rather than using the default.
          init_ = initAdapter.fromJson(reader) ?: throw Util.unexpectedNull("init_", "init", reader)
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
      @Suppress("UNCHECKED_CAST")
      GetInitInfo(
          init = init_ as GetInitInfo.Init
      )
    } else {
      val localConstructor: Constructor<GetInitInfo> = this.constructorRef ?:
          GetInitInfo::class.java.getDeclaredConstructor(GetInitInfo.Init::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Example: an empty object {} leaves mask0 at -1, so init comes from its default and init_
      // is passed as null.
      return localConstructor.newInstance(init_, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: GetInitInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("init")
    initAdapter.toJson(writer, value_.init)
    writer.endObject()
  }
}
