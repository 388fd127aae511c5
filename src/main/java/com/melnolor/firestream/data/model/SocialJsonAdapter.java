/*
 * Maps Social to and from a JSON object with five String keys, website, facebook, twitter,
 * instagram and youtube, all through one String adapter from Moshi. The youtube key is read into
 * and written from the property exposed as getYoutube_url, so the JSON name and the property name
 * differ. Reading skips unknown keys and sets a five-bit presence mask. Only when all five keys
 * were present does it call the plain constructor; otherwise it goes through Kotlin's
 * default-argument constructor, found by reflection and cached.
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

public final class SocialJsonAdapter extends JsonAdapter<Social> {
    /**
     * Indexes follow this order, website 0 through youtube 4, and each index clears the mask bit
     * of the same number.
     */
    private final JsonReader.Options options = JsonReader.Options.of("website", "facebook", "twitter", "instagram", "youtube");

    private final JsonAdapter<String> stringAdapter;

    private volatile Constructor<Social> constructorRef;

    public SocialJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        JsonAdapter<String> adapter = moshi.adapter(String.class, SetsKt.emptySet(), "website");
        Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter(String::cl\u2026   emptySet(), \"website\")");
        this.stringAdapter = adapter;
    }

    @Override
    public void toJson(JsonWriter jsonWriter, Social social) throws IOException {
        Intrinsics.checkNotNullParameter(jsonWriter, "writer");
        Objects.requireNonNull(social, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        jsonWriter.beginObject();
        jsonWriter.name("website");
        this.stringAdapter.toJson(jsonWriter, social.getWebsite());
        jsonWriter.name("facebook");
        this.stringAdapter.toJson(jsonWriter, social.getFacebook());
        jsonWriter.name("twitter");
        this.stringAdapter.toJson(jsonWriter, social.getTwitter());
        jsonWriter.name("instagram");
        this.stringAdapter.toJson(jsonWriter, social.getInstagram());
        jsonWriter.name("youtube");
        this.stringAdapter.toJson(jsonWriter, social.getYoutube_url());
        jsonWriter.endObject();
    }

    @Override // com.squareup.moshi.JsonAdapter
    public Social fromJson(JsonReader jsonReader) throws IOException {
        try {
            Intrinsics.checkNotNullParameter(jsonReader, "reader");
            jsonReader.beginObject();
            // Bits 0 to 4 track the five keys: JSON with only website and youtube clears bits 0
            // and 4, giving -1 & -2 & -17 = -18, so facebook, twitter and instagram fall back to
            // their defaults.
            int mask = -1;
            String website = null;
            String facebook = null;
            String twitter = null;
            String instagram = null;
            String youtube = null;
            while (jsonReader.hasNext()) {
                int index = jsonReader.selectName(this.options);
                if (index == -1) {
                    jsonReader.skipName();
                    jsonReader.skipValue();
                } else if (index != 0) {
                    if (index != 1) {
                        if (index != 2) {
                            if (index != 3) {
                                if (index == 4) {
                                    // As in every branch, the bit is cleared even when the adapter
                                    // returns null, so an explicit JSON null still counts as
                                    // present and overrides the default.
                                    youtube = this.stringAdapter.fromJson(jsonReader);
                                    mask &= -17;
                                }
                            } else {
                                instagram = this.stringAdapter.fromJson(jsonReader);
                                mask &= -9;
                            }
                        } else {
                            twitter = this.stringAdapter.fromJson(jsonReader);
                            mask &= -5;
                        }
                    } else {
                        facebook = this.stringAdapter.fromJson(jsonReader);
                        mask &= -3;
                    }
                } else {
                    website = this.stringAdapter.fromJson(jsonReader);
                    mask &= -2;
                }
            }
            jsonReader.endObject();
            // -32 equals ~31, meaning all five low bits were cleared and every property came from
            // the JSON.
            if (mask == -32) {
                return new Social(website, facebook, twitter, instagram, youtube);
            }
            Constructor<Social> constructor = this.constructorRef;
            if (constructor == null) {
                // Five String parameters, then the mask and marker: this signature must match the
                // synthetic constructor, or getDeclaredConstructor throws NoSuchMethodException,
                // which passes out unchanged.
                constructor = Social.class.getDeclaredConstructor(String.class, String.class, String.class, String.class, String.class, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER);
                this.constructorRef = constructor;
                Intrinsics.checkNotNullExpressionValue(constructor, "Social::class.java.getDe\u2026his.constructorRef = it }");
            }
            // Reflection unboxes the mask into the int parameter; the final null fills the marker
            // slot.
            Object newInstance = constructor.newInstance(website, facebook, twitter, instagram, youtube, Integer.valueOf(mask), null);
            Intrinsics.checkNotNullExpressionValue(newInstance, "localConstructor.newInst\u2026torMarker */ null\n      )");
            return (Social) newInstance;
        } catch (Throwable thrown) {
            // Exceptions from reading or from the constructor pass through exactly as thrown.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public String toString() {
        // 28 is the length of GeneratedJsonAdapter(Social).
        StringBuilder sb = new StringBuilder(28);
        sb.append("GeneratedJsonAdapter(");
        sb.append("Social");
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
