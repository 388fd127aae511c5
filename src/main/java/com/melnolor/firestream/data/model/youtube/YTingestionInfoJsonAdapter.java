/*
 * Converts YTingestionInfo to and from a JSON object with three string properties. The JSON key
 * streamName is stored in the streamKey property, and both directions use that same mapping, so
 * written output reads back into the same field. fromJson records which keys appeared in a bit
 * mask. It uses the plain constructor when all three appeared and a cached reflective constructor,
 * given the mask, when any is missing.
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

public final class YTingestionInfoJsonAdapter extends JsonAdapter<YTingestionInfo> {

    /**
     * Index 0 is streamName, which fills streamKey; 1 and 2 keep their own names. Each index is
     * also a switch case and a mask bit.
     */
    private final JsonReader.Options options;

    private final JsonAdapter<String> stringAdapter;

    private volatile Constructor<YTingestionInfo> constructorRef;

    public YTingestionInfoJsonAdapter(Moshi moshi) {
        super();
        JsonReader.Options options = JsonReader.Options.of("streamName", "ingestionAddress", "backupIngestionAddress");
        this.options = options;
        // A single String adapter handles all three properties.
        JsonAdapter adapter = moshi.adapter(String.class, SetsKt.emptySet(), "streamKey");
        this.stringAdapter = adapter;
    }

    @Override
    public YTingestionInfo fromJson(JsonReader reader) {
        try {
            reader.beginObject();

            // Receives the value of the JSON key streamName.
            String streamKey = null;
            String ingestionAddress = null;
            String backupIngestionAddress = null;

            // Each cleared bit marks a property that was present in the JSON.
            int mask0 = -1;

            while (reader.hasNext()) {
                int index = reader.selectName(this.options);
                switch (index) {
                    case -1 -> {
                        // Unknown name, skip it.
                        reader.skipName();
                        // Skips the unmatched name and then its value, which together leave the
                        // reader at the next key.
                        reader.skipValue();
                    }
                    case 0 -> {
                        // No null check, so a JSON null here becomes a null streamKey if the
                        // adapter returns null.
                        streamKey = this.stringAdapter.fromJson(reader);
                        mask0 &= -2;
                    }
                    case 1 -> {
                        ingestionAddress = this.stringAdapter.fromJson(reader);
                        mask0 &= -3;
                    }
                    case 2 -> {
                        backupIngestionAddress = this.stringAdapter.fromJson(reader);
                        // -5 is ~4, so this clears bit 2.
                        mask0 &= -5;
                    }
                }
            }

            reader.endObject();
            YTingestionInfo result;
            // -8 is -1 & -2 & -3 & -5, meaning all three keys were read.
            if (mask0 == -8) {
                result = new YTingestionInfo(streamKey, ingestionAddress, backupIngestionAddress);
            } else {
                // Missing properties go through the synthetic constructor that applies the defaults.
                Constructor<YTingestionInfo> localConstructor = this.constructorRef;
                if (localConstructor == null) {
                    // Parameter types must line up with the model: three strings, the int mask,
                    // the marker.
                    localConstructor = YTingestionInfo.class.getDeclaredConstructor(String.class, String.class, String.class, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER);
                    this.constructorRef = localConstructor;
                }

                // Example: only streamName and backupIngestionAddress read gives -1 & -2 & -5 =
                // -6, so bit 1 is still set and ingestionAddress takes its default.
                result = localConstructor.newInstance(streamKey, ingestionAddress, backupIngestionAddress, mask0, null);
            }

            return result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void toJson(JsonWriter writer, YTingestionInfo value_) throws IOException {
        // Null input is refused.
        Objects.requireNonNull(value_, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        // Written under streamName to mirror fromJson.
        writer.name("streamName");
        this.stringAdapter.toJson(writer, value_.getStreamKey());
        writer.name("ingestionAddress");
        this.stringAdapter.toJson(writer, value_.getIngestionAddress());
        writer.name("backupIngestionAddress");
        this.stringAdapter.toJson(writer, value_.getBackupIngestionAddress());
        writer.endObject();
    }

    @Override
    public String toString() {
        // 37 is exact: 21 for the prefix, 15 for the type name and 1 for the parenthesis.
        StringBuilder builder = new StringBuilder(37);
        builder.append("GeneratedJsonAdapter(");
        builder.append("YTingestionInfo");
        builder.append(')');
        return builder.toString();
    }

    // Rethrows checked reflection exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The original throwable leaves unchanged because the cast to T is erased.
        throw (T) thrown;
    }
}
