/*
 * Converts SelectPublishingPointRequest.Website.BroadcastSelect to and from a JSON object with the
 * keys "identifier", "infos", "service" and "source". Each key is read through an adapter from the
 * Moshi instance, and the one String adapter serves both service and source. While reading, each
 * key found clears one bit of a mask. When all four were read, the primary constructor is used
 * directly; otherwise the reflective default-argument constructor, cached in constructorRef, fills
 * in the absent ones. Writing emits all four keys in the same fixed order.
 */
package com.melnolor.firestream.data.model.elive.ws

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SelectPublishingPointRequest_Website_BroadcastSelectJsonAdapter(moshi: Moshi) : JsonAdapter<SelectPublishingPointRequest.Website.BroadcastSelect>() {
  /**
   * Indexes 0 to 3 from selectName follow this order and match the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("identifier", "infos",
      "service", "source")

  private val identifierAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "identifier")

  private val infosAdapter: JsonAdapter<SelectPublishingPointRequest.Website.BroadcastSelect.Infos> =
      moshi.adapter(SelectPublishingPointRequest.Website.BroadcastSelect.Infos::class.java,
      emptySet(), "infos")

  /**
   * This adapter is shared by the two String fields, so a change to it affects both service and
   * source.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "service")

  /**
   * The constructor is looked up lazily on the first incomplete object. If two threads race, each
   * finds the same constructor, so the extra lookup is harmless.
   */
  @Volatile
  private var constructorRef: Constructor<SelectPublishingPointRequest.Website.BroadcastSelect>? =
      null

  override fun toString(): String = buildString(74) {
      append("GeneratedJsonAdapter(").append("SelectPublishingPointRequest.Website.BroadcastSelect").append(')')
  }

  override
      fun fromJson(reader: JsonReader): SelectPublishingPointRequest.Website.BroadcastSelect {
    // This 0 is only a placeholder for the primitive slot. When identifier is missing, bit 0 stays
    // set and the default replaces it.
    var identifier: Int? = 0
    var infos: SelectPublishingPointRequest.Website.BroadcastSelect.Infos? = null
    var service: String? = null
    var source: String? = null
    // Each cleared bit marks a parameter that was read from the JSON
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value, and its bit simply stays cleared.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // identifier was declared non-null so we can expect a value
          identifier =
              identifierAdapter.fromJson(reader) ?: throw Util.unexpectedNull("identifier",
              "identifier", reader)
          mask = mask and 0x1.inv()
        }
        1 -> {
          // infos was declared non-null so we can expect a value
          infos = infosAdapter.fromJson(reader) ?: throw Util.unexpectedNull("infos", "infos",
              reader)
          mask = mask and 0x2.inv()
        }
        2 -> {
          // service was declared non-null so we can expect a value
          service = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("service",
              "service", reader)
          mask = mask and 0x4.inv()
        }
        3 -> {
          // source was declared non-null so we can expect a value
          source = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("source", "source",
              reader)
          mask = mask and 0x8.inv()
        }
      }
    }
    reader.endObject()
    // The low four bits all cleared means every key was present. For example, JSON lacking only
    // "source" gives -1 with bits 0 to 2 cleared, which is 0xfffffff8, so control falls to the
    // reflective branch.
    if (mask == 0xfffffff0.toInt()) {
      // Non-transient parameters are assigned to local variables. Just pass them to the constructor.
      return SelectPublishingPointRequest.Website.BroadcastSelect(identifier as Int,
          infos as SelectPublishingPointRequest.Website.BroadcastSelect.Infos, service as String,
          source as String)
    } else {
      @Suppress("UNCHECKED_CAST")
      var localConstructor = constructorRef
      if (localConstructor == null) {
        localConstructor =
            SelectPublishingPointRequest.Website.BroadcastSelect::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType, SelectPublishingPointRequest.Website.BroadcastSelect.Infos::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = localConstructor
      }
      // Missing String or Infos fields are passed as null here. The still-set bits make the
      // constructor use defaults in their place.
      return localConstructor.newInstance(identifier, infos, service, source, mask, null)
    }
  }

  override
      fun toJson(writer: JsonWriter, value: SelectPublishingPointRequest.Website.BroadcastSelect?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("identifier")
    identifierAdapter.toJson(writer, value.identifier)
    writer.name("infos")
    infosAdapter.toJson(writer, value.infos)
    writer.name("service")
    stringAdapter.toJson(writer, value.service)
    writer.name("source")
    stringAdapter.toJson(writer, value.source)
    writer.endObject()
  }
}
