/*
 * Maps a JSON object with "max_number" (int) and "transcode" (boolean) to and from
 * GetInitInfo.Init.Customer.Pack.Broadcasters. The constructor fetches the two Moshi adapters.
 * fromJson clears one mask bit per key and rejects JSON nulls. When both keys are present it calls
 * the primary constructor with unboxed values. When any key is missing it uses a synthetic
 * default-argument constructor, looked up once via a raw parameter-type array and then cached.
 * toJson always writes both keys in options order.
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

import com.melnolor.firestream.data.model.elive.ws.GetInitInfo.Init.Customer.Pack.Broadcasters;

public final
class GetInitInfo_Init_Customer_Pack_BroadcastersJsonAdapter extends
        JsonAdapter<Broadcasters> {
  private final JsonReader.Options options;

  private final JsonAdapter<Integer> integerAdapter;

  private final JsonAdapter<Boolean> booleanAdapter;

  private volatile Constructor<Broadcasters> constructorRef;

  public
  GetInitInfo_Init_Customer_Pack_BroadcastersJsonAdapter(Moshi
                                                                 moshi) {
    Intrinsics.checkNotNullParameter(moshi, "moshi");
    // selectName returns 0 for "max_number" and 1 for "transcode", and these indexes are also the
    // mask bit numbers.
    JsonReader.Options options = JsonReader.Options.of("max_number",
            "transcode");
    Intrinsics.checkNotNullExpressionValue(options, "of(\"max_number\", \"transcode\")");
    this.options = options;
    JsonAdapter adapter = moshi.adapter(Integer.TYPE, SetsKt.emptySet(),
            "maxNumber");
    Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter(Int::class… emptySet(), \"maxNumber\")");
    this.integerAdapter = adapter;
    JsonAdapter adapter1 = moshi.adapter(Boolean.TYPE, SetsKt.emptySet(),
            "transcode");
    Intrinsics.checkNotNullExpressionValue(adapter1, "moshi.adapter(Boolean::c…Set(),\n      \"transcode\")");
    this.booleanAdapter = adapter1;
  }

  @Override
  public Broadcasters fromJson(JsonReader reader) throws IOException {
    try {
      Intrinsics.checkNotNullParameter(reader, "reader");
      // Placeholders that must be non-null, because the reflective branch hands them to primitive
      // parameters; for absent keys the constructor replaces them with defaults.
      Integer maxNumber = Integer.valueOf(0);
      Boolean transcode = Boolean.valueOf(false);
      reader.beginObject();
      // Bit n is cleared once the n-th property has been read.
      int i = -1;
      while (reader.hasNext()) {
        // Unknown keys have both name and value skipped; a repeated known key overwrites its
        // earlier value.
        switch (reader.selectName(this.options)) {
          case -1:
            reader.skipName();
            reader.skipValue();
            break;
          case 0:
            maxNumber = this.integerAdapter.fromJson(reader);
            if (maxNumber != null) {
              i &= -2;
              break;
            } else {
              // Null is rejected here, which keeps the later intValue and booleanValue unboxing
              // from ever seeing null.
              JsonDataException jsonDataException = Util.unexpectedNull(
                  "maxNumber", "max_number", reader);
              Intrinsics.checkNotNullExpressionValue( jsonDataException, "unexpectedNull(\"maxNumbe…    \"max_number\", reader)");
              throw jsonDataException;
            }
          case 1:
            transcode = this.booleanAdapter.fromJson(reader);
            if (transcode != null) {
              i &= -3;
              break;
            } else {
              JsonDataException jsonDataException = Util.unexpectedNull(
                  "transcode", "transcode", reader);
              Intrinsics.checkNotNullExpressionValue( jsonDataException, "unexpectedNull(\"transcod…     \"transcode\", reader)");
              throw jsonDataException;
            }
        }
      }
      reader.endObject();
      // Both keys give -1 & -2 & -3 = -4. {"transcode": true} alone leaves -3, so maxNumber gets
      // its default; {} leaves -1.
      if (i == -4) {
        return new Broadcasters(maxNumber.intValue(), transcode.booleanValue());
      } else {
        // Raw Constructor type; the cast after newInstance restores the element type.
        Constructor localConstructor = this.constructorRef;
        if (localConstructor == null) {
          Class broadcastersClass = Broadcasters.class;
          // Four slots: int, boolean, the int mask, and Kotlin's DefaultConstructorMarker.
          Class[] parameterTypes = new Class[4];
          parameterTypes[0] = Integer.TYPE;
          parameterTypes[1] = Boolean.TYPE;
          parameterTypes[2] = Integer.TYPE;
          parameterTypes[3] = Util.DEFAULT_CONSTRUCTOR_MARKER;
          localConstructor = broadcastersClass.getDeclaredConstructor(parameterTypes);
          this.constructorRef = localConstructor;
          Intrinsics.checkNotNullExpressionValue(localConstructor, "GetInitInfo.Init.Custome…his.constructorRef = it }");
        }

        // Reflection unboxes the Integer and Boolean into the primitive parameters; i is
        // autoboxed, and null fills the marker slot.
        Object instance = localConstructor.newInstance(new Object[]{maxNumber,
                transcode, i, null});
        Intrinsics.checkNotNullExpressionValue(instance, "localConstructor.newInst…torMarker */ null\n      )");
        return (GetInitInfo.Init.Customer.Pack.Broadcasters)instance;
      }
    } catch (Throwable throwable) {
      // Reflective checked exceptions escape unchanged.
      throw rethrow(throwable);
    }
  }

  @Override
  public void toJson(JsonWriter writer, Broadcasters value) throws IOException {
    Intrinsics.checkNotNullParameter(writer, "writer");
    // Null is refused; use nullSafe() to write nullable values.
    Objects.requireNonNull(value, "value_ was null! Wrap in .nullSafe() " +
            "to write nullable values.");
    writer.beginObject();
    writer.name("max_number");
    this.integerAdapter.toJson(writer, Integer.valueOf(value.getMaxNumber()));
    writer.name("transcode");
    this.booleanAdapter.toJson(writer,
            Boolean.valueOf(value.getTranscode()));
    writer.endObject();
  }

  @Override
  public String toString() {
    // 65 = 21 for "GeneratedJsonAdapter(" + 43 for the type name + 1 for ')'.
    StringBuilder builder = new StringBuilder(65);
    builder.append("GeneratedJsonAdapter(");
    builder.append("GetInitInfo.Init.Customer.Pack.Broadcasters");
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
