/*
 * Converts YTliveBroadcastContentDetails to and from a JSON object with one string property,
 * boundStreamId, using a String adapter obtained from Moshi. fromJson notes in a bit mask whether
 * the key appeared. If it did, the plain constructor builds the value. If it did not, a reflective
 * constructor, found once and cached, is given the mask so the property takes its default. toJson
 * always writes the key.
 */
package com.melnolor.firestream.data.model.youtube;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.Objects;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import com.squareup.moshi.internal.Util;

import kotlin.collections.SetsKt;

public final class YTliveBroadcastContentDetailsJsonAdapter extends JsonAdapter<YTliveBroadcastContentDetails> {
    /**
     * Only index 0 exists, so selectName returns 0 for boundStreamId and -1 for anything else.
     */
    private final JsonReader.Options options;

    private final JsonAdapter<String> stringAdapter;

    /**
     * Volatile so a constructor cached by one thread is seen by others; a race only repeats the
     * lookup.
     */
    private volatile Constructor<YTliveBroadcastContentDetails> constructorRef;

    public YTliveBroadcastContentDetailsJsonAdapter(Moshi moshi) {
        super();
        JsonReader.Options options = JsonReader.Options.of("boundStreamId");
        this.options = options;
        // Moshi is asked for a plain String adapter with no qualifier annotations.
        JsonAdapter adapter = moshi.adapter(String.class, SetsKt.emptySet(), "boundStreamId");
        this.stringAdapter = adapter;
    }

    @Override
    public YTliveBroadcastContentDetails fromJson(JsonReader reader) {
        try {
            // Fails unless the value is a JSON object.
            reader.beginObject();

            String boundStreamId = null;

            // Each cleared bit marks a property that was present in the JSON.
            int mask0 = -1;

            while (reader.hasNext()) {
                int index = reader.selectName(this.options);
                switch (index) {
                    case -1 -> {
                        // Unknown name, skip it.
                        reader.skipName();
                        // Both the unmatched name and its value must be skipped, in that order.
                        reader.skipValue();
                    }
                    case 0 -> {
                        // Kept as returned, null included.
                        boundStreamId = this.stringAdapter.fromJson(reader);
                        // Clears bit 0: -1 & -2 = -2, and a repeated key leaves it at -2.
                        mask0 &= -2;
                    }
                }
            }

            reader.endObject();
            YTliveBroadcastContentDetails result;
            // An object without boundStreamId leaves the mask at -1 and takes the other branch.
            if (mask0 == -2) {
                result = new YTliveBroadcastContentDetails(boundStreamId);
            } else {
                // Missing properties go through the synthetic constructor that applies the defaults.
                Constructor<YTliveBroadcastContentDetails> localConstructor = this.constructorRef;
                if (localConstructor == null) {
                    // Expects a constructor taking the string, the int mask and the marker; if the
                    // model has none, the lookup throws and the error is rethrown.
                    localConstructor = YTliveBroadcastContentDetails.class.getDeclaredConstructor(String.class, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER);
                    this.constructorRef = localConstructor;
                }

                // Bit 0 set in -1 makes the constructor ignore the null passed for boundStreamId
                // and apply its default.
                result = localConstructor.newInstance(boundStreamId, mask0, null);
            }

            return result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void toJson(JsonWriter writer, YTliveBroadcastContentDetails value_) throws IOException {
        // Null input is refused; wrap with nullSafe to write a null.
        Objects.requireNonNull(value_, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        writer.name("boundStreamId");
        this.stringAdapter.toJson(writer, value_.getBoundStreamId());
        writer.endObject();
    }

    @Override
    public String toString() {
        // 51 is exact: 21 for the prefix, 29 for the type name and 1 for the parenthesis.
        StringBuilder builder = new StringBuilder(51);
        builder.append("GeneratedJsonAdapter(");
        builder.append("YTliveBroadcastContentDetails");
        builder.append(')');
        return builder.toString();
    }

    // Rethrows checked reflection exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Throws the caught object itself, so its type is kept.
        throw (T) thrown;
    }
}
