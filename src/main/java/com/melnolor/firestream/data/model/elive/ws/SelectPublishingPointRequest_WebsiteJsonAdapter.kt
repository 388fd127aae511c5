/*
 * Reads and writes SelectPublishingPointRequest.Website as a JSON object with keys
 * "broadcast_select" and "scope", handing each value to an adapter taken from the Moshi instance.
 * fromJson records in a bitmask which keys appeared. If both appeared it calls the primary
 * constructor; otherwise it calls the Kotlin default-argument constructor by reflection, caching
 * that lookup in constructorRef. toJson always writes both keys.
 */
package com.melnolor.firestream.data.model.elive.ws

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SelectPublishingPointRequest_WebsiteJsonAdapter(moshi: Moshi) : JsonAdapter<SelectPublishingPointRequest.Website>() {
  /**
   * The key order fixes the index that selectName returns: 0 is broadcast_select and 1 is scope.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("broadcast_select", "scope")

  private val broadcastSelectAdapter: JsonAdapter<SelectPublishingPointRequest.Website.BroadcastSelect> =
      moshi.adapter(SelectPublishingPointRequest.Website.BroadcastSelect::class.java, emptySet(),
      "broadcastSelect")

  private val scopeAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "scope")

  /**
   * This is filled on the first read that lacks a key. It is volatile so other threads see the
   * cached constructor, and a race only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<SelectPublishingPointRequest.Website>? = null

  override fun toString(): String = buildString(58) {
      append("GeneratedJsonAdapter(").append("SelectPublishingPointRequest.Website").append(')')
  }

  override
      fun fromJson(reader: JsonReader): SelectPublishingPointRequest.Website {
    var broadcastSelect: SelectPublishingPointRequest.Website.BroadcastSelect? = null
    // This is a placeholder passed when scope is absent; the constructor ignores it because bit 1
    // stays set.
    var scope: Int? = 0
    // Each cleared bit marks a parameter that was read from the JSON
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are discarded together with their values, so extra JSON fields do not
          // stop the read.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // broadcastSelect was declared non-null so we can expect a value
          broadcastSelect =
              broadcastSelectAdapter.fromJson(reader) ?: throw Util.unexpectedNull("broadcastSelect",
              "broadcast_select", reader)
          mask = mask and 0x1.inv()
        }
        1 -> {
          // scope was declared non-null so we can expect a value
          scope = scopeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scope", "scope",
              reader)
          mask = mask and 0x2.inv()
        }
      }
    }
    reader.endObject()
    // This test passes only when both low bits were cleared. For example, JSON with only
    // broadcast_select leaves the mask at 0xfffffffe, which fails here and takes the reflective
    // path.
    if (mask == 0xfffffffc.toInt()) {
      // Non-transient parameters are assigned to local variables. Just pass them to the constructor.
      return SelectPublishingPointRequest.Website(
          broadcastSelect as SelectPublishingPointRequest.Website.BroadcastSelect, scope as Int)
    } else {
      @Suppress("UNCHECKED_CAST")
      var localConstructor = constructorRef
      if (localConstructor == null) {
        localConstructor =
            SelectPublishingPointRequest.Website::class.java.getDeclaredConstructor(SelectPublishingPointRequest.Website.BroadcastSelect::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = localConstructor
      }
      // Set bits in the mask tell the synthetic constructor which arguments to replace with their
      // declared defaults; the trailing null fills its marker parameter.
      return localConstructor.newInstance(broadcastSelect, scope, mask, null)
    }
  }

  override
      fun toJson(writer: JsonWriter, value: SelectPublishingPointRequest.Website?) {
    if (value == null) {
      // A null value is rejected; an adapter wrapped with nullSafe() writes JSON null instead.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("broadcast_select")
    broadcastSelectAdapter.toJson(writer, value.broadcastSelect)
    writer.name("scope")
    scopeAdapter.toJson(writer, value.scope)
    writer.endObject()
  }
}
