/*
 * Reads and writes a TwitchChannel as a JSON object whose single required member "data" is an
 * array of TwitchChannelObj. The list adapter comes from Moshi for List<TwitchChannelObj>, so each
 * element goes through whatever adapter Moshi holds for that element type; this class only
 * enforces the wrapper's shape.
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

public final class TwitchChannelJsonAdapter extends JsonAdapter<TwitchChannel> {
    private final JsonReader.Options options;
    private final JsonAdapter<List<TwitchChannel.TwitchChannelObj>> dataAdapter;

    public TwitchChannelJsonAdapter(Moshi moshi) {
        super();
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        JsonReader.Options options = JsonReader.Options.of("data");
        Intrinsics.checkNotNullExpressionValue(options, "of(\"data\")");
        this.options = options;
        // Types.newParameterizedType builds the List<TwitchChannelObj> type at runtime, so Moshi
        // returns an element-aware list adapter rather than one for a raw List.
        JsonAdapter adapter = moshi.adapter(Types.newParameterizedType(List.class, new Type[]{TwitchChannel.TwitchChannelObj.class}), SetsKt.emptySet(), "data");
        Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter(Types.newP…ava), emptySet(), \"data\")");
        this.dataAdapter = adapter;
    }

    @Override
    public TwitchChannel fromJson(JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        List data_ = null;

        while (reader.hasNext()) {
            switch (reader.selectName(this.options)) {
                case -1:
                    // Unknown members are skipped; selectName does not consume an unmatched name,
                    // so skipName must come before skipValue.
                    reader.skipName();
                    reader.skipValue();
                    break;
                case 0:
                    data_ = this.dataAdapter.fromJson(reader);
                    // "data": null is rejected here, while an empty array yields an empty list and
                    // is accepted. A repeated "data" key replaces the earlier list.
                    if (data_ == null) {
                        JsonDataException exception = Util.unexpectedNull("data_", "data", reader);
                        Intrinsics.checkNotNullExpressionValue(exception, "unexpectedNull(\"data_\", \"data\", reader)");
                        throw exception;
                    }
                    break;
            }
        }

        reader.endObject();
        // Reaching the end with data_ still null means the key never appeared, which is reported
        // as a missing property rather than an unexpected null.
        if (data_ == null) {
            JsonDataException exception = Util.missingProperty("data_", "data", reader);
            Intrinsics.checkNotNullExpressionValue(exception, "missingProperty(\"data_\", \"data\", reader)");
            throw exception;
        } else {
            return new TwitchChannel(data_);
        }
    }

    @Override
    public void toJson(JsonWriter writer, TwitchChannel value_) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        // A null TwitchChannel fails with NullPointerException; callers that need null written
        // must wrap the adapter with nullSafe().
        Objects.requireNonNull(value_, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        writer.name("data");
        this.dataAdapter.toJson(writer, value_.getData());
        writer.endObject();
    }

    @Override
    public String toString() {
        // 35 = 21-character prefix + 13 for "TwitchChannel" + 1 for ')'.
        String result = new StringBuilder(35).append("GeneratedJsonAdapter(").append("TwitchChannel").append(')').toString();
        Intrinsics.checkNotNullExpressionValue(result, "StringBuilder(capacity).…builderAction).toString()");
        return result;
    }
}
