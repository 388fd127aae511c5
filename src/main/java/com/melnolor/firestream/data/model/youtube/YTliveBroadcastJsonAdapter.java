/*
 * Converts YTliveBroadcast to and from a JSON object with three string properties and two nested
 * objects, contentDetails and snippet. The nested objects are handled by the adapters Moshi
 * returns for their classes. The JSON key id is stored in broadcastId, both when reading and when
 * writing. fromJson clears one bit of a mask per key seen and uses the plain constructor only when
 * all five appeared. Otherwise it calls a cached reflective constructor that gets the mask and
 * applies defaults for the missing keys.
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

public final class YTliveBroadcastJsonAdapter extends JsonAdapter<YTliveBroadcast> {
    /**
     * Order fixes meaning: kind 0, etag 1, id 2, contentDetails 3, snippet 4, each the switch case
     * and the mask bit of that property.
     */
    private final JsonReader.Options options;

    private final JsonAdapter<String> stringAdapter;

    /**
     * Handles the nested contentDetails object, so its fields are read and written by that
     * adapter.
     */
    private final JsonAdapter<YTliveBroadcastContentDetails> contentDetailsAdapter;

    /**
     * Handles the nested snippet object.
     */
    private final JsonAdapter<Snippet> snippetAdapter;

    private volatile Constructor<YTliveBroadcast> constructorRef;

    public YTliveBroadcastJsonAdapter(Moshi moshi) {
        super();
        JsonReader.Options options = JsonReader.Options.of("kind", "etag", "id", "contentDetails", "snippet");
        this.options = options;
        // The same local is reused; each assignment stores a different adapter in its own field.
        JsonAdapter adapter = moshi.adapter(String.class, SetsKt.emptySet(), "kind");
        this.stringAdapter = adapter;
        adapter = moshi.adapter(YTliveBroadcastContentDetails.class, SetsKt.emptySet(), "contentDetails");
        this.contentDetailsAdapter = adapter;
        adapter = moshi.adapter(Snippet.class, SetsKt.emptySet(), "snippet");
        this.snippetAdapter = adapter;
    }

    @Override
    public YTliveBroadcast fromJson(JsonReader reader) {
        try {
            reader.beginObject();

            String kind = null;
            String etag = null;
            // Filled from the JSON key id.
            String broadcastId = null;
            YTliveBroadcastContentDetails contentDetails = null;
            Snippet snippet = null;

            // Each cleared bit marks a property that was present in the JSON.
            int mask0 = -1;

            while (reader.hasNext()) {
                int index = reader.selectName(this.options);
                switch (index) {
                    case -1 -> {
                        // Unknown name, skip it.
                        reader.skipName();
                        // Skipping the name and then its value also skips a whole nested object or
                        // array under an unknown key.
                        reader.skipValue();
                    }
                    case 0 -> {
                        kind = this.stringAdapter.fromJson(reader);
                        mask0 &= -2;
                    }
                    case 1 -> {
                        etag = this.stringAdapter.fromJson(reader);
                        mask0 &= -3;
                    }
                    case 2 -> {
                        broadcastId = this.stringAdapter.fromJson(reader);
                        mask0 &= -5;
                    }
                    case 3 -> {
                        // The nested adapter reads the entire object, leaving the reader at the
                        // next key of this one.
                        contentDetails = this.contentDetailsAdapter.fromJson(reader);
                        mask0 &= -9;
                    }
                    case 4 -> {
                        snippet = this.snippetAdapter.fromJson(reader);
                        // Bits 0 to 4 are cleared by -2, -3, -5, -9 and -17, that is, by ~1, ~2,
                        // ~4, ~8 and ~16.
                        mask0 &= -17;
                    }
                }
            }

            reader.endObject();
            YTliveBroadcast result;
            // -32 means all five bits are cleared: every key appeared.
            if (mask0 == -32) {
                result = new YTliveBroadcast(kind, etag, broadcastId, contentDetails, snippet);
            } else {
                // Missing properties go through the synthetic constructor that applies the defaults.
                Constructor<YTliveBroadcast> localConstructor = this.constructorRef;
                if (localConstructor == null) {
                    // Parameter types and order must match the model's constructor exactly, ending
                    // with the int mask and the marker.
                    localConstructor = YTliveBroadcast.class.getDeclaredConstructor(String.class, String.class, String.class, YTliveBroadcastContentDetails.class, Snippet.class, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER);
                    this.constructorRef = localConstructor;
                }

                // Example: snippet missing gives -1 & -2 & -3 & -5 & -9 = -16, so bit 4 is set and
                // snippet takes its default.
                result = localConstructor.newInstance(kind, etag, broadcastId, contentDetails, snippet, mask0, null);
            }

            return result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void toJson(JsonWriter writer, YTliveBroadcast value_) throws IOException {
        // Null input is refused.
        Objects.requireNonNull(value_, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        writer.name("kind");
        this.stringAdapter.toJson(writer, value_.getKind());
        writer.name("etag");
        this.stringAdapter.toJson(writer, value_.getEtag());
        writer.name("id");
        // Written under id, mirroring fromJson.
        this.stringAdapter.toJson(writer, value_.getBroadcastId());
        writer.name("contentDetails");
        // Nested values are written by their own adapters and passed as they are, null included.
        this.contentDetailsAdapter.toJson(writer, value_.getContentDetails());
        writer.name("snippet");
        this.snippetAdapter.toJson(writer, value_.getSnippet());
        writer.endObject();
    }

    @Override
    public String toString() {
        // 37 is exact: 21 for the prefix, 15 for the type name and 1 for the parenthesis.
        StringBuilder builder = new StringBuilder(37);
        builder.append("GeneratedJsonAdapter(");
        builder.append("YTliveBroadcast");
        builder.append(')');
        return builder.toString();
    }

    // Rethrows checked reflection exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The caught throwable is rethrown unchanged, whether it came from the reader, a nested
        // adapter or reflection.
        throw (T) thrown;
    }
}
