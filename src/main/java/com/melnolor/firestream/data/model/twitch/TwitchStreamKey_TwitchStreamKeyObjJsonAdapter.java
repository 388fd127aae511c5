/*
 * Converts between a JSON object holding one required string member, "stream_key", and
 * TwitchStreamKey.TwitchStreamKeyObj using Moshi. The constructor builds the name table and a
 * String adapter once. fromJson reads the members in any order and skips unknown ones. toJson
 * writes the single member back. An explicit null and a missing key both end in a
 * JsonDataException rather than a half-built object.
 */
package com.melnolor.firestream.data.model.twitch;

import java.io.IOException;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import com.squareup.moshi.internal.Util;

import kotlin.collections.SetsKt;

public final class TwitchStreamKey_TwitchStreamKeyObjJsonAdapter extends JsonAdapter<TwitchStreamKey.TwitchStreamKeyObj> {
  private final JsonReader.Options options;

  private final JsonAdapter<String> stringAdapter;

  public TwitchStreamKey_TwitchStreamKeyObjJsonAdapter(Moshi moshi) {
    super();
    Intrinsics.checkNotNullParameter(moshi, "moshi");
    // The precomputed table makes selectName return 0 for "stream_key" and -1 for any other name.
    JsonReader.Options options = JsonReader.Options.of("stream_key");
    Intrinsics.checkNotNullExpressionValue(options, "of(\"stream_key\")");
    this.options = options;
    JsonAdapter<String> stringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "stream_key");
    Intrinsics.checkNotNullExpressionValue(stringAdapter, "moshi.adapter(String::cl\u2026et(),\n      \"stream_key\")");
    this.stringAdapter = stringAdapter;
  }

  @Override
  public TwitchStreamKey.TwitchStreamKeyObj fromJson(JsonReader reader) throws IOException {
    Intrinsics.checkNotNullParameter(reader, "reader");
    reader.beginObject();
    String stream_key = null;
    while (reader.hasNext()) {
      int selected = reader.selectName(this.options);
      // Unknown members, such as "x" in {"stream_key":"a","x":1}, are skipped name and value, so
      // extra payload fields never fail parsing.
      if(selected == -1) {
        reader.skipName();
        reader.skipValue();
        continue;
      }
      switch (selected) {
        case 0:
          stream_key = this.stringAdapter.fromJson(reader);
          // This rejects an explicit JSON null at once. An absent member is a separate case,
          // caught after the loop.
          if(stream_key == null) {
            JsonDataException exception = Util.unexpectedNull("stream_key", "stream_key", reader);
            Intrinsics.checkNotNullExpressionValue(exception, "unexpectedNull(\"stream_k\u2026    \"stream_key\", reader)");
            throw exception;
          }
          break;
        default:
      }
    }
    reader.endObject();
    // Reached when the object had no "stream_key" member at all, e.g. {}.
    if(stream_key == null) {
      JsonDataException exception = Util.missingProperty("stream_key", "stream_key", reader);
      Intrinsics.checkNotNullExpressionValue(exception, "missingProperty(\"stream_\u2026y\", \"stream_key\", reader)");
      throw exception;
    }
    return new TwitchStreamKey.TwitchStreamKeyObj(stream_key);
  }

  @Override
  public void toJson(JsonWriter writer, TwitchStreamKey.TwitchStreamKeyObj value_) throws IOException {
    Intrinsics.checkNotNullParameter(writer, "writer");
    // A null value throws NullPointerException here; callers that need to write null must wrap the
    // adapter with nullSafe().
    Objects.requireNonNull(value_, "value_ was null! Wrap in .nullSafe() to write nullable values.");
    writer.beginObject();
    writer.name("stream_key");
    this.stringAdapter.toJson(writer, value_.getStream_key());
    writer.endObject();
  }

  @Override
  public String toString() {
    // 56 is only an initial capacity hint; the built text is
    // "GeneratedJsonAdapter(TwitchStreamKey.TwitchStreamKeyObj)".
    StringBuilder result = new StringBuilder(56);
    result.append("GeneratedJsonAdapter(").append("TwitchStreamKey.TwitchStreamKeyObj").append(')');
    String it = result.toString();
    Intrinsics.checkNotNullExpressionValue(it, "StringBuilder(capacity).\u2026builderAction).toString()");
    return it;
  }
}
