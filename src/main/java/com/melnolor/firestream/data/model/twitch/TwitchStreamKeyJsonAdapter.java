/*
 * Converts between a TwitchStreamKey and a JSON object whose one required member "data" is an
 * array of TwitchStreamKeyObj. The list and its elements are converted by the adapter Moshi
 * supplies for List<TwitchStreamKeyObj>. This class only checks that the array is present and
 * non-null and skips any other member.
 */
package com.melnolor.firestream.data.model.twitch;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import com.squareup.moshi.internal.Util;

import kotlin.collections.SetsKt;

public final class TwitchStreamKeyJsonAdapter extends JsonAdapter<TwitchStreamKey> {
    private final JsonReader.Options options;
    private final JsonAdapter<List<TwitchStreamKey.TwitchStreamKeyObj>> dataAdapter;

    public TwitchStreamKeyJsonAdapter(Moshi moshi) {
        super();
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        JsonReader.Options options = JsonReader.Options.of("data");
        Intrinsics.checkNotNullExpressionValue(options, "of(\"data\")");
        this.options = options;
        // newParameterizedType keeps the element type, so each array entry is read and written as
        // a TwitchStreamKeyObj rather than as a generic map.
        JsonAdapter adapter = moshi.adapter(Types.newParameterizedType(List.class, new Type[]{TwitchStreamKey.TwitchStreamKeyObj.class}), SetsKt.emptySet(), "data");
        Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter(Types.newP…ava), emptySet(), \"data\")");
        this.dataAdapter = adapter;
    }

    @Override
    public TwitchStreamKey fromJson(JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        List data_ = null;

        while (reader.hasNext()) {
            switch (reader.selectName(this.options)) {
                case -1:
                    // skipName is needed because selectName does not consume a name it fails to
                    // match.
                    reader.skipName();
                    reader.skipValue();
                    break;
                case 0:
                    data_ = this.dataAdapter.fromJson(reader);
                    // An explicit null fails here; an empty array passes as an empty list, and a
                    // later duplicate "data" replaces an earlier one.
                    if (data_ == null) {
                        JsonDataException exception = Util.unexpectedNull("data_", "data", reader);
                        Intrinsics.checkNotNullExpressionValue(exception, "unexpectedNull(\"data_\", \"data\", reader)");
                        throw exception;
                    }
                    break;
            }
        }

        reader.endObject();
        // Still null after the loop means "data" was absent, so the error names a missing property
        // instead of an unexpected null.
        if (data_ == null) {
            JsonDataException exception = Util.missingProperty("data_", "data", reader);
            Intrinsics.checkNotNullExpressionValue(exception, "missingProperty(\"data_\", \"data\", reader)");
            throw exception;
        } else {
            // The list read above is passed to the constructor as it is.
            return new TwitchStreamKey(data_);
        }
    }

    @Override
    public void toJson(JsonWriter writer, TwitchStreamKey value_) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        // A null TwitchStreamKey throws NullPointerException instead of writing JSON null.
        Objects.requireNonNull(value_, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        writer.name("data");
        this.dataAdapter.toJson(writer, value_.getData());
        writer.endObject();
    }

    @Override
    public String toString() {
        // 37 = 21 for the prefix + 15 for "TwitchStreamKey" + 1 for ')'.
        String result = new StringBuilder(37).append("GeneratedJsonAdapter(").append("TwitchStreamKey").append(')').toString();
        Intrinsics.checkNotNullExpressionValue(result, "StringBuilder(capacity).…builderAction).toString()");
        return result;
    }
}
