/*
 * Reads and writes a TwitchStream as a JSON object holding one required array member, "data", of
 * TwitchStreamObj elements. Element conversion is handed to the List adapter Moshi builds for that
 * element type. This class rejects both a null and a missing "data" and ignores any other member.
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

public final class TwitchStreamJsonAdapter extends JsonAdapter<TwitchStream> {
    private final JsonReader.Options options;
    private final JsonAdapter<List<TwitchStream.TwitchStreamObj>> dataAdapter;

    public TwitchStreamJsonAdapter(Moshi moshi) {
        super();
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        JsonReader.Options options = JsonReader.Options.of("data");
        Intrinsics.checkNotNullExpressionValue(options, "of(\"data\")");
        this.options = options;
        // The parameterized List type lets Moshi pick an adapter that converts each element as a
        // TwitchStreamObj.
        JsonAdapter adapter = moshi.adapter(Types.newParameterizedType(List.class, new Type[]{TwitchStream.TwitchStreamObj.class}), SetsKt.emptySet(), "data");
        Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter(Types.newP…ava), emptySet(), \"data\")");
        this.dataAdapter = adapter;
    }

    @Override
    public TwitchStream fromJson(JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        List data_ = null;

        while (reader.hasNext()) {
            switch (reader.selectName(this.options)) {
                case -1:
                    // An unmatched name stays unread after selectName, so it is consumed before
                    // its value is skipped.
                    reader.skipName();
                    reader.skipValue();
                    break;
                case 0:
                    data_ = this.dataAdapter.fromJson(reader);
                    // A literal null array is refused immediately, while [] is accepted as an
                    // empty list. If "data" appears twice, the last array wins.
                    if (data_ == null) {
                        JsonDataException exception = Util.unexpectedNull("data_", "data", reader);
                        Intrinsics.checkNotNullExpressionValue(exception, "unexpectedNull(\"data_\", \"data\", reader)");
                        throw exception;
                    }
                    break;
            }
        }

        reader.endObject();
        // A null here can only mean the key was never seen, because a seen null has already
        // thrown.
        if (data_ == null) {
            JsonDataException exception = Util.missingProperty("data_", "data", reader);
            Intrinsics.checkNotNullExpressionValue(exception, "missingProperty(\"data_\", \"data\", reader)");
            throw exception;
        } else {
            // No mask or reflection is used, because the one property is always supplied by this
            // point.
            return new TwitchStream(data_);
        }
    }

    @Override
    public void toJson(JsonWriter writer, TwitchStream value_) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        // Writing null is refused with NullPointerException; wrap with nullSafe() to allow it.
        Objects.requireNonNull(value_, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        writer.name("data");
        this.dataAdapter.toJson(writer, value_.getData());
        writer.endObject();
    }

    @Override
    public String toString() {
        // 34 = 21 for the prefix + 12 for "TwitchStream" + 1 for ')'.
        String result = new StringBuilder(34).append("GeneratedJsonAdapter(").append("TwitchStream").append(')').toString();
        Intrinsics.checkNotNullExpressionValue(result, "StringBuilder(capacity).…builderAction).toString()");
        return result;
    }
}
