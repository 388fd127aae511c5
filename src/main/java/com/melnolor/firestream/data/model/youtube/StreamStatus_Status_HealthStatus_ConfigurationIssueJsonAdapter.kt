/*
 * Reads and writes one configuration issue as a JSON object of four string fields. fromJson
 * matches each name against the options table, decodes its value with the one shared string
 * adapter, and records in a bit mask which fields appeared. The mask then picks either the plain
 * constructor or a reflective one that lets absent fields fall back. That reflective constructor
 * is looked up once and cached in constructorRef, and toJson writes all four fields back in a
 * fixed order.
 */
package com.melnolor.firestream.data.model.youtube

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.melnolor.firestream.data.model.youtube.StreamStatus.Status.HealthStatus.ConfigurationIssue
import java.lang.reflect.Constructor

class StreamStatus_Status_HealthStatus_ConfigurationIssueJsonAdapter(moshi: Moshi) :
    JsonAdapter<StreamStatus.Status.HealthStatus.ConfigurationIssue>() {
  /**
   * Index order here must match the when branches in fromJson: selectName returns 0 for
   * "description" through 3 for "type", or -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("description", "reason",
      "severity", "type")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "description")

  /**
   * Volatile so a constructor cached by one thread is seen by the others; two racing threads may
   * both look it up, and either stored copy works.
   */
  @Volatile
  private var constructorRef: Constructor<StreamStatus.Status.HealthStatus.ConfigurationIssue>? =
      null

  override fun fromJson(reader: JsonReader): StreamStatus.Status.HealthStatus.ConfigurationIssue {
    reader.beginObject()
    // Each cleared bit marks a property that was present in the JSON.
    var mask0 = -1
    var description: String? = null
    var reason: String? = null
    var severity: String? = null
    var type: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null throws instead of counting as absent, because only a missing
          // name leaves its bit set.
          description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description",
              "description", reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          reason = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("reason", "reason",
              reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          severity = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("severity",
              "severity", reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
              reader)
          mask0 = mask0 and 8.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -16 is -1 with bits 1, 2, 4 and 8 cleared, so it matches only when all four names were read.
    if (mask0 == -16) {
      // All properties were present, so the primary constructor can be called directly.
      return ConfigurationIssue(
          description = description as String,
          reason = reason as String,
          severity = severity as String,
          type = type as String
      )
    } else {
      // Missing properties take their defaults through the synthetic constructor.
      val localConstructor: Constructor<StreamStatus.Status.HealthStatus.ConfigurationIssue> =
          this.constructorRef ?: ConfigurationIssue::class.java.getDeclaredConstructor(
          String::class.java, String::class.java, String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // Each bit still set in the mask marks its argument for replacement by a default; the
      // trailing null fills the marker parameter.
      return localConstructor.newInstance(description, reason, severity, type, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: StreamStatus.Status.HealthStatus.ConfigurationIssue?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("description")
    stringAdapter.toJson(writer, value_.description)
    writer.name("reason")
    stringAdapter.toJson(writer, value_.reason)
    writer.name("severity")
    stringAdapter.toJson(writer, value_.severity)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.endObject()
  }

  /**
   * 73 is the exact length: 21 for the prefix, 51 for the type name and 1 for the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(73) {
      append("GeneratedJsonAdapter(").append("StreamStatus.Status.HealthStatus.ConfigurationIssue").append(')')
  }
}
