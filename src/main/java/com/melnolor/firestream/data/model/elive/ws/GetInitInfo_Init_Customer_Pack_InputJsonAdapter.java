/*
 * Maps a JSON object with the boolean key "pull" to and from GetInitInfo.Init.Customer.Pack.Input,
 * using one Moshi boolean adapter from the constructor. fromJson ignores other keys and uses a
 * mask to note whether "pull" arrived. If it did, the primary constructor runs. If not, a
 * synthetic default-argument constructor, looked up once and cached, runs instead. toJson always
 * writes "pull".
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

import com.melnolor.firestream.data.model.elive.ws.GetInitInfo.Init.Customer.Pack.Input;

public final
class GetInitInfo_Init_Customer_Pack_InputJsonAdapter extends JsonAdapter<Input> {
  private final JsonReader.Options options;

  private final JsonAdapter<Boolean> booleanAdapter;

  /**
   * Shared across calls and threads; volatile so a lookup done by one fromJson call is seen by the
   * next.
   */
  private volatile Constructor<Input> constructorRef;

  public
  GetInitInfo_Init_Customer_Pack_InputJsonAdapter(Moshi moshi) {
    Intrinsics.checkNotNullParameter(moshi, "moshi");
    JsonReader.Options options = JsonReader.Options.of("pull");
    Intrinsics.checkNotNullExpressionValue(options, "of(\"pull\")");
    this.options = options;
    JsonAdapter adapter = moshi.adapter(Boolean.TYPE, SetsKt.emptySet(), "pull");
    Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter(Boolean::c…emptySet(),\n      \"pull\")");
    this.booleanAdapter = adapter;
  }

  @Override
  public Input fromJson(JsonReader reader) throws IOException {
    try {
      Intrinsics.checkNotNullParameter(reader, "reader");
      // Replaced by the declared default when "pull" is absent, since the mask bit stays set.
      Boolean pull = Boolean.valueOf(false);
      reader.beginObject();
      // Bit n is cleared once the n-th property has been read.
      int i = -1;
      while (reader.hasNext()) {
        // selectName returns 0 for "pull" and -1 for anything else; a repeated "pull" keeps the
        // last value.
        switch (reader.selectName(this.options)) {
          case -1:
            reader.skipName();
            reader.skipValue();
            break;
          case 0:
            pull = this.booleanAdapter.fromJson(reader);
            if (pull != null) {
              i &= -2;
              break;
            } else {
              // A JSON null for pull aborts the read with a JsonDataException that names both the
              // property and the key.
              JsonDataException jsonDataException = Util.unexpectedNull(
                  "pull", "pull", reader);
              Intrinsics.checkNotNullExpressionValue( jsonDataException, "unexpectedNull(\"pull\", \"" 
                  + "…l\",\n              reader)");
              throw jsonDataException;
            }
        }
      }
      reader.endObject();
      // With "pull" read, -1 & -2 = -2; with it absent, i is still -1.
      if (i == -2) {
        return new Input(pull.booleanValue());
      } else {
        Constructor<Input> localConstructor = this.constructorRef;
        if (localConstructor == null) {
          localConstructor = Input.class.getDeclaredConstructor(Boolean.TYPE,
                Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER);
          this.constructorRef = localConstructor;
          Intrinsics.checkNotNullExpressionValue(localConstructor, "GetInitInfo.Init.Custome…his.constructorRef = it }");
        }
        // The parameters are the boolean, the int mask, and null for the DefaultConstructorMarker.
        Object instance = localConstructor.newInstance(pull, i, null);
        Intrinsics.checkNotNullExpressionValue(instance, "localConstructor.newInst…torMarker */ null\n      )");
        return (Input)instance;
      }
    } catch (Throwable throwable) {
      // Exceptions from reflection or reading propagate unchanged.
      throw rethrow(throwable);
    }
  }

  @Override
  public void toJson(JsonWriter writer, Input value) throws IOException {
    Intrinsics.checkNotNullParameter(writer, "writer");
    // A null Input is refused; writing null needs nullSafe().
    Objects.requireNonNull(value, "value_ was null! Wrap in .nullSafe() to write nullable values.");
    writer.beginObject();
    writer.name("pull");
    this.booleanAdapter.toJson(writer, Boolean.valueOf(value.getPull()));
    writer.endObject();
  }

  @Override
  public String toString() {
    // 58 = 21 for "GeneratedJsonAdapter(" + 36 for the type name + 1 for ')'.
    StringBuilder builder = new StringBuilder(58);
    builder.append("GeneratedJsonAdapter(");
    builder.append("GetInitInfo.Init.Customer.Pack.Input");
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
