/*
 * Maps ChannelUser to and from a JSON object with the keys user, role and providerId, using one
 * String adapter from the given Moshi instance for all three. Reading skips unknown keys and
 * tracks in a bit mask which keys were seen. With all three present it calls the plain
 * constructor. Otherwise it calls Kotlin's default-argument constructor through reflection, so
 * absent fields take their declared defaults, and that constructor is looked up once and cached
 * for later reads.
 */
package com.melnolor.firestream.data.model;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import com.squareup.moshi.internal.Util;

import kotlin.collections.SetsKt;

public final class ChannelUserJsonAdapter extends JsonAdapter<ChannelUser> {
    /**
     * selectName returns a matched key's position in this list, so indexes 0, 1 and 2 line up with
     * mask bits 0, 1 and 2 in fromJson; reordering the names means reordering the branches too.
     */
    private final JsonReader.Options options = JsonReader.Options.of("user", "role", "providerId");

    private final JsonAdapter<String> stringAdapter;

    /**
     * Looked up lazily; racing threads may each look it up, but they store equal Constructor
     * objects, so the race only repeats work.
     */
    private volatile Constructor<ChannelUser> constructorRef;

    public ChannelUserJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        // No qualifier annotations are requested, so this one adapter serves all three String
        // properties; the last argument only names the property for Moshi.
        JsonAdapter<String> adapter = moshi.adapter(String.class, SetsKt.emptySet(), "userId");
        Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter(String::cl\u2026    emptySet(), \"userId\")");
        this.stringAdapter = adapter;
    }

    @Override
    public void toJson(JsonWriter jsonWriter, ChannelUser channelUser) throws IOException {
        Intrinsics.checkNotNullParameter(jsonWriter, "writer");
        Objects.requireNonNull(channelUser, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        jsonWriter.beginObject();
        jsonWriter.name("user");
        // Property values are not checked, so a null userId, role or providerId is handed to the
        // string adapter as is.
        this.stringAdapter.toJson(jsonWriter, channelUser.getUserId());
        jsonWriter.name("role");
        this.stringAdapter.toJson(jsonWriter, channelUser.getRole());
        jsonWriter.name("providerId");
        this.stringAdapter.toJson(jsonWriter, channelUser.getProviderId());
        jsonWriter.endObject();
    }

    @Override // com.squareup.moshi.JsonAdapter
    public ChannelUser fromJson(JsonReader jsonReader) throws IOException {
        try {
            Intrinsics.checkNotNullParameter(jsonReader, "reader");
            jsonReader.beginObject();
            String userId = null;
            String role = null;
            String providerId = null;
            // All bits start set and reading key i clears bit i: after user and role only, mask is
            // -1 & -2 & -3 = -4, leaving bit 2 set for providerId. A repeated key overwrites the
            // earlier value and clears the same bit again.
            int mask = -1;
            while (jsonReader.hasNext()) {
                int index = jsonReader.selectName(this.options);
                if (index == -1) {
                    jsonReader.skipName();
                    jsonReader.skipValue();
                } else if (index != 0) {
                    if (index != 1) {
                        if (index == 2) {
                            providerId = this.stringAdapter.fromJson(jsonReader);
                            mask &= -5;
                        }
                    } else {
                        role = this.stringAdapter.fromJson(jsonReader);
                        mask &= -3;
                    }
                } else {
                    userId = this.stringAdapter.fromJson(jsonReader);
                    mask &= -2;
                }
            }
            jsonReader.endObject();
            // -8 is ~7, so bits 0 to 2 are all clear and every value came from the JSON.
            if (mask == -8) {
                return new ChannelUser(userId, role, providerId);
            }
            Constructor<ChannelUser> constructor = this.constructorRef;
            if (constructor == null) {
                // The extra int and marker parameters pick Kotlin's synthetic constructor, which
                // uses the declared default for each parameter whose mask bit is still set.
                constructor = ChannelUser.class.getDeclaredConstructor(String.class, String.class, String.class, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER);
                this.constructorRef = constructor;
                Intrinsics.checkNotNullExpressionValue(constructor, "ChannelUser::class.java.\u2026his.constructorRef = it }");
            }
            Object newInstance = constructor.newInstance(userId, role, providerId, Integer.valueOf(mask), null);
            Intrinsics.checkNotNullExpressionValue(newInstance, "localConstructor.newInst\u2026torMarker */ null\n      )");
            return (ChannelUser) newInstance;
        } catch (Throwable thrown) {
            // Reflection, IO and data exceptions leave this method unchanged; the RuntimeException
            // return type only lets this line be written as a throw.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public String toString() {
        // 33 is the exact length of GeneratedJsonAdapter(ChannelUser).
        StringBuilder sb = new StringBuilder(33);
        sb.append("GeneratedJsonAdapter(");
        sb.append("ChannelUser");
        sb.append(')');
        String result = sb.toString();
        Intrinsics.checkNotNullExpressionValue(result, "StringBuilder(capacity).\u2026builderAction).toString()");
        return result;
    }

    // Rethrows checked reflection exceptions unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
