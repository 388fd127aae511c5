/*
 * Maps Profile to and from a JSON object with the keys title, social and headerImage. title and
 * headerImage use a String adapter, while social uses whatever adapter the Moshi instance supplies
 * for Social, so the nested object's format is decided there. Reading skips unknown keys and
 * builds a bit mask of the keys seen. A complete object goes to the plain constructor, and a
 * partial one goes to Kotlin's default-argument constructor, found by reflection and cached in a
 * volatile field.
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

public final class ProfileJsonAdapter extends JsonAdapter<Profile> {
    /**
     * Key order fixes the indexes: title is 0, social 1, headerImage 2, matching mask bits 0 to 2.
     */
    private final JsonReader.Options options = JsonReader.Options.of("title", "social", "headerImage");

    private final JsonAdapter<String> stringAdapter;

    private final JsonAdapter<Social> socialAdapter;

    private volatile Constructor<Profile> constructorRef;

    public ProfileJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        JsonAdapter<String> adapter = moshi.adapter(String.class, SetsKt.emptySet(), "title");
        Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter(String::cl\u2026     emptySet(), \"title\")");
        this.stringAdapter = adapter;
        // Both adapters are fetched once here, so each read and write reuses them instead of
        // asking Moshi again.
        JsonAdapter<Social> socialJsonAdapter = moshi.adapter(Social.class, SetsKt.emptySet(), "social");
        Intrinsics.checkNotNullExpressionValue(socialJsonAdapter, "moshi.adapter(Social::cl\u2026    emptySet(), \"social\")");
        this.socialAdapter = socialJsonAdapter;
    }

    @Override
    public void toJson(JsonWriter jsonWriter, Profile profile) throws IOException {
        Intrinsics.checkNotNullParameter(jsonWriter, "writer");
        Objects.requireNonNull(profile, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        jsonWriter.beginObject();
        jsonWriter.name("title");
        this.stringAdapter.toJson(jsonWriter, profile.getTitle());
        jsonWriter.name("social");
        // A null social is passed on to the Social adapter, which decides how to write it.
        this.socialAdapter.toJson(jsonWriter, profile.getSocial());
        jsonWriter.name("headerImage");
        this.stringAdapter.toJson(jsonWriter, profile.getHeaderImage());
        jsonWriter.endObject();
    }

    @Override // com.squareup.moshi.JsonAdapter
    public Profile fromJson(JsonReader jsonReader) throws IOException {
        try {
            Intrinsics.checkNotNullParameter(jsonReader, "reader");
            jsonReader.beginObject();
            String title = null;
            Social social = null;
            String headerImage = null;
            // Starts with every bit set, and each key read clears its bit. A body with only title
            // and social leaves mask = -1 & -2 & -3 = -4, so headerImage keeps its default.
            // Unknown keys leave the mask untouched.
            int mask = -1;
            while (jsonReader.hasNext()) {
                int index = jsonReader.selectName(this.options);
                if (index == -1) {
                    jsonReader.skipName();
                    jsonReader.skipValue();
                } else if (index != 0) {
                    if (index != 1) {
                        if (index == 2) {
                            headerImage = this.stringAdapter.fromJson(jsonReader);
                            mask &= -5;
                        }
                    } else {
                        // The Social adapter consumes the whole nested value before the loop moves
                        // on to the next key.
                        social = this.socialAdapter.fromJson(jsonReader);
                        mask &= -3;
                    }
                } else {
                    title = this.stringAdapter.fromJson(jsonReader);
                    mask &= -2;
                }
            }
            jsonReader.endObject();
            // -8 equals ~7: all three keys were read, so no defaults are needed.
            if (mask == -8) {
                return new Profile(title, social, headerImage);
            }
            Constructor<Profile> constructor = this.constructorRef;
            if (constructor == null) {
                // The trailing Integer.TYPE and marker parameters select the synthetic
                // constructor; each set mask bit makes it ignore the passed null and use that
                // parameter's default.
                constructor = Profile.class.getDeclaredConstructor(String.class, Social.class, String.class, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER);
                this.constructorRef = constructor;
                Intrinsics.checkNotNullExpressionValue(constructor, "Profile::class.java.getD\u2026his.constructorRef = it }");
            }
            Object newInstance = constructor.newInstance(title, social, headerImage, Integer.valueOf(mask), null);
            Intrinsics.checkNotNullExpressionValue(newInstance, "localConstructor.newInst\u2026torMarker */ null\n      )");
            return (Profile) newInstance;
        } catch (Throwable thrown) {
            // Whatever was thrown, checked or not, propagates as the same object; nothing is
            // wrapped.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public String toString() {
        // 29 fits GeneratedJsonAdapter(Profile) exactly.
        StringBuilder sb = new StringBuilder(29);
        sb.append("GeneratedJsonAdapter(");
        sb.append("Profile");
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
