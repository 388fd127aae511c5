/*
 * Reads and writes DeleteControlRoomResponse.Customer.Home.Response, a type with no JSON
 * properties. Writing emits an empty object. Reading accepts any object, discards every key and
 * value, and returns a new Response, so no reflection or mask is needed.
 */
package com.melnolor.firestream.data.model.elive.ws;

import java.io.IOException;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

public final class DeleteControlRoomResponse_Customer_Home_ResponseJsonAdapter extends JsonAdapter<DeleteControlRoomResponse.Customer.Home.Response> {
    /**
     * An empty option list makes selectName return -1 for every key, so the loop skips all of
     * them.
     */
    private final JsonReader.Options options = JsonReader.Options.of();

    public DeleteControlRoomResponse_Customer_Home_ResponseJsonAdapter(Moshi moshi) {
        // The Moshi instance is only null-checked and not kept, because no nested adapters are
        // needed.
        Intrinsics.checkNotNullParameter(moshi, "moshi");
    }

    @Override
    public void toJson(JsonWriter jsonWriter, DeleteControlRoomResponse.Customer.Home.Response response) throws IOException {
        Intrinsics.checkNotNullParameter(jsonWriter, "writer");
        Objects.requireNonNull(response, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        jsonWriter.beginObject();
        jsonWriter.endObject();
    }

    @Override // com.squareup.moshi.JsonAdapter
    public DeleteControlRoomResponse.Customer.Home.Response fromJson(JsonReader jsonReader) throws IOException {
        // There is no try block because nothing here uses reflection, so reader exceptions
        // propagate directly.
        Intrinsics.checkNotNullParameter(jsonReader, "reader");
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            if (jsonReader.selectName(this.options) == -1) {
                jsonReader.skipName();
                jsonReader.skipValue();
            }
        }
        jsonReader.endObject();
        return new DeleteControlRoomResponse.Customer.Home.Response();
    }

    @Override
    public String toString() {
        // 70 is the length of
        // GeneratedJsonAdapter(DeleteControlRoomResponse.Customer.Home.Response).
        StringBuilder sb = new StringBuilder(70);
        sb.append("GeneratedJsonAdapter(");
        sb.append("DeleteControlRoomResponse.Customer.Home.Response");
        sb.append(')');
        String result = sb.toString();
        Intrinsics.checkNotNullExpressionValue(result, "StringBuilder(capacity).\u2026builderAction).toString()");
        return result;
    }
}
