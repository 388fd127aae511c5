/*
 * Maps a JSON object with the boolean key "with_custom_html" to and from
 * GetInitInfo.Init.Customer.Pack.Display. fromJson skips other keys and records in a mask whether
 * the key was read. If so it calls the primary constructor. If not it uses a cached synthetic
 * default-argument constructor, so the declared default applies. toJson always writes the single
 * key.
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

import com.melnolor.firestream.data.model.elive.ws.GetInitInfo.Init.Customer.Pack.Display;

public final
class GetInitInfo_Init_Customer_Pack_DisplayJsonAdapter extends JsonAdapter<Display> {
  private final JsonReader.Options options;
  private final JsonAdapter<Boolean> booleanAdapter;

  /**
   * Filled on the first fromJson call that lacks the key; volatile makes the stored constructor
   * visible to other threads.
   */
  private volatile Constructor<Display> constructorRef;

  public
  GetInitInfo_Init_Customer_Pack_DisplayJsonAdapter(Moshi moshi) {
    Intrinsics.checkNotNullParameter(moshi, "moshi");
    JsonReader.Options options = JsonReader.Options.of("with_custom_html");
    Intrinsics.checkNotNullExpressionValue(options, "of(\"with_custom_html\")");
    this.options = options;
    JsonAdapter adapter = moshi.adapter(Boolean.TYPE, SetsKt.emptySet(),
            "withCustomHtml");
    Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter(Boolean::c…,\n      \"withCustomHtml\")");
    this.booleanAdapter = adapter;
  }

  @Override
  public Display fromJson(JsonReader reader) throws IOException {
    try {
      Intrinsics.checkNotNullParameter(reader, "reader");
      // When the key is missing, this false is replaced by the declared default because its mask
      // bit is still set.
      Boolean withCustomHtml = Boolean.valueOf(false);
      reader.beginObject();
      // Bit n is cleared once the n-th property has been read.
      int i = -1;
      while (reader.hasNext()) {
        // Index 0 means "with_custom_html"; -1 means any other key, whose value is skipped.
        switch (reader.selectName(this.options)) {
          case -1:
            reader.skipName();
            reader.skipValue();
            break;
          case 0:
            withCustomHtml = this.booleanAdapter.fromJson(reader);
            if (withCustomHtml != null) {
              i &= -2;
              break;
            } else {
              // A JSON null fails the read with a JsonDataException naming withCustomHtml and
              // with_custom_html.
              JsonDataException jsonDataException = Util.unexpectedNull(
                  "withCustomHtml", "with_custom_html", reader);
              Intrinsics.checkNotNullExpressionValue( jsonDataException, "unexpectedNull(\"withCust…ith_custom_html\", reader)");
              throw jsonDataException;
            }
        }
      }
      reader.endObject();
      // Reading the key turns -1 into -2; otherwise i stays -1.
      if (i == -2) {
        // Unboxing cannot see null here, because null was rejected during the read.
        return new Display(withCustomHtml.booleanValue());
      } else {
        Constructor<Display> localConstructor = this.constructorRef;
        if (localConstructor == null) {
          localConstructor = Display.class.getDeclaredConstructor(Boolean.TYPE,
                Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER);
          this.constructorRef = localConstructor;
          Intrinsics.checkNotNullExpressionValue(localConstructor, "GetInitInfo.Init.Custome…his.constructorRef = it }");
        }
        // i = -1 keeps bit 0 set, so the constructor uses the default; null fills the
        // DefaultConstructorMarker slot.
        Object instance = localConstructor.newInstance(withCustomHtml, i, null);
        Intrinsics.checkNotNullExpressionValue(instance, "localConstructor.newInst…torMarker */ null\n      )");
        return (Display)instance;
      }
    } catch (Throwable throwable) {
      // Checked reflection failures leave fromJson unwrapped.
      throw rethrow(throwable);
    }
  }

  @Override
  public void toJson(JsonWriter writer, Display value) throws IOException {
    Intrinsics.checkNotNullParameter(writer, "writer");
    Objects.requireNonNull(value, "value_ was null! Wrap in .nullSafe() to " +
            "write nullable values.");
    writer.beginObject();
    writer.name("with_custom_html");
    this.booleanAdapter.toJson(writer,
            Boolean.valueOf(value.getWithCustomHtml()));
    writer.endObject();
  }

  @Override
  public String toString() {
    // 60 = 21 for "GeneratedJsonAdapter(" + 38 for the type name + 1 for ')'.
    StringBuilder builder = new StringBuilder(60);
    builder.append("GeneratedJsonAdapter(");
    builder.append("GetInitInfo.Init.Customer.Pack.Display");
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
