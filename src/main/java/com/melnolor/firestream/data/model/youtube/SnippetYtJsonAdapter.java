/*
 * Converts SnippetYt to and from a JSON object with the string properties title and
 * scheduledStartTime, both using one String adapter obtained from Moshi. While reading, a bit mask
 * tracks which keys were present. When both keys were present the plain constructor builds the
 * value; otherwise a reflective constructor, looked up once and cached, receives the mask so
 * missing properties take their defaults. Writing always emits both keys in the same order.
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

public final class SnippetYtJsonAdapter extends JsonAdapter<SnippetYt> {
    /**
     * Index 0 is title and 1 is scheduledStartTime, matching the switch cases and mask bits 0 and
     * 1.
     */
    private final JsonReader.Options options;

    private final JsonAdapter<String> stringAdapter;

    /**
     * Shared across calls after the first lookup; volatile so the cached reference is visible to
     * other threads.
     */
    private volatile Constructor<SnippetYt> constructorRef;

    public SnippetYtJsonAdapter(Moshi moshi) {
        super();

        JsonReader.Options options = JsonReader.Options.of("title", "scheduledStartTime");
        this.options = options;
        JsonAdapter adapter = moshi.adapter(String.class, SetsKt.emptySet(), "title");
        this.stringAdapter = adapter;
    }

    @Override
    public SnippetYt fromJson(JsonReader reader) {
        try {
            // Throws if the JSON value here is not an object.
            reader.beginObject();

            String title = null;
            String scheduledStartTime = null;

            // Each cleared bit marks a property that was present in the JSON.
            int mask0 = -1;

            while (reader.hasNext()) {
                int index = reader.selectName(this.options);
                switch (index) {
                    case -1 -> {
                        // Unknown name, skip it.
                        reader.skipName();
                        // Unmatched names are not consumed by selectName, so the name and then the
                        // value are skipped.
                        reader.skipValue();
                    }
                    case 0 -> {
                        // A null from the adapter is stored without complaint.
                        title = this.stringAdapter.fromJson(reader);
                        mask0 &= -2;
                    }
                    case 1 -> {
                        scheduledStartTime = this.stringAdapter.fromJson(reader);
                        // Clears bit 1, so after both keys the mask is -1 & -2 & -3 = -4.
                        mask0 &= -3;
                    }
                }
            }

            reader.endObject();
            SnippetYt result;
            // Any other value means at least one key never appeared.
            if (mask0 == -4) {
                result = new SnippetYt(title, scheduledStartTime);
            } else {
                // Missing properties go through the synthetic constructor that applies the defaults.
                Constructor<SnippetYt> localConstructor = this.constructorRef;
                if (localConstructor == null) {
                    // The parameter list must match the model's constructor: two strings, the int
                    // mask and the marker; otherwise the lookup throws and rethrow passes that on.
                    localConstructor = SnippetYt.class.getDeclaredConstructor(String.class, String.class, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER);
                    this.constructorRef = localConstructor;
                }

                // Example: only scheduledStartTime read gives mask -3, bit 0 still set, so title
                // gets its default.
                result = localConstructor.newInstance(title, scheduledStartTime, mask0, null);
            }

            return result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void toJson(JsonWriter writer, SnippetYt value_) throws IOException {
        // Refuses null; wrapping with nullSafe is the way to write a null SnippetYt.
        Objects.requireNonNull(value_, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        writer.name("title");
        this.stringAdapter.toJson(writer, value_.getTitle());
        writer.name("scheduledStartTime");
        this.stringAdapter.toJson(writer, value_.getScheduledStartTime());
        writer.endObject();
    }

    @Override
    public String toString() {
        // 31 is exact: 21 for the prefix, 9 for SnippetYt and 1 for the parenthesis.
        StringBuilder builder = new StringBuilder(31);
        builder.append("GeneratedJsonAdapter(");
        builder.append("SnippetYt");
        builder.append(')');
        return builder.toString();
    }

    // Rethrows checked reflection exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Passes the original throwable through unchanged; the declared return value is never
        // produced.
        throw (T) thrown;
    }
}
