/*
 * Converts live stream resources between JSON and YTliveStream with Moshi, covering the keys kind,
 * etag, id, status and cdn. Three delegates do the value work: one String adapter for the three
 * text keys, a StreamStatus adapter, and the YTliveStreamCDN adapter for the nested cdn object.
 * fromJson records in a five-bit mask which keys appeared. It uses the plain constructor when all
 * five are present and otherwise a cached reflective constructor that fills defaults. toJson
 * writes all five keys in order.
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

public final class YTliveStreamJsonAdapter extends JsonAdapter<YTliveStream> {
    private final JsonReader.Options options;
    /**
     * Reused for kind, etag and id.
     */
    private final JsonAdapter<String> stringAdapter;
    private final JsonAdapter<StreamStatus> statusAdapter;
    private final JsonAdapter<YTliveStreamCDN> cdnAdapter;
    private volatile Constructor<YTliveStream> constructorRef;

    public YTliveStreamJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        // The index order here, kind 0 through cdn 4, fixes both the branch numbers and the mask
        // bits below.
        JsonReader.Options of = JsonReader.Options.of("kind", "etag", "id", "status",
                "cdn");
        Intrinsics.checkNotNullExpressionValue(of, "of(\"kind\", \"etag\", \"id\", \"status\",\n      \"cdn\")");
        this.options = of;
        JsonAdapter<String> adapter = moshi.adapter(String.class, SetsKt.emptySet(), "kind");
        Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter(String::cl…      emptySet(), \"kind\")");
        this.stringAdapter = adapter;
        JsonAdapter<StreamStatus> adapter2 = moshi.adapter(StreamStatus.class, SetsKt.emptySet(), "status");
        Intrinsics.checkNotNullExpressionValue(adapter2, "moshi.adapter(StreamStat…va, emptySet(), \"status\")");
        this.statusAdapter = adapter2;
        JsonAdapter<YTliveStreamCDN> adapter3 = moshi.adapter(YTliveStreamCDN.class, SetsKt.emptySet(), "cdn");
        Intrinsics.checkNotNullExpressionValue(adapter3, "moshi.adapter(YTliveStre….java, emptySet(), \"cdn\")");
        this.cdnAdapter = adapter3;
    }

    @Override
    public YTliveStream fromJson(JsonReader jsonReader) throws IOException {
        try {
            Intrinsics.checkNotNullParameter(jsonReader, "reader");
            jsonReader.beginObject();
            // Bit n is cleared when the key at index n is read. Values that arrive as JSON null
            // still count as present.
            int i = -1;
            String kind = null;
            String etag = null;
            String id = null;
            StreamStatus status = null;
            YTliveStreamCDN cdn = null;
            while (jsonReader.hasNext()) {
                int selectName = jsonReader.selectName(this.options);
                // Unrecognised keys are dropped along with their values.
                if (selectName == -1) {
                    jsonReader.skipName();
                    jsonReader.skipValue();
                } else if (selectName != 0) {
                    if (selectName == 1) {
                        etag = this.stringAdapter.fromJson(jsonReader);
                        i &= -3;
                    } else if (selectName == 2) {
                        id = this.stringAdapter.fromJson(jsonReader);
                        i &= -5;
                    } else if (selectName == 3) {
                        status = this.statusAdapter.fromJson(jsonReader);
                        i &= -9;
                    } else if (selectName == 4) {
                        cdn = this.cdnAdapter.fromJson(jsonReader);
                        // -17 is ~16, which clears bit 4 for cdn.
                        i &= -17;
                    }
                } else {
                    kind = this.stringAdapter.fromJson(jsonReader);
                    i &= -2;
                }
            }
            jsonReader.endObject();
            // -32 leaves bits 0 to 4 clear, so all five keys were seen. Example: only kind, id and
            // cdn gives -1 & -2 & -5 & -17 = -22. Bits 1 and 3 are still set, so etag and status
            // take their defaults through the reflective path.
            if (i == -32) {
                return new YTliveStream(kind, etag, id, status, cdn);
            }
            Constructor<YTliveStream> constructor = this.constructorRef;
            if (constructor == null) {
                // The signature is the five field types plus the int mask and the marker class,
                // matching the call below argument for argument.
                constructor = YTliveStream.class.getDeclaredConstructor(String.class, String.class, String.class,
                        StreamStatus.class, YTliveStreamCDN.class, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER);
                this.constructorRef = constructor;
                Intrinsics.checkNotNullExpressionValue(constructor, "YTliveStream::class.java…his.constructorRef = it }");
            }
            // The trailing null fills the marker parameter.
            Object newInstance = constructor.newInstance(kind, etag, id, status, cdn, Integer.valueOf(i), null);
            Intrinsics.checkNotNullExpressionValue(newInstance, "localConstructor.newInst…torMarker */ null\n      )");
            return (YTliveStream) newInstance;
        } catch (Throwable thrown) {
            // Delegate errors and reflection failures both surface as thrown, not wrapped.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void toJson(JsonWriter jsonWriter, YTliveStream value) throws IOException {
        Intrinsics.checkNotNullParameter(jsonWriter, "writer");
        // Rejects a null value before the object is opened, so no partial output is written.
        Objects.requireNonNull(value, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        // Keys go out in the fixed order kind, etag, id, status, cdn, each through the same
        // delegate used for reading.
        jsonWriter.beginObject();
        jsonWriter.name("kind");
        this.stringAdapter.toJson(jsonWriter, value.getKind());
        jsonWriter.name("etag");
        this.stringAdapter.toJson(jsonWriter, value.getEtag());
        jsonWriter.name("id");
        this.stringAdapter.toJson(jsonWriter, value.getId());
        jsonWriter.name("status");
        this.statusAdapter.toJson(jsonWriter, value.getStatus());
        jsonWriter.name("cdn");
        this.cdnAdapter.toJson(jsonWriter, value.getCdn());
        jsonWriter.endObject();
    }

    @Override
    public String toString() {
        // 34 = 21 prefix + 12 type name + 1 parenthesis.
        StringBuilder sb = new StringBuilder(34);
        sb.append("GeneratedJsonAdapter(");
        sb.append((CharSequence) "YTliveStream");
        sb.append(')');
        String result = sb.toString();
        Intrinsics.checkNotNullExpressionValue(result, "StringBuilder(capacity).…builderAction).toString()");
        return result;
    }

    // Rethrows checked reflection exceptions unchanged without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes this cast unchecked, so the throwable keeps its real type. The return type
        // only lets callers write throw.
        throw (T) thrown;
    }
}
