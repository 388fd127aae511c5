/*
 * Maps ControlRoomInitRequest to and from a JSON object with the single key init, a long read and
 * written through Moshi's adapter for the primitive long type. Reading rejects a null init with a
 * JsonDataException and skips unknown keys. When init is present the plain constructor is used.
 * When init is absent, Kotlin's default-argument constructor, looked up once by reflection and
 * cached, supplies the declared default.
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

public final class ControlRoomInitRequestJsonAdapter extends JsonAdapter<ControlRoomInitRequest> {
    private final JsonReader.Options options = JsonReader.Options.of("init");

    private final JsonAdapter<Long> longAdapter;

    private volatile Constructor<ControlRoomInitRequest> constructorRef;

    public ControlRoomInitRequestJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        // Long.TYPE requests the adapter for primitive long, matching the non-null long property.
        JsonAdapter<Long> adapter = moshi.adapter(Long.TYPE, SetsKt.emptySet(), "init");
        Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter(Long::clas\u2026java, emptySet(), \"init\")");
        this.longAdapter = adapter;
    }

    @Override
    public void toJson(JsonWriter jsonWriter, ControlRoomInitRequest controlRoomInitRequest) throws IOException {
        Intrinsics.checkNotNullParameter(jsonWriter, "writer");
        Objects.requireNonNull(controlRoomInitRequest, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        jsonWriter.beginObject();
        jsonWriter.name("init");
        // getInit returns a primitive, so it is boxed here for the adapter.
        this.longAdapter.toJson(jsonWriter, Long.valueOf(controlRoomInitRequest.getInit()));
        jsonWriter.endObject();
    }

    @Override // com.squareup.moshi.JsonAdapter
    public ControlRoomInitRequest fromJson(JsonReader jsonReader) throws IOException {
        try {
            Intrinsics.checkNotNullParameter(jsonReader, "reader");
            // 0L is a placeholder so the reflective call below always has a value to unbox; when
            // init is absent, the set mask bit makes the constructor ignore it.
            Long init = 0L;
            jsonReader.beginObject();
            int mask = -1;
            while (jsonReader.hasNext()) {
                int index = jsonReader.selectName(this.options);
                if (index == -1) {
                    jsonReader.skipName();
                    jsonReader.skipValue();
                } else if (index == 0) {
                    init = this.longAdapter.fromJson(jsonReader);
                    // Util.unexpectedNull builds a JsonDataException naming the property init_ and
                    // the JSON key init, together with the reader's position.
                    if (init == null) {
                        JsonDataException exception = Util.unexpectedNull("init_", "init", jsonReader);
                        Intrinsics.checkNotNullExpressionValue(exception, "unexpectedNull(\"init_\", \"init\", reader)");
                        throw exception;
                    }
                    mask &= -2;
                }
            }
            jsonReader.endObject();
            // -2 means only bit 0 was cleared, that is, init was read; a missing init leaves the
            // mask at -1.
            if (mask == -2) {
                return new ControlRoomInitRequest(init.longValue());
            }
            Constructor<ControlRoomInitRequest> constructor = this.constructorRef;
            if (constructor == null) {
                // The long, int and marker parameters identify Kotlin's synthetic constructor;
                // with mask -1 it uses the default for init.
                constructor = ControlRoomInitRequest.class.getDeclaredConstructor(Long.TYPE, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER);
                this.constructorRef = constructor;
                Intrinsics.checkNotNullExpressionValue(constructor, "ControlRoomInitRequest::\u2026his.constructorRef = it }");
            }
            Object newInstance = constructor.newInstance(init, Integer.valueOf(mask), null);
            Intrinsics.checkNotNullExpressionValue(newInstance, "localConstructor.newInst\u2026torMarker */ null\n      )");
            return (ControlRoomInitRequest) newInstance;
        } catch (Throwable thrown) {
            // Both the null error and any reflection failure are rethrown unchanged.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public String toString() {
        // 44 is the length of GeneratedJsonAdapter(ControlRoomInitRequest).
        StringBuilder sb = new StringBuilder(44);
        sb.append("GeneratedJsonAdapter(");
        sb.append("ControlRoomInitRequest");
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
