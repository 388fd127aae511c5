/*
 * Decodes and encodes models that carry no fields. The abstract adapter does all the work: reading
 * consumes one JSON object and discards every key and value, then returns a new instance from the
 * create lambda, and writing emits {}. Each subclass only supplies the display name and a
 * constructor lambda, and takes a Moshi argument it ignores.
 */
package com.melnolor.firestream.data.model.elive.ws

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Adapter for a type with no fields: it skips every key it reads and writes an empty object.
 * Moshi finds each subclass below by the `<Type>JsonAdapter` name of its @JsonClass type.
 */
abstract class EmptyObjectJsonAdapter<T : Any>(
  private val typeName: String,
  private val create: () -> T
) : JsonAdapter<T>() {
  /**
   * A token other than an object fails at beginObject. Each subclass's create lambda builds a new
   * instance on every call.
   */
  override fun fromJson(reader: JsonReader): T {
    reader.beginObject()
    while (reader.hasNext()) {
      reader.skipName()
      reader.skipValue()
    }
    // This consumes the closing brace, so the reader is left at the token after the object.
    reader.endObject()
    return create()
  }

  /**
   * A non-null value always writes {}, whatever its contents.
   */
  override fun toJson(writer: JsonWriter, value_: T?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter($typeName)"
}

/**
 * The name string and the lambda are all that differ between these five subclasses.
 */
class SelectPublishingPointRequest_Website_BroadcastSelect_InfosJsonAdapter(@Suppress("UNUSED_PARAMETER") moshi: Moshi) :
    EmptyObjectJsonAdapter<SelectPublishingPointRequest.Website.BroadcastSelect.Infos>(
        "SelectPublishingPointRequest.Website.BroadcastSelect.Infos",
        { SelectPublishingPointRequest.Website.BroadcastSelect.Infos() })

class StartBroadcastRequest_Website_SendStartJsonAdapter(@Suppress("UNUSED_PARAMETER") moshi: Moshi) :
    EmptyObjectJsonAdapter<StartBroadcastRequest.Website.SendStart>(
        "StartBroadcastRequest.Website.SendStart", { StartBroadcastRequest.Website.SendStart() })

class StartPreviewRequest_Website_SendPublishJsonAdapter(@Suppress("UNUSED_PARAMETER") moshi: Moshi) :
    EmptyObjectJsonAdapter<StartPreviewRequest.Website.SendPublish>(
        "StartPreviewRequest.Website.SendPublish", { StartPreviewRequest.Website.SendPublish() })

class StopBroadcastRequest_Website_SendStopJsonAdapter(@Suppress("UNUSED_PARAMETER") moshi: Moshi) :
    EmptyObjectJsonAdapter<StopBroadcastRequest.Website.SendStop>(
        "StopBroadcastRequest.Website.SendStop", { StopBroadcastRequest.Website.SendStop() })

class StopPreviewRequest_Website_SendStopJsonAdapter(@Suppress("UNUSED_PARAMETER") moshi: Moshi) :
    EmptyObjectJsonAdapter<StopPreviewRequest.Website.SendStop>(
        "StopPreviewRequest.Website.SendStop", { StopPreviewRequest.Website.SendStop() })
