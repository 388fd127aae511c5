/*
 * Converts Snippet to and from a JSON object with the string properties channelId and liveChatId,
 * both handled by one String adapter obtained from Moshi. fromJson records in a bit mask which of
 * the two keys appeared and uses the plain constructor only when both did. Otherwise it uses a
 * cached reflective constructor that receives the mask and fills in defaults for the missing keys.
 * toJson writes both properties in a fixed order.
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

public final class SnippetJsonAdapter extends JsonAdapter<Snippet> {

    /**
     * Option index 0 is channelId and 1 is liveChatId; these indices are also the switch cases and
     * the mask bit positions.
     */
    private final JsonReader.Options options;

    private final JsonAdapter<String> stringAdapter;

    private volatile Constructor<Snippet> constructorRef;

    public SnippetJsonAdapter(Moshi moshi) {
        super();
        JsonReader.Options options = JsonReader.Options.of("channelId", "liveChatId");
        this.options = options;
        // One adapter serves both properties because both are strings; the name passed is only
        // that of the first.
        JsonAdapter adapter = moshi.adapter(String.class, SetsKt.emptySet(), "channelId");
        this.stringAdapter = adapter;
    }

    @Override
    public Snippet fromJson(JsonReader reader) {
        try {
            // Throws unless the next token opens an object.
            reader.beginObject();

            String channelId = null;
            String liveChatId = null;

            // Each cleared bit marks a property that was present in the JSON.
            int mask0 = -1;

            while (reader.hasNext()) {
                int index = reader.selectName(this.options);
                switch (index) {
                    case -1 -> {
                        // Unknown name, skip it.
                        reader.skipName();
                        // The name must be skipped before its value, or the reader would stay at
                        // the value.
                        reader.skipValue();
                    }
                    case 0 -> {
                        // No null check follows, so whatever the adapter returns, null included,
                        // is kept.
                        channelId = this.stringAdapter.fromJson(reader);
                        mask0 &= -2;
                    }
                    case 1 -> {
                        liveChatId = this.stringAdapter.fromJson(reader);
                        // Clears bit 1; together with bit 0 the mask goes -1, -2, -4 or -1, -3, -4
                        // depending on key order.
                        mask0 &= -3;
                    }
                }
            }

            reader.endObject();
            Snippet result;
            // -4 means both bits are cleared, that is, each key was seen at least once.
            if (mask0 == -4) {
                result = new Snippet(channelId, liveChatId);
            } else {
                // Missing properties go through the synthetic constructor that applies the defaults.
                Constructor<Snippet> localConstructor = this.constructorRef;
                if (localConstructor == null) {
                    localConstructor = Snippet.class.getDeclaredConstructor(String.class, String.class, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER);
                    this.constructorRef = localConstructor;
                }

                // Example: only channelId read gives mask -2, bit 1 still set, so liveChatId takes
                // the constructor's default and the null passed here is not used.
                result = localConstructor.newInstance(channelId, liveChatId, mask0, null);
            }

            return result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void toJson(JsonWriter writer, Snippet value_) throws IOException {
        // Null input is refused; a nullable adapter has to wrap this one.
        Objects.requireNonNull(value_, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        writer.name("channelId");
        // Values go to the adapter as they are, null included.
        this.stringAdapter.toJson(writer, value_.getChannelId());
        writer.name("liveChatId");
        this.stringAdapter.toJson(writer, value_.getLiveChatId());
        writer.endObject();
    }

    @Override
    public String toString() {
        // 29 is the exact length: 21 for the prefix, 7 for Snippet and 1 for the parenthesis.
        StringBuilder builder = new StringBuilder(29);
        builder.append("GeneratedJsonAdapter(");
        builder.append("Snippet");
        builder.append(')');
        return builder.toString();
    }

    // Rethrows checked reflection exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The caught object itself is thrown, so callers see the original IOException,
        // JsonDataException or reflection exception.
        throw (T) thrown;
    }
}
