/*
 * Maps a JSON object with keys "infos_init" (boolean) and "scope" (long) to and from
 * GetDefaultInfoRequest.Website, using one Moshi adapter per type from the constructor. fromJson
 * clears one mask bit per key it reads. It calls the plain constructor only when both keys
 * appeared. Otherwise it passes the mask to a lazily cached synthetic default-argument
 * constructor, which fills in defaults for the missing keys. toJson always writes both keys in
 * options order.
 */
package com.melnolor.firestream.data.model.elive.ws;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import com.squareup.moshi.internal.Util;

import kotlin.collections.SetsKt;

import com.melnolor.firestream.data.model.elive.ws.GetDefaultInfoRequest.Website;

public final class GetDefaultInfoRequest_WebsiteJsonAdapter extends JsonAdapter<Website> {
  private final JsonReader.Options options;

  private final JsonAdapter<Boolean> booleanAdapter;

  private final JsonAdapter<Long> longAdapter;

  private volatile Constructor<Website> constructorRef;

  public GetDefaultInfoRequest_WebsiteJsonAdapter(Moshi moshi) {
    Intrinsics.checkNotNullParameter(moshi, "moshi");
    // Order matters: selectName returns 0 for "infos_init" and 1 for "scope", and those indexes
    // match mask bits 0 and 1.
    JsonReader.Options options = JsonReader.Options.of("infos_init", "scope");
    Intrinsics.checkNotNullExpressionValue(options, "of(\"infos_init\", \"scope\")");
    this.options = options;
    JsonAdapter adapter = moshi.adapter(Boolean.TYPE, SetsKt.emptySet(), "infosInit");
    Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter(Boolean::c…Set(),\n      \"infosInit\")");
    this.booleanAdapter = adapter;
    JsonAdapter adapter1 = moshi.adapter(Long.TYPE, SetsKt.emptySet(), "scope");
    Intrinsics.checkNotNullExpressionValue(adapter1, "moshi.adapter(Long::clas…ava, emptySet(), \"scope\")");
    this.longAdapter = adapter1;
  }

  @Override
  public Website fromJson(JsonReader reader) throws IOException {
    try {
      Intrinsics.checkNotNullParameter(reader, "reader");
      // These starting values are never used for absent keys; the still-set mask bit makes the
      // synthetic constructor use the declared default instead.
      Boolean infosInit = Boolean.valueOf(false);
      Long scope = Long.valueOf(0L);
      reader.beginObject();
      // Bit n is cleared once the n-th property has been read.
      int i = -1;
      while (reader.hasNext()) {
        switch (reader.selectName(this.options)) {
          case -1:
            reader.skipName();
            reader.skipValue();
            break;
          case 0:
            infosInit = this.booleanAdapter.fromJson(reader);
            if (infosInit != null) {
              i &= -2;
              break;
            } else {
              // A JSON null for either non-null property aborts the read with a JsonDataException
              // naming the property and its JSON key.
              JsonDataException jsonDataException = Util.unexpectedNull(
                  "infosInit", "infos_init", reader);
              Intrinsics.checkNotNullExpressionValue( jsonDataException, "unexpectedNull(\"infosIni…    \"infos_init\", reader)");
              throw jsonDataException;
            }
          case 1:
            scope = this.longAdapter.fromJson(reader);
            if (scope != null) {
              i &= -3;
            } else {
              JsonDataException jsonDataException = Util.unexpectedNull("scope", "scope", reader);
              Intrinsics.checkNotNullExpressionValue( jsonDataException, "unexpectedNull(\"scope\", " 
                  + "…e\",\n              reader)");
              throw jsonDataException;
            }
        }
      }
      reader.endObject();
      // Both keys give -1 & -2 & -3 = -4. With only {"scope": 5}, i is -3, so bit 0 stays set and
      // infosInit gets its default.
      if (i == -4) {
        return new Website(infosInit, scope);
      } else {
        Constructor<Website> localConstructor = this.constructorRef;
        if (localConstructor == null) {
          localConstructor = Website.class.getDeclaredConstructor(Boolean.TYPE, Long.TYPE,
                Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER);
          this.constructorRef = localConstructor;
          Intrinsics.checkNotNullExpressionValue(localConstructor, "GetDefaultInfoRequest.We…his.constructorRef = it }");
        }
        // i is boxed to Integer for the int mask slot, and null fills the marker slot.
        Object instance = localConstructor.newInstance(infosInit, scope, i, null);
        Intrinsics.checkNotNullExpressionValue(instance, "localConstructor.newInst…torMarker */ null\n      )");
        return (Website)instance;
      }
    } catch (Throwable throwable) {
      // Undeclared checked exceptions, such as NoSuchMethodException when the synthetic
      // constructor is missing, leave fromJson as they are.
      throw rethrow(throwable);
    }
  }

  @Override
  public void toJson(JsonWriter writer, Website value) throws IOException {
    Intrinsics.checkNotNullParameter(writer, "writer");
    // Null values are refused; writing null needs this adapter wrapped with nullSafe().
    Objects.requireNonNull(value, "value_ was null! Wrap in .nullSafe() to write nullable values.");
    writer.beginObject();
    writer.name("infos_init");
    this.booleanAdapter.toJson(writer, Boolean.valueOf(value.getInfosInit()));
    writer.name("scope");
    this.longAdapter.toJson(writer, Long.valueOf(value.getScope()));
    writer.endObject();
  }

  @Override
  public String toString() {
    // 51 = 21 for "GeneratedJsonAdapter(" + 29 for the type name + 1 for ')'.
    StringBuilder builder = new StringBuilder(51);
    builder.append("GeneratedJsonAdapter(");
    builder.append("GetDefaultInfoRequest.Website");
    builder.append(')');
    String string = builder.toString();
    Intrinsics.checkNotNullExpressionValue(string, "StringBuilder(capacity).…builderAction).toString()");
    return string;
  }

  // Rethrows any throwable, checked or not, without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
