/*
 * Maps a JSON object with the single boolean key "init" to and from GeneralInitRequest, using a
 * Moshi boolean adapter fetched once in the constructor. fromJson skips unknown keys and uses an
 * int mask to track whether "init" appeared. If it appeared, fromJson calls the normal
 * constructor. If not, it uses the cached synthetic default-argument constructor, which receives
 * the mask. toJson always writes the key.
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

public final class GeneralInitRequestJsonAdapter extends JsonAdapter<GeneralInitRequest> {
  private final JsonReader.Options options;

  private final JsonAdapter<Boolean> booleanAdapter;

  /**
   * Filled lazily by fromJson and volatile, so one thread's lookup is visible to others; racing
   * threads at worst each look it up once and store the same constructor.
   */
  private volatile Constructor<GeneralInitRequest> constructorRef;

  public GeneralInitRequestJsonAdapter(Moshi moshi) {
    Intrinsics.checkNotNullParameter(moshi, "moshi");
    JsonReader.Options options = JsonReader.Options.of("init");
    Intrinsics.checkNotNullExpressionValue(options, "of(\"init\")");
    this.options = options;
    JsonAdapter adapter = moshi.adapter(Boolean.TYPE, SetsKt.emptySet(), "init");
    Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter(Boolean::c…emptySet(),\n      \"init\")");
    this.booleanAdapter = adapter;
  }

  @Override
  public GeneralInitRequest fromJson(JsonReader reader) throws IOException {
    try {
      Intrinsics.checkNotNullParameter(reader, "reader");
      // Only a placeholder: if "init" is absent its mask bit stays set and the synthetic
      // constructor uses the property's declared default instead.
      Boolean init = Boolean.valueOf(false);
      reader.beginObject();
      // Bit n is cleared once the n-th property has been read.
      int i = -1;
      while (reader.hasNext()) {
        // selectName gives the key's index in options (0 for "init") or -1 for other keys; a
        // repeated "init" overwrites the earlier value.
        switch (reader.selectName(this.options)) {
          case -1:
            reader.skipName();
            reader.skipValue();
            break;
          case 0:
            init = this.booleanAdapter.fromJson(reader);
            if (init != null) {
              i &= -2;
              break;
            } else {
              JsonDataException jsonDataException = Util.unexpectedNull(
                  "init_", "init", reader);
              Intrinsics.checkNotNullExpressionValue( jsonDataException, "unexpectedNull(\"init_\", " 
                  + "…t\",\n              reader)");
              throw jsonDataException;
            }
        }
      }
      reader.endObject();
      // Reading the key turns -1 into -1 & -2 = -2; an empty object leaves -1 and takes the
      // reflective branch.
      if (i == -2) {
        return new GeneralInitRequest(init);
      } else {
        Constructor<GeneralInitRequest> localConstructor = this.constructorRef;
        if (localConstructor == null) {
          localConstructor = GeneralInitRequest.class.getDeclaredConstructor(Boolean.TYPE,
                Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER);
          this.constructorRef = localConstructor;
          Intrinsics.checkNotNullExpressionValue(localConstructor, "GeneralInitRequest::clas…his.constructorRef = it }");
        }
        // Set mask bits mark parameters to replace with defaults; the trailing null fills the
        // DefaultConstructorMarker slot.
        Object instance = localConstructor.newInstance(init, i, null);
        Intrinsics.checkNotNullExpressionValue(instance, "localConstructor.newInst…torMarker */ null\n      )");
        return (GeneralInitRequest)instance;
      }
    } catch (Throwable throwable) {
      // Checked reflection exceptions from getDeclaredConstructor or newInstance pass through here
      // unwrapped.
      throw rethrow(throwable);
    }
  }

  @Override
  public void toJson(JsonWriter writer, GeneralInitRequest value) throws IOException {
    Intrinsics.checkNotNullParameter(writer, "writer");
    Objects.requireNonNull(value, "value_ was null! Wrap in .nullSafe() to write nullable values.");
    writer.beginObject();
    writer.name("init");
    this.booleanAdapter.toJson(writer, Boolean.valueOf(value.getInit()));
    writer.endObject();
  }

  @Override
  public String toString() {
    // 40 is the exact length: 21 for "GeneratedJsonAdapter(", 18 for the type name, 1 for ')'.
    StringBuilder builder = new StringBuilder(40);
    builder.append("GeneratedJsonAdapter(");
    builder.append("GeneralInitRequest");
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
