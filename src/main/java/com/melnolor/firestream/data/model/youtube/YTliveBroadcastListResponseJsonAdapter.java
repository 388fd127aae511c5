/*
 * Converts live broadcast list responses between JSON objects and YTliveBroadcastListResponse with
 * Moshi. The constructor resolves a key table and three delegate adapters once. fromJson hands
 * each known key's value to its delegate and records in a bitmask which of the four keys appeared.
 * toJson writes all four keys back in a fixed order. When every key was seen, the plain
 * constructor builds the result; otherwise a default-filling constructor is found by reflection
 * and cached in a volatile field for later calls.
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

/**
 * Moshi adapter that reads and writes {@link YTliveBroadcastListResponse} as JSON.
 */
public final class YTliveBroadcastListResponseJsonAdapter extends JsonAdapter<YTliveBroadcastListResponse> {
    /**
     * Key indexes follow this order: kind 0, etag 1, pageInfo 2, items 3. The branches and mask
     * bits in fromJson rely on it, so reordering the names means renumbering both.
     */
    private final JsonReader.Options options;
    /**
     * One String adapter is shared by kind and etag.
     */
    private final JsonAdapter<String> stringAdapter;
    private final JsonAdapter<YTpageInfo> pageInfoAdapter;
    private final JsonAdapter<YTliveBroadcast[]> itemsAdapter;
    /**
     * Filled on the first read that needs defaults. Volatile makes the stored value visible to
     * other threads, and two threads missing at once just look up and store the same constructor.
     */
    private volatile Constructor<YTliveBroadcastListResponse> constructorRef;

    public YTliveBroadcastListResponseJsonAdapter(Moshi moshi) {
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
        JsonAdapter<YTliveBroadcast[]> adapter3 = moshi.adapter(Types.arrayOf(YTliveBroadcast.class),
                SetsKt.emptySet(), "items");
        Intrinsics.checkNotNullExpressionValue(adapter3, "moshi.adapter(Types.arra…va), emptySet(), \"items\")");
        this.itemsAdapter = adapter3;
    }

    @Override
    public YTliveBroadcastListResponse fromJson(JsonReader jsonReader) throws IOException {
        try {
            Intrinsics.checkNotNullParameter(jsonReader, "reader");
            jsonReader.beginObject();
            // Presence mask that starts with every bit set; reading a key clears its bit (bit 0
            // kind, 1 etag, 2 pageInfo, 3 items). A key sent as JSON null still clears its bit, so
            // that field gets null rather than its default.
            int i = -1;
            String kind = null;
            String etag = null;
            YTpageInfo pageInfo = null;
            YTliveBroadcast[] items = null;
            while (jsonReader.hasNext()) {
                int selectName = jsonReader.selectName(this.options);
                // Unknown keys are skipped together with their whole value, so extra fields don't
                // break parsing.
                if (selectName == -1) {
                    jsonReader.skipName();
                    jsonReader.skipValue();
                } else if (selectName != 0) {
                    if (selectName == 1) {
                        etag = this.stringAdapter.fromJson(jsonReader);
                        // -3 is ~2, which clears bit 1. A repeated etag overwrites the earlier
                        // value and leaves the mask unchanged.
                        i &= -3;
                    } else if (selectName == 2) {
                        pageInfo = this.pageInfoAdapter.fromJson(jsonReader);
                        i &= -5;
                    } else if (selectName == 3) {
                        items = this.itemsAdapter.fromJson(jsonReader);
                        i &= -9;
                    }
                } else {
                    kind = this.stringAdapter.fromJson(jsonReader);
                    i &= -2;
                }
            }
            jsonReader.endObject();
            // -16 has bits 0 to 3 clear, meaning all four keys appeared. Example: a body with only
            // kind and items gives -1 & -2 & -9 = -10. Its bits 1 and 2 stay set, so etag and
            // pageInfo are filled through the reflective path below.
            if (i == -16) {
                return new YTliveBroadcastListResponse(kind, etag, pageInfo, items);
            }
            Constructor<YTliveBroadcastListResponse> constructor = this.constructorRef;
            if (constructor == null) {
                // By Kotlin's convention, this constructor takes the four fields, the mask and a
                // marker, and uses each parameter's default where its mask bit is set.
                constructor = YTliveBroadcastListResponse.class.getDeclaredConstructor(String.class, String.class, YTpageInfo.class, YTliveBroadcast[].class, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER);
                this.constructorRef = constructor;
                Intrinsics.checkNotNullExpressionValue(constructor, "YTliveBroadcastListRespo…his.constructorRef = it }");
            }
            // Null fills the marker slot. Values passed for parameters whose bit is still set give
            // way to the defaults.
            Object newInstance = constructor.newInstance(kind, etag, pageInfo, items, Integer.valueOf(i), null);
            Intrinsics.checkNotNullExpressionValue(newInstance, "localConstructor.newInst…torMarker */ null\n      )");
            return (YTliveBroadcastListResponse) newInstance;
        } catch (Throwable thrown) {
            // Anything thrown above, whether a JsonDataException or a reflection exception such as
            // InvocationTargetException, leaves unchanged and unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void toJson(JsonWriter jsonWriter, YTliveBroadcastListResponse value) throws IOException {
        Intrinsics.checkNotNullParameter(jsonWriter, "writer");
        Objects.requireNonNull(value, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        jsonWriter.beginObject();
        jsonWriter.name("kind");
        this.stringAdapter.toJson(jsonWriter, value.getKind());
        jsonWriter.name("etag");
        this.stringAdapter.toJson(jsonWriter, value.getEtag());
        jsonWriter.name("pageInfo");
        this.pageInfoAdapter.toJson(jsonWriter, value.getPageInfo());
        jsonWriter.name("items");
        this.itemsAdapter.toJson(jsonWriter, value.getItems());
        jsonWriter.endObject();
    }

    @Override
    public String toString() {
        // 49 is the exact length: 21 for the prefix, 27 for the type name and 1 for the closing
        // parenthesis.
        StringBuilder sb = new StringBuilder(49);
        sb.append("GeneratedJsonAdapter(");
        sb.append((CharSequence) "YTliveBroadcastListResponse");
        sb.append(')');
        String result = sb.toString();
        Intrinsics.checkNotNullExpressionValue(result, "StringBuilder(capacity).…builderAction).toString()");
        return result;
    }

    // Rethrows checked reflection exceptions unchanged without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so this cast checks nothing and the original throwable propagates. The
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
