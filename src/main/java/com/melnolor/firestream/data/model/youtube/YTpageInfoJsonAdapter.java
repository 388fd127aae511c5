/*
 * Converts page info objects with totalResults and resultsPerPage between JSON and YTpageInfo
 * using Moshi. One boxed Long adapter reads and writes both counts. fromJson marks each count it
 * sees in a two-bit mask. It builds through the plain constructor when both appeared and through a
 * cached, reflective, default-filling constructor otherwise.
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

public final class YTpageInfoJsonAdapter extends JsonAdapter<YTpageInfo> {
    private final JsonReader.Options options;
    /**
     * Boxed Long adapter shared by totalResults and resultsPerPage, matching the Long.class
     * constructor parameters.
     */
    private final JsonAdapter<Long> longAdapter;
    private volatile Constructor<YTpageInfo> constructorRef;

    public YTpageInfoJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        JsonReader.Options of = JsonReader.Options.of("totalResults",
                "resultsPerPage");
        Intrinsics.checkNotNullExpressionValue(of, "of(\"totalResults\", \"resultsPerPage\")");
        this.options = of;
        JsonAdapter<Long> adapter = moshi.adapter(Long.class, SetsKt.emptySet(), "totalResults");
        Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter(Long::clas…ptySet(), \"totalResults\")");
        this.longAdapter = adapter;
    }

    @Override
    public YTpageInfo fromJson(JsonReader jsonReader) throws IOException {
        try {
            Intrinsics.checkNotNullParameter(jsonReader, "reader");
            jsonReader.beginObject();
            // Bit 0 tracks totalResults and bit 1 tracks resultsPerPage; -1 means neither has been
            // read yet.
            int i = -1;
            Long totalResults = null;
            Long resultsPerPage = null;
            while (jsonReader.hasNext()) {
                int selectName = jsonReader.selectName(this.options);
                if (selectName == -1) {
                    jsonReader.skipName();
                    jsonReader.skipValue();
                } else if (selectName != 0) {
                    if (selectName == 1) {
                        // Numbers come through the Long adapter, so a fractional or out-of-range
                        // count fails instead of being rounded.
                        resultsPerPage = this.longAdapter.fromJson(jsonReader);
                        i &= -3;
                    }
                } else {
                    totalResults = this.longAdapter.fromJson(jsonReader);
                    i &= -2;
                }
            }
            jsonReader.endObject();
            // -4 clears both bits. Example: with only totalResults present, -1 & -2 = -2 and bit 1
            // is still set, so resultsPerPage gets its default through the reflective constructor
            // below.
            if (i == -4) {
                return new YTpageInfo(totalResults, resultsPerPage);
            }
            Constructor<YTpageInfo> constructor = this.constructorRef;
            if (constructor == null) {
                // Looked up once per adapter and kept in constructorRef for every later object
                // that is missing a count.
                constructor = YTpageInfo.class.getDeclaredConstructor(Long.class, Long.class, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER);
                this.constructorRef = constructor;
                Intrinsics.checkNotNullExpressionValue(constructor, "YTpageInfo::class.java.g…his.constructorRef = it }");
            }
            // Passing the mask lets the constructor default exactly the counts whose bits remain
            // set.
            Object newInstance = constructor.newInstance(totalResults, resultsPerPage, Integer.valueOf(i), null);
            Intrinsics.checkNotNullExpressionValue(newInstance, "localConstructor.newInst…torMarker */ null\n      )");
            return (YTpageInfo) newInstance;
        } catch (Throwable thrown) {
            // Reflection and parse failures leave as originally thrown.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void toJson(JsonWriter jsonWriter, YTpageInfo value) throws IOException {
        Intrinsics.checkNotNullParameter(jsonWriter, "writer");
        Objects.requireNonNull(value, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        jsonWriter.beginObject();
        jsonWriter.name("totalResults");
        // Both counts are written every time, and a null count is passed to the delegate as null.
        this.longAdapter.toJson(jsonWriter, value.getTotalResults());
        jsonWriter.name("resultsPerPage");
        this.longAdapter.toJson(jsonWriter, value.getResultsPerPage());
        jsonWriter.endObject();
    }

    @Override
    public String toString() {
        // 32 = 21 prefix + 10 type name + 1 parenthesis.
        StringBuilder sb = new StringBuilder(32);
        sb.append("GeneratedJsonAdapter(");
        sb.append((CharSequence) "YTpageInfo");
        sb.append(')');
        String result = sb.toString();
        Intrinsics.checkNotNullExpressionValue(result, "StringBuilder(capacity).…builderAction).toString()");
        return result;
    }

    // Rethrows checked reflection exceptions unchanged without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the throwable keeps its runtime type and no
        // ClassCastException occurs.
        throw (T) thrown;
    }
}
