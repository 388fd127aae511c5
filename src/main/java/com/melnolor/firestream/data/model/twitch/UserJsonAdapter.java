/*
 * Reads and writes User as a JSON object with eight string members, each optional on input.
 * fromJson records which members appeared in a bit mask. If all eight were seen, it calls the
 * eight-argument User constructor directly. Otherwise it reflects on the User constructor that
 * also takes the mask and a marker, and that constructor supplies defaults for the absent members.
 * The reflected constructor is cached in a volatile field that all calls share. toJson writes all
 * eight members every time.
 */
package com.melnolor.firestream.data.model.twitch;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import com.squareup.moshi.internal.Util;

import kotlin.collections.SetsKt;

public final class UserJsonAdapter extends JsonAdapter<User> {
  private final JsonReader.Options options;

  private final JsonAdapter<String> stringAdapter;

  /**
   * Filled lazily on the first partial object and reused afterwards. volatile makes the cached
   * Constructor visible across threads; a race only repeats the lookup of the same constructor.
   */
  private volatile Constructor<User> constructorCache;

  public UserJsonAdapter(Moshi moshi) {
    super();
    Intrinsics.checkNotNullParameter(moshi, "moshi");
    JsonReader.Options options = JsonReader.Options.of("display_name", "_id", "name", "type", "bio",
        "created_at", "updated_at", "logo");
    Intrinsics.checkNotNullExpressionValue(options, "of(\"display_name\", \"_id\"\u2026t\", \"updated_at\", \"logo\")");
    this.options = options;
    JsonAdapter<String> stringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "displayName");
    Intrinsics.checkNotNullExpressionValue(stringAdapter, "moshi.adapter(String::cl\u2026mptySet(), \"displayName\")");
    this.stringAdapter = stringAdapter;
  }

  @Override
  public User fromJson(JsonReader reader) throws IOException {
    // Reflection exceptions are rethrown unchecked.
    try {
      Intrinsics.checkNotNullParameter(reader, "reader");
      // Starts with all 32 bits set. Bit i is cleared when member i of the name table is read, so
      // any bit still set marks a member that needs its default.
      int mask = -1;
      reader.beginObject();
      String displayName = null;
      String id = null;
      String name = null;
      String type = null;
      String bio = null;
      String createdAt = null;
      String updatedAt = null;
      String logo = null;
      while (reader.hasNext()) {
        int selected = reader.selectName(this.options);
        switch (selected) {
          case -1:
            reader.skipName();
            reader.skipValue();
            break;
          case 0:
            // There is no null check here. An explicit JSON null is passed to User as null and
            // still counts as present in the mask.
            displayName = this.stringAdapter.fromJson(reader);
            // For example, reading "display_name" turns the mask from 0xFFFFFFFF into 0xFFFFFFFE.
            mask &= ~(1 << 0);
            break;
          case 1:
            id = this.stringAdapter.fromJson(reader);
            mask &= ~(1 << 1);
            break;
          case 2:
            name = this.stringAdapter.fromJson(reader);
            mask &= ~(1 << 2);
            break;
          case 3:
            type = this.stringAdapter.fromJson(reader);
            mask &= ~(1 << 3);
            break;
          case 4:
            bio = this.stringAdapter.fromJson(reader);
            mask &= ~(1 << 4);
            break;
          case 5:
            createdAt = this.stringAdapter.fromJson(reader);
            mask &= ~(1 << 5);
            break;
          case 6:
            updatedAt = this.stringAdapter.fromJson(reader);
            mask &= ~(1 << 6);
            break;
          case 7:
            logo = this.stringAdapter.fromJson(reader);
            mask &= ~(1 << 7);
            break;
        }
      }
      reader.endObject();
      Constructor<User> result = this.constructorCache;
      // All eight properties present: no defaults needed.
      if (mask == -256) {
        return new User(displayName, id, name, type, bio, createdAt, updatedAt, logo);
      }
      else {
        // The lookup runs only while the cache is empty. The signature is the eight strings, then
        // the int mask, then the default-constructor marker type.
        if (result == null) {
          result = User.class.getDeclaredConstructor(String.class, String.class, String.class,
              String.class, String.class, String.class, String.class, String.class, int.class,
              Util.DEFAULT_CONSTRUCTOR_MARKER);
          this.constructorCache = result;
          Intrinsics.checkNotNullExpressionValue(result, "User::class.java.getDecl\u2026his.constructorRef = it }");
        }
        // The mask tells the constructor which arguments to replace with defaults. With only
        // "name" missing, the mask is -252 (0xFFFFFF04, bit 2 still set). The trailing null fills
        // the marker slot.
        Object instance = result.newInstance(displayName, id, name, type, bio, createdAt, updatedAt,
            logo, Integer.valueOf(mask), null);
        Intrinsics.checkNotNullExpressionValue(instance, "localConstructor.newInst\u2026torMarker */ null\n      )");
        return (User) instance;
      }
    } catch (Throwable thrown) {
      // IOException and JsonDataException from reading also pass through here and propagate as the
      // same objects, without being wrapped.
      throw rethrow(thrown);
    }
  }

  @Override
  public void toJson(JsonWriter writer, User value_) throws IOException {
    Intrinsics.checkNotNullParameter(writer, "writer");
    // A null value fails with NullPointerException; nullSafe() is the way to write null.
    Objects.requireNonNull(value_, "value_ was null! Wrap in .nullSafe() to write nullable values.");
    writer.beginObject();
    writer.name("display_name");
    this.stringAdapter.toJson(writer, value_.getDisplayName());
    writer.name("_id");
    this.stringAdapter.toJson(writer, value_.getId());
    writer.name("name");
    this.stringAdapter.toJson(writer, value_.getName());
    writer.name("type");
    this.stringAdapter.toJson(writer, value_.getType());
    writer.name("bio");
    this.stringAdapter.toJson(writer, value_.getBio());
    writer.name("created_at");
    this.stringAdapter.toJson(writer, value_.getCreatedAt());
    writer.name("updated_at");
    this.stringAdapter.toJson(writer, value_.getUpdatedAt());
    writer.name("logo");
    this.stringAdapter.toJson(writer, value_.getLogo());
    writer.endObject();
  }

  @Override
  public String toString() {
    // 26 is an initial capacity hint; the result is "GeneratedJsonAdapter(User)".
    StringBuilder result = new StringBuilder(26);
    result.append("GeneratedJsonAdapter(").append("User").append(')');
    String it = result.toString();
    Intrinsics.checkNotNullExpressionValue(it, "StringBuilder(capacity).\u2026builderAction).toString()");
    return it;
  }

  /**
   * Rethrows the given Throwable unchanged by casting it to the type variable T, so
   * checked-exception rules do not apply at the call site. The declared RuntimeException return
   * type only lets callers write "throw rethrow(...)"; no value is ever returned.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
