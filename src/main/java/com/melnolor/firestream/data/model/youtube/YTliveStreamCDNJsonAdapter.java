/*
 * Converts the single-key ingestionInfo object between JSON and YTliveStreamCDN with Moshi.
 * fromJson reads the nested value through a delegate adapter and tracks in a one-bit mask whether
 * the key appeared. With the key present, the plain constructor is used; otherwise a cached
 * reflective constructor lets the class supply its default. toJson always writes the key.
 */
package com.melnolor.firestream.data.model.youtube;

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

public final class YTliveStreamCDNJsonAdapter extends JsonAdapter<YTliveStreamCDN> {
    private final JsonReader.Options options;
    /**
     * Resolved once from Moshi and reused for every read and write of the nested value.
     */
    private final JsonAdapter<YTingestionInfo> ingestionInfoAdapter;
    private volatile Constructor<YTliveStreamCDN> constructorRef;

    public YTliveStreamCDNJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        JsonReader.Options of = JsonReader.Options.of("ingestionInfo");
        Intrinsics.checkNotNullExpressionValue(of, "of(\"ingestionInfo\")");
        this.options = of;
        JsonAdapter<YTingestionInfo> adapter = moshi.adapter(YTingestionInfo.class, SetsKt.emptySet(),
                "ingestionInfo");
        Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter(YTingestio…tySet(), \"ingestionInfo\")");
        this.ingestionInfoAdapter = adapter;
    }

    @Override
    public YTliveStreamCDN fromJson(JsonReader jsonReader) throws IOException {
        try {
            Intrinsics.checkNotNullParameter(jsonReader, "reader");
            jsonReader.beginObject();
            // Only bit 0 matters here: -1 means ingestionInfo was absent, and -2 means it was
            // read, even if the value was JSON null.
            int i = -1;
            YTingestionInfo ingestionInfo = null;
            while (jsonReader.hasNext()) {
                int selectName = jsonReader.selectName(this.options);
                if (selectName == -1) {
                    jsonReader.skipName();
                    jsonReader.skipValue();
                } else if (selectName == 0) {
                    ingestionInfo = this.ingestionInfoAdapter.fromJson(jsonReader);
                    i &= -2;
                }
            }
            jsonReader.endObject();
            // Example: an empty object leaves the mask at -1 and takes the reflective path,
            // whereas an ingestionInfo key with value null reaches the plain constructor with
            // null.
            if (i == -2) {
                return new YTliveStreamCDN(ingestionInfo);
            }
            Constructor<YTliveStreamCDN> constructor = this.constructorRef;
            if (constructor == null) {
                constructor = YTliveStreamCDN.class.getDeclaredConstructor(YTingestionInfo.class, Integer.TYPE,
                        Util.DEFAULT_CONSTRUCTOR_MARKER);
                // Cached so getDeclaredConstructor runs once per adapter instance, not on every
                // object that lacks the key.
                this.constructorRef = constructor;
                Intrinsics.checkNotNullExpressionValue(constructor, "YTliveStreamCDN::class.j…his.constructorRef = it }");
            }
            // Mask -1 tells the constructor to use the default for ingestionInfo, so the null
            // passed in that slot is not kept.
            Object newInstance = constructor.newInstance(ingestionInfo, Integer.valueOf(i), null);
            Intrinsics.checkNotNullExpressionValue(newInstance, "localConstructor.newInst…torMarker */ null\n      )");
            return (YTliveStreamCDN) newInstance;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void toJson(JsonWriter jsonWriter, YTliveStreamCDN value) throws IOException {
        Intrinsics.checkNotNullParameter(jsonWriter, "writer");
        // A null value fails here with NullPointerException before anything is written.
        Objects.requireNonNull(value, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        jsonWriter.beginObject();
        jsonWriter.name("ingestionInfo");
        this.ingestionInfoAdapter.toJson(jsonWriter, value.getIngestionInfo());
        jsonWriter.endObject();
    }

    @Override
    public String toString() {
        // 37 = 21 for the prefix, 15 for the type name and 1 for the parenthesis.
        StringBuilder sb = new StringBuilder(37);
        sb.append("GeneratedJsonAdapter(");
        sb.append((CharSequence) "YTliveStreamCDN");
        sb.append(')');
        String result = sb.toString();
        Intrinsics.checkNotNullExpressionValue(result, "StringBuilder(capacity).…builderAction).toString()");
        return result;
    }

    // Rethrows checked reflection exceptions unchanged without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
