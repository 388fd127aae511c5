/*
 * Maps the nested LiveManager type of CreateControlRoomResponse.Customer to and from a JSON object
 * whose only key is id, a long handled by Moshi's primitive long adapter. Reading skips unknown
 * keys, throws JsonDataException if id comes back null, and uses the plain constructor when id was
 * read. Without id it calls the default-argument constructor through reflection, caching that
 * Constructor in a volatile field for later reads.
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

public final class CreateControlRoomResponse_Customer_LiveManagerJsonAdapter extends JsonAdapter<CreateControlRoomResponse.Customer.LiveManager> {
    /**
     * With one name, selectName yields 0 for id and -1 for every other key.
     */
    private final JsonReader.Options options = JsonReader.Options.of("id");

    private final JsonAdapter<Long> longAdapter;

    /**
     * Written after the first lookup and read without locking; volatile makes the stored reference
     * visible to other threads.
     */
    private volatile Constructor<CreateControlRoomResponse.Customer.LiveManager> constructorRef;

    public CreateControlRoomResponse_Customer_LiveManagerJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        JsonAdapter<Long> adapter = moshi.adapter(Long.TYPE, SetsKt.emptySet(), "id");
        Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter(Long::class.java, emptySet(), \"id\")");
        this.longAdapter = adapter;
    }

    @Override
    public void toJson(JsonWriter jsonWriter, CreateControlRoomResponse.Customer.LiveManager liveManager) throws IOException {
        Intrinsics.checkNotNullParameter(jsonWriter, "writer");
        Objects.requireNonNull(liveManager, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        jsonWriter.beginObject();
        jsonWriter.name("id");
        this.longAdapter.toJson(jsonWriter, Long.valueOf(liveManager.getId()));
        jsonWriter.endObject();
    }

    @Override // com.squareup.moshi.JsonAdapter
    public CreateControlRoomResponse.Customer.LiveManager fromJson(JsonReader jsonReader) throws IOException {
        try {
            Intrinsics.checkNotNullParameter(jsonReader, "reader");
            // A boxed zero keeps the reflective call from unboxing null when id is absent; the
            // default-argument constructor then ignores it.
            Long id = 0L;
            jsonReader.beginObject();
            int mask = -1;
            while (jsonReader.hasNext()) {
                int index = jsonReader.selectName(this.options);
                if (index == -1) {
                    jsonReader.skipName();
                    jsonReader.skipValue();
                } else if (index == 0) {
                    // A duplicate id key simply replaces the earlier value; each occurrence is
                    // checked for null before the bit is cleared.
                    id = this.longAdapter.fromJson(jsonReader);
                    if (id == null) {
                        JsonDataException exception = Util.unexpectedNull("id", "id", jsonReader);
                        Intrinsics.checkNotNullExpressionValue(exception, "unexpectedNull(\"id\", \"id\", reader)");
                        throw exception;
                    }
                    mask &= -2;
                }
            }
            jsonReader.endObject();
            // {"id": 5} clears bit 0, giving -1 & -2 = -2 and the plain constructor; {} keeps the
            // mask at -1 and takes the reflective path.
            if (mask == -2) {
                return new CreateControlRoomResponse.Customer.LiveManager(id.longValue());
            }
            Constructor<CreateControlRoomResponse.Customer.LiveManager> constructor = this.constructorRef;
            if (constructor == null) {
                // getDeclaredConstructor throws NoSuchMethodException if this signature is absent,
                // and that exception is rethrown as is.
                constructor = CreateControlRoomResponse.Customer.LiveManager.class.getDeclaredConstructor(Long.TYPE, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER);
                this.constructorRef = constructor;
                Intrinsics.checkNotNullExpressionValue(constructor, "CreateControlRoomRespons\u2026his.constructorRef = it }");
            }
            // Reflection unboxes the id and the mask into the long and int parameters.
            Object newInstance = constructor.newInstance(id, Integer.valueOf(mask), null);
            Intrinsics.checkNotNullExpressionValue(newInstance, "localConstructor.newInst\u2026torMarker */ null\n      )");
            return (CreateControlRoomResponse.Customer.LiveManager) newInstance;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public String toString() {
        // 68 is the length of
        // GeneratedJsonAdapter(CreateControlRoomResponse.Customer.LiveManager).
        StringBuilder sb = new StringBuilder(68);
        sb.append("GeneratedJsonAdapter(");
        sb.append("CreateControlRoomResponse.Customer.LiveManager");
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
