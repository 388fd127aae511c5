/*
 * Maps DeleteControlRoomRequest.Website.Home.Values to and from a JSON object carrying one long
 * key, id. Writing emits just that key. Reading ignores other keys, fails with JsonDataException
 * on a null id, and picks the plain constructor when id was present. If id is missing, the Kotlin
 * default-argument constructor is found once by reflection, stored in a volatile field, and called
 * with the presence mask, so id takes its declared default.
 */
package com.melnolor.firestream.data.model.elive.ws;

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

public final class DeleteControlRoomRequest_Website_Home_ValuesJsonAdapter extends JsonAdapter<DeleteControlRoomRequest.Website.Home.Values> {
    /**
     * Only id is known; every other key gets index -1 and is skipped.
     */
    private final JsonReader.Options options = JsonReader.Options.of("id");

    private final JsonAdapter<Long> longAdapter;

    private volatile Constructor<DeleteControlRoomRequest.Website.Home.Values> constructorRef;

    public DeleteControlRoomRequest_Website_Home_ValuesJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        // Long.TYPE selects the primitive long adapter; the name argument only labels the property
        // for Moshi.
        JsonAdapter<Long> adapter = moshi.adapter(Long.TYPE, SetsKt.emptySet(), "id");
        Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter(Long::class.java, emptySet(), \"id\")");
        this.longAdapter = adapter;
    }

    @Override
    public void toJson(JsonWriter jsonWriter, DeleteControlRoomRequest.Website.Home.Values values) throws IOException {
        Intrinsics.checkNotNullParameter(jsonWriter, "writer");
        Objects.requireNonNull(values, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        jsonWriter.beginObject();
        jsonWriter.name("id");
        this.longAdapter.toJson(jsonWriter, Long.valueOf(values.getId()));
        jsonWriter.endObject();
    }

    @Override // com.squareup.moshi.JsonAdapter
    public DeleteControlRoomRequest.Website.Home.Values fromJson(JsonReader jsonReader) throws IOException {
        try {
            Intrinsics.checkNotNullParameter(jsonReader, "reader");
            // The placeholder ensures a missing id still gives the reflective call a long to
            // unbox.
            Long id = 0L;
            jsonReader.beginObject();
            int mask = -1;
            while (jsonReader.hasNext()) {
                int index = jsonReader.selectName(this.options);
                if (index == -1) {
                    jsonReader.skipName();
                    jsonReader.skipValue();
                } else if (index == 0) {
                    id = this.longAdapter.fromJson(jsonReader);
                    if (id == null) {
                        // The exception names the property and the JSON key, both id, and is
                        // thrown before the mask changes.
                        JsonDataException exception = Util.unexpectedNull("id", "id", jsonReader);
                        Intrinsics.checkNotNullExpressionValue(exception, "unexpectedNull(\"id\", \"id\", reader)");
                        throw exception;
                    }
                    // Clearing bit 0 marks id as supplied.
                    mask &= -2;
                }
            }
            jsonReader.endObject();
            // Only -2, with bit 0 clear, skips reflection; any JSON without id leaves the mask at
            // -1.
            if (mask == -2) {
                return new DeleteControlRoomRequest.Website.Home.Values(id.longValue());
            }
            // The field is read once into a local, so the null check and the later call use the
            // same reference even if another thread stores one in the meantime.
            Constructor<DeleteControlRoomRequest.Website.Home.Values> constructor = this.constructorRef;
            if (constructor == null) {
                constructor = DeleteControlRoomRequest.Website.Home.Values.class.getDeclaredConstructor(Long.TYPE, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER);
                this.constructorRef = constructor;
                Intrinsics.checkNotNullExpressionValue(constructor, "DeleteControlRoomRequest\u2026his.constructorRef = it }");
            }
            // null fills the marker parameter, which only serves to distinguish the synthetic
            // signature.
            Object newInstance = constructor.newInstance(id, Integer.valueOf(mask), null);
            Intrinsics.checkNotNullExpressionValue(newInstance, "localConstructor.newInst\u2026torMarker */ null\n      )");
            return (DeleteControlRoomRequest.Website.Home.Values) newInstance;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public String toString() {
        // 66 is the length of GeneratedJsonAdapter(DeleteControlRoomRequest.Website.Home.Values).
        StringBuilder sb = new StringBuilder(66);
        sb.append("GeneratedJsonAdapter(");
        sb.append("DeleteControlRoomRequest.Website.Home.Values");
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
