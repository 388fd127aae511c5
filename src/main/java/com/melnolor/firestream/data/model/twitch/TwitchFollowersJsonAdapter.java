/*
 * Converts between a JSON object with a numeric "total" and a TwitchFollowers value. fromJson
 * reads total as a primitive long and refuses an explicit null. It builds the value directly when
 * total was present, or through a cached reflective constructor when it was absent, passing a mask
 * so the class default applies. toJson writes the single member back.
 */
package com.melnolor.firestream.data.model.twitch;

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

public final class TwitchFollowersJsonAdapter extends JsonAdapter<TwitchFollowers> {
    private final JsonReader.Options options;
    private final JsonAdapter<Long> totalAdapter;
    private volatile Constructor<TwitchFollowers> constructorRef;

    public TwitchFollowersJsonAdapter(Moshi moshi) {
        super();
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        JsonReader.Options options = JsonReader.Options.of("total");
        Intrinsics.checkNotNullExpressionValue(options, "of(\"total\")");
        this.options = options;
        // Long.TYPE requests the adapter for primitive long; a null result can only come from a
        // JSON null, which is rejected below.
        JsonAdapter adapter = moshi.adapter(Long.TYPE, SetsKt.emptySet(), "total");
        Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter(Long::clas…ava, emptySet(), \"total\")");
        this.totalAdapter = adapter;
    }

    @Override
    public TwitchFollowers fromJson(JsonReader reader) throws IOException {
        try {
            Intrinsics.checkNotNullParameter(reader, "reader");
            reader.beginObject();
            // 0L is only a placeholder; if "total" never appears, the mask tells the constructor
            // to ignore it.
            long total = 0L;
            int _mask0 = -1;

            while (reader.hasNext()) {
                switch (reader.selectName(this.options)) {
                    case -1:
                        reader.skipName();
                        reader.skipValue();
                        break;
                    case 0:
                        Long _result = (Long)this.totalAdapter.fromJson(reader);
                        // "total": null fails here with a named-property error instead of a
                        // NullPointerException when unboxing on the next assignment.
                        if (_result == null) {
                            JsonDataException exception = Util.unexpectedNull("total", "total", reader);
                            Intrinsics.checkNotNullExpressionValue(exception, "unexpectedNull(\"total\", …l\",\n              reader)");
                            throw exception;
                        }

                        // Unboxing is safe because the null case has already thrown; a repeated
                        // key overwrites the earlier number.
                        total = _result;
                        _mask0 &= -2;
                }
            }

            reader.endObject();
            // -2 means bit 0 was cleared, so total was read from the input.
            if (_mask0 == -2) {
                return new TwitchFollowers(total);
            } else {
                Constructor localConstructor = this.constructorRef;
                if (localConstructor == null) {
                    // The signature is long, int mask and marker type, and it must match
                    // TwitchFollowers' default-arguments constructor.
                    localConstructor = TwitchFollowers.class.getDeclaredConstructor(Long.TYPE, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER);
                    this.constructorRef = localConstructor;
                    Intrinsics.checkNotNullExpressionValue(localConstructor, "TwitchFollowers::class.j…his.constructorRef = it }");
                }

                // Example: {} leaves the mask at -1 and total at 0L, producing a TwitchFollowers
                // with its own default total.
                Object instance = localConstructor.newInstance(total, _mask0, null);
                Intrinsics.checkNotNullExpressionValue(instance, "localConstructor.newInst…torMarker */ null\n      )");
                return (TwitchFollowers)instance;
            }
        } catch (Throwable thrown) {
            // Rethrows any failure unchanged, so reflection exceptions reach the caller unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void toJson(JsonWriter writer, TwitchFollowers value_) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        Objects.requireNonNull(value_, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        writer.name("total");
        // getTotal's value is boxed to Long for the adapter.
        this.totalAdapter.toJson(writer, value_.getTotal());
        writer.endObject();
    }

    @Override
    public String toString() {
        // 37 = 21 for the prefix + 15 for "TwitchFollowers" + 1 for ')'.
        String result = new StringBuilder(37).append("GeneratedJsonAdapter(").append("TwitchFollowers").append(')').toString();
        Intrinsics.checkNotNullExpressionValue(result, "StringBuilder(capacity).…builderAction).toString()");
        return result;
    }

    // Rethrows checked reflection exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
