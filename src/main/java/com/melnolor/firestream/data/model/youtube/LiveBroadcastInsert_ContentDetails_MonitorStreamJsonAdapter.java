/*
 * Converts a MonitorStream value to and from a JSON object that has one boolean property,
 * enableMonitorStream, using a boolean adapter obtained from Moshi. fromJson reads the object and
 * records in a bit mask whether the property appeared. It then builds the value with the plain
 * constructor, or with a cached reflective constructor that receives the mask when the property
 * was absent. toJson always writes the single property, and any failure while reading is passed on
 * unchanged by rethrow.
 */
package com.melnolor.firestream.data.model.youtube;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.Objects;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import com.squareup.moshi.internal.Util;

import kotlin.collections.SetsKt;

public final class LiveBroadcastInsert_ContentDetails_MonitorStreamJsonAdapter extends JsonAdapter<LiveBroadcastInsert.ContentDetails.MonitorStream> {

    /**
     * Names are matched by position: index 0 here is case 0 in fromJson and bit 0 of the mask.
     */
    private final JsonReader.Options options;

    private final JsonAdapter<Boolean> booleanAdapter;

    /**
     * Looked up on first need and then reused; volatile so other threads see the cached reference,
     * and a race only repeats the lookup.
     */
    private volatile Constructor<LiveBroadcastInsert.ContentDetails.MonitorStream> constructorRef;

    public LiveBroadcastInsert_ContentDetails_MonitorStreamJsonAdapter(Moshi moshi) {
        super();
        JsonReader.Options options = JsonReader.Options.of("enableMonitorStream");
        this.options = options;
        // Moshi is asked for the primitive boolean type with no qualifier annotations.
        JsonAdapter adapter = moshi.adapter(Boolean.TYPE, SetsKt.emptySet(), "enableMonitorStream");
        this.booleanAdapter = adapter;
    }

    @Override
    public LiveBroadcastInsert.ContentDetails.MonitorStream fromJson(JsonReader reader) {
        // Every throwable, including an IOException from the reader, goes to rethrow, which lets
        // this method throw checked exceptions it does not declare.
        try {
            // Placeholder only: when the property is missing, the mask makes the constructor apply
            // its own default instead of this false.
            boolean enableMonitorStream = false;
            reader.beginObject();

            // Each cleared bit marks a property that was present in the JSON.
            int mask0 = -1;

            while (reader.hasNext()) {
                // Returns the option index of the next name, or -1 without consuming a name it
                // does not know.
                int index = reader.selectName(this.options);
                switch (index) {
                    case -1:
                        // Unknown name, skip it.
                        reader.skipName();
                        // Both calls are needed, because skipName alone would leave the reader at
                        // the unknown value before the next hasNext.
                        reader.skipValue();
                        break;
                    case 0:
                        Boolean value = this.booleanAdapter.fromJson(reader);
                        // A null result is rejected with a JsonDataException that names the
                        // property and the reader's position.
                        if (value == null) {
                            JsonDataException exception = Util.unexpectedNull("enableMonitorStream", "enableMonitorStream", reader);
                            throw exception;
                        }

                        enableMonitorStream = value;
                        // Clears bit 0 (-1 & -2 = -2); a repeated key overwrites the value and
                        // leaves the mask at -2.
                        mask0 &= -2;
                }
            }

            reader.endObject();
            LiveBroadcastInsert.ContentDetails.MonitorStream result;
            // -2 means the property was read, so the plain constructor is enough; an empty object
            // leaves the mask at -1.
            if (mask0 == -2) {
                result = new LiveBroadcastInsert.ContentDetails.MonitorStream(enableMonitorStream);
            } else {
                // Missing properties go through the synthetic constructor that applies the defaults.
                Constructor<LiveBroadcastInsert.ContentDetails.MonitorStream> localConstructor = this.constructorRef;
                if (localConstructor == null) {
                    localConstructor = LiveBroadcastInsert.ContentDetails.MonitorStream.class.getDeclaredConstructor(Boolean.TYPE, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER);
                    this.constructorRef = localConstructor;
                }
                // With mask -1, bit 0 is still set, which tells the constructor to use its
                // default; the trailing null fills the marker parameter.
                result = localConstructor.newInstance(enableMonitorStream, mask0, null);
            }

            return result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void toJson(JsonWriter writer, LiveBroadcastInsert.ContentDetails.MonitorStream value_) throws IOException {
        Objects.requireNonNull(value_, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        writer.name("enableMonitorStream");
        this.booleanAdapter.toJson(writer, value_.getEnableMonitorStream());
        writer.endObject();
    }

    @Override
    public String toString() {
        // 70 is the exact length: 21 for the prefix, 48 for the type name and 1 for the closing
        // parenthesis.
        StringBuilder builder = new StringBuilder(70);
        builder.append("GeneratedJsonAdapter(");
        builder.append("LiveBroadcastInsert.ContentDetails.MonitorStream");
        builder.append(')');
        return builder.toString();
    }

    // Rethrows checked reflection exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the caught throwable leaves unchanged; the RuntimeException
        // return type only lets callers write throw rethrow(...) and is never produced.
        throw (T) thrown;
    }
}
