/*
 * Converts stream info objects with keys id and snippet between JSON and YouTubeStreamInfo using
 * Moshi. Unlike id, snippet is required: fromJson throws JsonDataException if it arrives as null
 * or never arrives, and only id is tracked in the presence mask. With id present, the plain
 * constructor builds the result; otherwise a reflective constructor that can default id is looked
 * up once and cached. toJson writes both keys in order.
 */
package com.melnolor.firestream.data.model.youtube;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import com.squareup.moshi.internal.Util;

import kotlin.collections.SetsKt;

public final class YouTubeStreamInfoJsonAdapter extends JsonAdapter<YouTubeStreamInfo> {
    private final JsonReader.Options options;
    private final JsonAdapter<String> stringAdapter;
    private final JsonAdapter<SnippetYt> snippetAdapter;
    /**
     * Constructor taking an int mask and a marker, found by reflection the first time id is
     * missing.
     */
    private volatile Constructor<YouTubeStreamInfo> constructorRef;

    public YouTubeStreamInfoJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        JsonReader.Options of = JsonReader.Options.of("id", "snippet");
        Intrinsics.checkNotNullExpressionValue(of, "of(\"id\", \"snippet\")");
        this.options = of;
        JsonAdapter<String> adapter = moshi.adapter(String.class, SetsKt.emptySet(),
                "id");
        Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter(String::cl…,\n      emptySet(), \"id\")");
        this.stringAdapter = adapter;
        JsonAdapter<SnippetYt> adapter2 = moshi.adapter(SnippetYt.class, SetsKt.emptySet(),
                "snippet");
        Intrinsics.checkNotNullExpressionValue(adapter2, "moshi.adapter(SnippetYt:…   emptySet(), \"snippet\")");
        this.snippetAdapter = adapter2;
    }

    @Override
    public YouTubeStreamInfo fromJson(JsonReader jsonReader) throws IOException {
        try {
            Intrinsics.checkNotNullParameter(jsonReader, "reader");
            jsonReader.beginObject();
            // Only bit 0, for id, is ever cleared. Snippet has no bit because a missing snippet is
            // an error on every path.
            int i = -1;
            String id = null;
            SnippetYt snippet = null;
            while (jsonReader.hasNext()) {
                int selectName = jsonReader.selectName(this.options);
                if (selectName == -1) {
                    jsonReader.skipName();
                    jsonReader.skipValue();
                } else if (selectName != 0) {
                    // Reads snippet only when its index matches. A JSON null there stops parsing
                    // at once with an unexpected-null JsonDataException naming the field.
                    if (selectName == 1 && (snippet = this.snippetAdapter.fromJson(jsonReader)) == null) {
                        JsonDataException unexpectedNull = Util.unexpectedNull("snippet", "snippet", jsonReader);
                        Intrinsics.checkNotNullExpressionValue(unexpectedNull, "unexpectedNull(\"snippet\"…       \"snippet\", reader)");
                        throw unexpectedNull;
                    }
                } else {
                    id = this.stringAdapter.fromJson(jsonReader);
                    i &= -2;
                }
            }
            jsonReader.endObject();
            // -2 means id was read. Example: a body with id but no snippet still fails below with
            // missingProperty, while a body with only snippet leaves -1 and takes the reflective
            // path.
            if (i == -2) {
                if (snippet != null) {
                    return new YouTubeStreamInfo(id, snippet);
                }
                JsonDataException missingProperty = Util.missingProperty("snippet", "snippet", jsonReader);
                Intrinsics.checkNotNullExpressionValue(missingProperty, "missingProperty(\"snippet\", \"snippet\", reader)");
                throw missingProperty;
            }
            Constructor<YouTubeStreamInfo> constructor = this.constructorRef;
            if (constructor == null) {
                constructor = YouTubeStreamInfo.class.getDeclaredConstructor(String.class, SnippetYt.class, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER);
                this.constructorRef = constructor;
                Intrinsics.checkNotNullExpressionValue(constructor, "YouTubeStreamInfo::class…his.constructorRef = it }");
            }
            // Arguments go in an array so the snippet null check can run before the call; slot 2
            // carries the mask and slot 3 the marker.
            Object[] objArr = new Object[4];
            objArr[0] = id;
            // Required on this path too, since snippet never gets a default: a body without
            // snippet always ends in missingProperty.
            if (snippet != null) {
                objArr[1] = snippet;
                objArr[2] = Integer.valueOf(i);
                objArr[3] = null;
                Object newInstance = constructor.newInstance(objArr);
                Intrinsics.checkNotNullExpressionValue(newInstance, "localConstructor.newInst…torMarker */ null\n      )");
                return (YouTubeStreamInfo) newInstance;
            }
            JsonDataException missingProperty2 = Util.missingProperty("snippet", "snippet", jsonReader);
            Intrinsics.checkNotNullExpressionValue(missingProperty2, "missingProperty(\"snippet\", \"snippet\", reader)");
            throw missingProperty2;
        } catch (Throwable thrown) {
            // A JsonDataException for a null or missing snippet leaves here unchanged, as do
            // reflection errors.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void toJson(JsonWriter jsonWriter, YouTubeStreamInfo value) throws IOException {
        Intrinsics.checkNotNullParameter(jsonWriter, "writer");
        // A null value is rejected before any output.
        Objects.requireNonNull(value, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        jsonWriter.beginObject();
        jsonWriter.name("id");
        this.stringAdapter.toJson(jsonWriter, value.getId());
        jsonWriter.name("snippet");
        // The snippet object is written nested, through its delegate adapter.
        this.snippetAdapter.toJson(jsonWriter, value.getSnippet());
        jsonWriter.endObject();
    }

    @Override
    public String toString() {
        // 39 = 21 prefix + 17 type name + 1 parenthesis.
        StringBuilder sb = new StringBuilder(39);
        sb.append("GeneratedJsonAdapter(");
        sb.append((CharSequence) "YouTubeStreamInfo");
        sb.append(')');
        String result = sb.toString();
        Intrinsics.checkNotNullExpressionValue(result, "StringBuilder(capacity).…builderAction).toString()");
        return result;
    }

    // Rethrows checked reflection exceptions unchanged without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Unchecked because T is erased; callers write throw sneakyThrow(...) so the compiler sees
        // the branch end.
        throw (T) thrown;
    }
}
