/*
 * Converts live stream list responses between JSON and YTliveStreamListResponse with Moshi. It
 * handles four keys, kind, etag, pageInfo and items, and the items array is decoded into
 * YTliveStream elements. fromJson tracks present keys in a bitmask and uses the plain constructor
 * only when all four were seen; otherwise it calls a default-filling constructor found by
 * reflection and cached. toJson writes the same four keys back.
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
import com.squareup.moshi.Types;

import com.squareup.moshi.internal.Util;

import kotlin.collections.SetsKt;

public final class YTliveStreamListResponseJsonAdapter extends JsonAdapter<YTliveStreamListResponse> {
    private final JsonReader.Options options;
    private final JsonAdapter<String> stringAdapter;
    private final JsonAdapter<YTpageInfo> pageInfoAdapter;
    /**
     * Reads and writes the JSON key items, even though the field and local here are named streams.
     */
    private final JsonAdapter<YTliveStream[]> streamsAdapter;
    private volatile Constructor<YTliveStreamListResponse> constructorRef;

    public YTliveStreamListResponseJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        JsonReader.Options of = JsonReader.Options.of("kind", "etag", "pageInfo",
                "items");
        Intrinsics.checkNotNullExpressionValue(of, "of(\"kind\", \"etag\", \"pageInfo\",\n      \"items\")");
        this.options = of;
        JsonAdapter<String> adapter = moshi.adapter(String.class, SetsKt.emptySet(), "kind");
        Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter(String::cl…      emptySet(), \"kind\")");
        this.stringAdapter = adapter;
        JsonAdapter<YTpageInfo> adapter2 = moshi.adapter(YTpageInfo.class, SetsKt.emptySet(), "pageInfo");
        Intrinsics.checkNotNullExpressionValue(adapter2, "moshi.adapter(YTpageInfo…, emptySet(), \"pageInfo\")");
        this.pageInfoAdapter = adapter2;
        // Types.arrayOf requests a YTliveStream[] adapter, so the result is a Java array rather
        // than a List.
        JsonAdapter<YTliveStream[]> adapter3 = moshi.adapter(Types.arrayOf(YTliveStream.class),
                SetsKt.emptySet(), "items");
        Intrinsics.checkNotNullExpressionValue(adapter3, "moshi.adapter(Types.arra…va), emptySet(), \"items\")");
        this.streamsAdapter = adapter3;
    }

    @Override
    public YTliveStreamListResponse fromJson(JsonReader jsonReader) throws IOException {
        try {
            Intrinsics.checkNotNullParameter(jsonReader, "reader");
            jsonReader.beginObject();
            // Mask bits: 0 kind, 1 etag, 2 pageInfo, 3 items. All are set at the start, and each
            // is cleared when its key is read.
            int i = -1;
            String kind = null;
            String etag = null;
            YTpageInfo pageInfo = null;
            YTliveStream[] streams = null;
            while (jsonReader.hasNext()) {
                int selectName = jsonReader.selectName(this.options);
                // -1 means the key isn't in options. Both name and value are consumed so the
                // reader stays in step.
                if (selectName == -1) {
                    jsonReader.skipName();
                    jsonReader.skipValue();
                } else if (selectName != 0) {
                    if (selectName == 1) {
                        etag = this.stringAdapter.fromJson(jsonReader);
                        i &= -3;
                    } else if (selectName == 2) {
                        pageInfo = this.pageInfoAdapter.fromJson(jsonReader);
                        i &= -5;
                    } else if (selectName == 3) {
                        streams = this.streamsAdapter.fromJson(jsonReader);
                        // -9 is ~8 and clears bit 3. A second items key replaces the first array.
                        i &= -9;
                    }
                } else {
                    kind = this.stringAdapter.fromJson(jsonReader);
                    i &= -2;
                }
            }
            jsonReader.endObject();
            // -16 means all four bits are cleared. Example: a body with only pageInfo gives -1 &
            // -5 = -5, so kind, etag and items keep their bits and take defaults. An empty object
            // leaves -1 and defaults everything.
            if (i == -16) {
                return new YTliveStreamListResponse(kind, etag, pageInfo, streams);
            }
            // The volatile field is read once into a local, and only a null result triggers the
            // lookup.
            Constructor<YTliveStreamListResponse> constructor = this.constructorRef;
            if (constructor == null) {
                constructor = YTliveStreamListResponse.class.getDeclaredConstructor(String.class, String.class, YTpageInfo.class, YTliveStream[].class, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER);
                this.constructorRef = constructor;
                Intrinsics.checkNotNullExpressionValue(constructor, "YTliveStreamListResponse…his.constructorRef = it }");
            }
            // The mask is boxed for the varargs call, and null goes in the marker slot.
            Object newInstance = constructor.newInstance(kind, etag, pageInfo, streams, Integer.valueOf(i), null);
            Intrinsics.checkNotNullExpressionValue(newInstance, "localConstructor.newInst…torMarker */ null\n      )");
            return (YTliveStreamListResponse) newInstance;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void toJson(JsonWriter jsonWriter, YTliveStreamListResponse value) throws IOException {
        Intrinsics.checkNotNullParameter(jsonWriter, "writer");
        // Fails fast with NullPointerException on a null value.
        Objects.requireNonNull(value, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        jsonWriter.beginObject();
        jsonWriter.name("kind");
        this.stringAdapter.toJson(jsonWriter, value.getKind());
        jsonWriter.name("etag");
        this.stringAdapter.toJson(jsonWriter, value.getEtag());
        jsonWriter.name("pageInfo");
        this.pageInfoAdapter.toJson(jsonWriter, value.getPageInfo());
        // The array is written back under items, the same key it was read from.
        jsonWriter.name("items");
        this.streamsAdapter.toJson(jsonWriter, value.getItems());
        jsonWriter.endObject();
    }

    @Override
    public String toString() {
        // 46 = 21 + 24 + 1: prefix, type name and closing parenthesis.
        StringBuilder sb = new StringBuilder(46);
        sb.append("GeneratedJsonAdapter(");
        sb.append((CharSequence) "YTliveStreamListResponse");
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
