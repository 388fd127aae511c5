package com.melnolor.firestream.data.model.youtube

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Adapters for YoutubeChannelListResponse and its parts. Each starts from the model's defaults, so
 * an absent key keeps its default; an explicit null is rejected. The counts arrive as JSON strings,
 * which the Long adapter reads as numbers.
 */
class YoutubeChannelListResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<YoutubeChannelListResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("kind", "etag", "pageInfo", "items")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "kind")

  private val pageInfoAdapter: JsonAdapter<YoutubeChannelListResponse.PageInfo> =
      moshi.adapter(YoutubeChannelListResponse.PageInfo::class.java, emptySet(), "pageInfo")

  private val itemsAdapter: JsonAdapter<List<YoutubeChannelListResponse.Item>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, YoutubeChannelListResponse.Item::class.java),
      emptySet(), "items")

  override fun fromJson(reader: JsonReader): YoutubeChannelListResponse {
    val result = YoutubeChannelListResponse()
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> result.kind = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("kind", "kind", reader)
        1 -> result.etag = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("etag", "etag", reader)
        2 -> result.pageInfo = pageInfoAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("pageInfo", "pageInfo", reader)
        3 -> result.items = itemsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("items", "items", reader)
      }
    }
    reader.endObject()
    return result
  }

  override fun toJson(writer: JsonWriter, value_: YoutubeChannelListResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("kind")
    stringAdapter.toJson(writer, value_.kind)
    writer.name("etag")
    stringAdapter.toJson(writer, value_.etag)
    writer.name("pageInfo")
    pageInfoAdapter.toJson(writer, value_.pageInfo)
    writer.name("items")
    itemsAdapter.toJson(writer, value_.items)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(YoutubeChannelListResponse)"
}

class YoutubeChannelListResponse_PageInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<YoutubeChannelListResponse.PageInfo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("totalResults", "resultsPerPage")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "totalResults")

  override fun fromJson(reader: JsonReader): YoutubeChannelListResponse.PageInfo {
    val result = YoutubeChannelListResponse.PageInfo()
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> result.totalResults = intAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("totalResults", "totalResults", reader)
        1 -> result.resultsPerPage = intAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("resultsPerPage", "resultsPerPage", reader)
      }
    }
    reader.endObject()
    return result
  }

  override fun toJson(writer: JsonWriter, value_: YoutubeChannelListResponse.PageInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("totalResults")
    intAdapter.toJson(writer, value_.totalResults)
    writer.name("resultsPerPage")
    intAdapter.toJson(writer, value_.resultsPerPage)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(YoutubeChannelListResponse.PageInfo)"
}

class YoutubeChannelListResponse_ItemJsonAdapter(
  moshi: Moshi
) : JsonAdapter<YoutubeChannelListResponse.Item>() {
  private val options: JsonReader.Options = JsonReader.Options.of("kind", "etag", "id", "statistics")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "kind")

  private val statisticsAdapter: JsonAdapter<YoutubeChannelListResponse.Item.Statistics> =
      moshi.adapter(YoutubeChannelListResponse.Item.Statistics::class.java, emptySet(), "statistics")

  override fun fromJson(reader: JsonReader): YoutubeChannelListResponse.Item {
    val result = YoutubeChannelListResponse.Item()
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> result.kind = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("kind", "kind", reader)
        1 -> result.etag = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("etag", "etag", reader)
        2 -> result.id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        3 -> result.statistics = statisticsAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("statistics", "statistics", reader)
      }
    }
    reader.endObject()
    return result
  }

  override fun toJson(writer: JsonWriter, value_: YoutubeChannelListResponse.Item?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("kind")
    stringAdapter.toJson(writer, value_.kind)
    writer.name("etag")
    stringAdapter.toJson(writer, value_.etag)
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("statistics")
    statisticsAdapter.toJson(writer, value_.statistics)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(YoutubeChannelListResponse.Item)"
}

class YoutubeChannelListResponse_Item_StatisticsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<YoutubeChannelListResponse.Item.Statistics>() {
  private val options: JsonReader.Options = JsonReader.Options.of("viewCount", "commentCount",
      "subscriberCount", "hiddenSubscriberCount", "videoCount")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(),
      "viewCount")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "hiddenSubscriberCount")

  override fun fromJson(reader: JsonReader): YoutubeChannelListResponse.Item.Statistics {
    val result = YoutubeChannelListResponse.Item.Statistics()
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> result.viewCount = longAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("viewCount", "viewCount", reader)
        1 -> result.commentCount = longAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("commentCount", "commentCount", reader)
        2 -> result.subscriberCount = longAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("subscriberCount", "subscriberCount", reader)
        3 -> result.hiddenSubscriberCount = booleanAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("hiddenSubscriberCount", "hiddenSubscriberCount", reader)
        4 -> result.videoCount = longAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("videoCount", "videoCount", reader)
      }
    }
    reader.endObject()
    return result
  }

  override fun toJson(writer: JsonWriter, value_: YoutubeChannelListResponse.Item.Statistics?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("viewCount")
    longAdapter.toJson(writer, value_.viewCount)
    writer.name("commentCount")
    longAdapter.toJson(writer, value_.commentCount)
    writer.name("subscriberCount")
    longAdapter.toJson(writer, value_.subscriberCount)
    writer.name("hiddenSubscriberCount")
    booleanAdapter.toJson(writer, value_.hiddenSubscriberCount)
    writer.name("videoCount")
    longAdapter.toJson(writer, value_.videoCount)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(YoutubeChannelListResponse.Item.Statistics)"
}
