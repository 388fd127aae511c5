/*
 * Maps a JSON object with nine required members onto TwitchStream.TwitchStreamObj and back, using
 * Moshi. Eight members are strings that share one String adapter, and viewer_count goes through an
 * int adapter. fromJson collects members in any order into local variables and rejects explicit
 * nulls as they arrive. After the object closes, it checks in a fixed order that each member was
 * seen, then calls the constructor. toJson writes all nine members in the same order as the name
 * table.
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

public final class TwitchStream_TwitchStreamObjJsonAdapter extends JsonAdapter<TwitchStream.TwitchStreamObj> {
  /**
   * The index order of this table (user_id=0 through thumbnail_url=8) must match the case labels
   * in fromJson. Reordering the names without the cases would route values into the wrong
   * variables.
   */
  private final JsonReader.Options options;

  /**
   * This one adapter serves all eight string members; the "user_id" argument only labels it.
   */
  private final JsonAdapter<String> stringAdapter;

  /**
   * It is built from Integer.TYPE, the primitive int type, because TwitchStreamObj stores
   * viewer_count as an int, as the boxing in toJson shows.
   */
  private final JsonAdapter<Integer> intAdapter;

  public TwitchStream_TwitchStreamObjJsonAdapter(Moshi moshi) {
    super();
    Intrinsics.checkNotNullParameter(moshi, "moshi");
    JsonReader.Options options = JsonReader.Options.of("user_id", "user_name", "game_id", "type",
        "title", "viewer_count", "started_at", "language", "thumbnail_url");
    Intrinsics.checkNotNullExpressionValue(options, "of(\"user_id\", \"user_name\u2026nguage\", \"thumbnail_url\")");
    this.options = options;
    JsonAdapter<String> stringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "user_id");
    Intrinsics.checkNotNullExpressionValue(stringAdapter, "moshi.adapter(String::cl\u2026tySet(),\n      \"user_id\")");
    this.stringAdapter = stringAdapter;
    JsonAdapter<Integer> intAdapter = moshi.adapter(Integer.TYPE, SetsKt.emptySet(), "viewer_count");
    Intrinsics.checkNotNullExpressionValue(intAdapter, "moshi.adapter(Int::class\u2026(),\n      \"viewer_count\")");
    this.intAdapter = intAdapter;
  }

  @Override
  public TwitchStream.TwitchStreamObj fromJson(JsonReader reader) throws IOException {
    Intrinsics.checkNotNullParameter(reader, "reader");
    reader.beginObject();
    // Boxed so that null can mean "not seen yet"; a primitive would need a separate flag.
    Integer viewer_count = null;
    String user_id = null;
    String user_name = null;
    String game_id = null;
    String type = null;
    String title = null;
    String started_at = null;
    String language = null;
    String thumbnail_url = null;
    while (reader.hasNext()) {
      int selected = reader.selectName(this.options);
      // selectName returns -1 for names outside the table. For example, {"id":"9"} hits case -1
      // and is discarded along with its value.
      switch (selected) {
        case -1:
          reader.skipName();
          reader.skipValue();
          break;
        case 0:
          // If a member repeats, the later value overwrites the earlier one.
          user_id = this.stringAdapter.fromJson(reader);
          // An explicit "user_id": null fails at once with unexpectedNull, which names the member
          // and the reader path. The same guard follows every case below.
          if (user_id == null) {
            JsonDataException exception = Util.unexpectedNull("user_id", "user_id", reader);
            Intrinsics.checkNotNullExpressionValue(exception, "unexpectedNull(\"user_id\"\u2026       \"user_id\", reader)");
            throw exception;
          }
          break;
        case 1:
          user_name = this.stringAdapter.fromJson(reader);
          if(user_name == null) {
            JsonDataException exception = Util.unexpectedNull("user_name", "user_name", reader);
            Intrinsics.checkNotNullExpressionValue(exception, "unexpectedNull(\"user_nam\u2026     \"user_name\", reader)");
            throw exception;
          }
          break;
        case 2:
          game_id = this.stringAdapter.fromJson(reader);
          if(game_id == null) {
            JsonDataException exception = Util.unexpectedNull("game_id", "game_id", reader);
            Intrinsics.checkNotNullExpressionValue(exception, "unexpectedNull(\"game_id\"\u2026       \"game_id\", reader)");
            throw exception;
          }
          break;
        case 3:
          type = this.stringAdapter.fromJson(reader);
          if(type == null) {
            JsonDataException exception = Util.unexpectedNull("type", "type", reader);
            Intrinsics.checkNotNullExpressionValue(exception, "unexpectedNull(\"type\", \"type\",\n            reader)");
            throw exception;
          }
          break;
        case 4:
          title = this.stringAdapter.fromJson(reader);
          if(title == null) {
            JsonDataException exception = Util.unexpectedNull("title", "title", reader);
            Intrinsics.checkNotNullExpressionValue(exception, "unexpectedNull(\"title\", \u2026tle\",\n            reader)");
            throw exception;
          }
          break;
        case 5:
          // This is the only case that uses intAdapter, so viewer_count is the one member parsed
          // as a number rather than a string.
          viewer_count = this.intAdapter.fromJson(reader);
          if (viewer_count == null) {
            JsonDataException exception = Util.unexpectedNull("viewer_count", "viewer_count", reader);
            Intrinsics.checkNotNullExpressionValue(exception, "unexpectedNull(\"viewer_c\u2026  \"viewer_count\", reader)");
            throw exception;
          }
          break;
        case 6:
          started_at = this.stringAdapter.fromJson(reader);
          if (started_at == null) {
            JsonDataException exception = Util.unexpectedNull("started_at", "started_at", reader);
            Intrinsics.checkNotNullExpressionValue(exception, "unexpectedNull(\"started_\u2026    \"started_at\", reader)");
            throw exception;
          }
          break;
        case 7:
          language = this.stringAdapter.fromJson(reader);
          if (language == null) {
            JsonDataException exception = Util.unexpectedNull("language", "language", reader);
            Intrinsics.checkNotNullExpressionValue(exception, "unexpectedNull(\"language\u2026      \"language\", reader)");
            throw exception;
          }
          break;
        case 8:
          thumbnail_url = this.stringAdapter.fromJson(reader);
          if (thumbnail_url == null) {
            JsonDataException exception = Util.unexpectedNull("thumbnail_url", "thumbnail_url", reader);
            Intrinsics.checkNotNullExpressionValue(exception, "unexpectedNull(\"thumbnai\u2026 \"thumbnail_url\", reader)");
            throw exception;
          }
          break;
      }
    }
    // Presence is checked only after the whole object is consumed, because members may come in any
    // order. The first absent member in this check order is the one reported: an object missing
    // both title and language reports title.
    reader.endObject();
    if(user_id == null) {
      JsonDataException exception = Util.missingProperty("user_id", "user_id", reader);
      Intrinsics.checkNotNullExpressionValue(exception, "missingProperty(\"user_id\", \"user_id\", reader)");
      throw exception;
    }
    if (user_name == null) {
      JsonDataException exception = Util.missingProperty("user_name", "user_name", reader);
      Intrinsics.checkNotNullExpressionValue(exception, "missingProperty(\"user_name\", \"user_name\", reader)");
      throw exception;
    }
    if (game_id == null) {
      JsonDataException exception = Util.missingProperty("game_id", "game_id", reader);
      Intrinsics.checkNotNullExpressionValue(exception, "missingProperty(\"game_id\", \"game_id\", reader)");
      throw exception;
    }
    if (type == null) {
      JsonDataException exception = Util.missingProperty("type", "type", reader);
      Intrinsics.checkNotNullExpressionValue(exception, "missingProperty(\"type\", \"type\", reader)");
      throw exception;
    }
    if (title == null) {
      JsonDataException exception = Util.missingProperty("title", "title", reader);
      Intrinsics.checkNotNullExpressionValue(exception, "missingProperty(\"title\", \"title\", reader)");
      throw exception;
    }
    if (viewer_count == null) {
      JsonDataException exception = Util.missingProperty("viewer_count", "viewer_count", reader);
      Intrinsics.checkNotNullExpressionValue(exception, "missingProperty(\"viewer_\u2026unt\",\n            reader)");
      throw exception;
    }
    // Unboxed once viewer_count is known to be non-null, to pass the primitive int the constructor
    // takes.
    int viewer_count_sv = viewer_count;
    if (started_at == null) {
      JsonDataException exception = Util.missingProperty("started_at", "started_at", reader);
      Intrinsics.checkNotNullExpressionValue(exception, "missingProperty(\"started\u2026t\", \"started_at\", reader)");
      throw exception;
    }
    if(language == null) {
      JsonDataException exception = Util.missingProperty("language", "language", reader);
      Intrinsics.checkNotNullExpressionValue(exception, "missingProperty(\"language\", \"language\", reader)");
      throw exception;
    }
    if (thumbnail_url == null) {
      JsonDataException exception = Util.missingProperty("thumbnail_url", "thumbnail_url", reader);
      Intrinsics.checkNotNullExpressionValue(exception, "missingProperty(\"thumbna\u2026 \"thumbnail_url\", reader)");
      throw exception;
    }
    // The argument order follows the constructor's parameters, which also matches the name table
    // order.
    return new TwitchStream.TwitchStreamObj(user_id, user_name, game_id, type, title, viewer_count_sv,
        started_at, language, thumbnail_url);
  }

  @Override
  public void toJson(JsonWriter writer, TwitchStream.TwitchStreamObj value_) throws IOException {
    Intrinsics.checkNotNullParameter(writer, "writer");
    // A null value fails with NullPointerException; wrapping the adapter with nullSafe() is the
    // way to write null.
    Objects.requireNonNull(value_, "value_ was null! Wrap in .nullSafe() to write nullable values.");
    writer.beginObject();
    writer.name("user_id");
    this.stringAdapter.toJson(writer, value_.getUser_id());
    writer.name("user_name");
    this.stringAdapter.toJson(writer, value_.getUser_name());
    writer.name("game_id");
    this.stringAdapter.toJson(writer, value_.getGame_id());
    writer.name("type");
    this.stringAdapter.toJson(writer, value_.getType());
    writer.name("title");
    this.stringAdapter.toJson(writer, value_.getTitle());
    writer.name("viewer_count");
    // The primitive viewer count is boxed to fit intAdapter's Integer type.
    this.intAdapter.toJson(writer, Integer.valueOf(value_.getViewer_count()));
    writer.name("started_at");
    this.stringAdapter.toJson(writer, value_.getStarted_at());
    writer.name("language");
    this.stringAdapter.toJson(writer, value_.getLanguage());
    writer.name("thumbnail_url");
    this.stringAdapter.toJson(writer, value_.getThumbnail_url());
    writer.endObject();
  }

  @Override
  public String toString() {
    // 50 is an initial capacity hint; the result is
    // "GeneratedJsonAdapter(TwitchStream.TwitchStreamObj)".
    StringBuilder result = new StringBuilder(50);
    result.append("GeneratedJsonAdapter(").append("TwitchStream.TwitchStreamObj").append(')');
    String it = result.toString();
    Intrinsics.checkNotNullExpressionValue(it, "StringBuilder(capacity).\u2026builderAction).toString()");
    return it;
  }
}
