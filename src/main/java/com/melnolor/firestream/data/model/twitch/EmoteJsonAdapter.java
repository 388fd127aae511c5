/*
 * Converts between a JSON object with "code" and "id" members and an Emote value. The constructor
 * builds the name table and gets one String adapter per property from the supplied Moshi. fromJson
 * walks the object's members once, then calls either the plain constructor or a cached reflective
 * one, depending on which members appeared. toJson writes both members back in a fixed order. The
 * only mutable state is the lazily cached constructor.
 */
package com.melnolor.firestream.data.model.twitch;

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

public final class EmoteJsonAdapter extends JsonAdapter<Emote> {
    /**
     * Name table whose index order (code = 0, id = 1) is what the switch cases in fromJson rely
     * on; reordering the names means renumbering those cases.
     */
    private final JsonReader.Options options;
    private final JsonAdapter<String> codeAdapter;
    private final JsonAdapter<String> idAdapter;
    /**
     * Filled on the first read that lacks "code"; volatile so other threads see the published
     * reference, and two threads racing here only repeat the same lookup.
     */
    private volatile Constructor<Emote> constructorRef;

    public EmoteJsonAdapter(Moshi moshi) {
        super();
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        JsonReader.Options options = JsonReader.Options.of("code", "id");
        Intrinsics.checkNotNullExpressionValue(options, "of(\"code\", \"id\")");
        this.options = options;
        JsonAdapter adapter = moshi.adapter(String.class, SetsKt.emptySet(), "code");
        Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter(String::cl…      emptySet(), \"code\")");
        this.codeAdapter = adapter;
        adapter = moshi.adapter(String.class, SetsKt.emptySet(), "id");
        Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter(String::cl…, emptySet(),\n      \"id\")");
        this.idAdapter = adapter;
    }

    @Override
    public Emote fromJson(JsonReader reader) throws IOException {
        try {
            Intrinsics.checkNotNullParameter(reader, "reader");
            reader.beginObject();
            String code = null;
            String id = null;
            // Bit 0 stays set while "code" is absent; no other bit is ever cleared here, so the
            // mask ends as either -1 or -2.
            int _mask0 = -1;

            while (reader.hasNext()) {
                switch (reader.selectName(this.options)) {
                    case -1:
                        // selectName leaves an unmatched name unread, so it is skipped before its
                        // value; unknown members are ignored rather than rejected.
                        reader.skipName();
                        reader.skipValue();
                        break;
                    case 0:
                        // A JSON null for "code" is accepted and stored as null; clearing bit 0
                        // records that the key was supplied even then. A repeated key overwrites
                        // the earlier value.
                        code = this.codeAdapter.fromJson(reader);
                        _mask0 &= -2;
                        break;
                    case 1:
                        id = this.idAdapter.fromJson(reader);
                        // An explicit null for "id" fails at once, while an absent "id" is caught
                        // only after the loop ends.
                        if (id == null) {
                            JsonDataException exception = Util.unexpectedNull("id", "id", reader);
                            Intrinsics.checkNotNullExpressionValue(exception, "unexpectedNull(\"id\", \"id\", reader)");
                            throw exception;
                        }
                        break;
                }
            }

            reader.endObject();
            // -2 means "code" was present, so every argument is known and the ordinary
            // two-argument constructor is used without reflection.
            if (_mask0 == -2) {
                if (id == null) {
                    JsonDataException exception = Util.missingProperty("id", "id", reader);
                    Intrinsics.checkNotNullExpressionValue(exception, "missingProperty(\"id\", \"id\", reader)");
                    throw exception;
                } else {
                    return new Emote(code, id);
                }
            } else {
                // Otherwise "code" was absent: the Kotlin default-arguments constructor receives
                // the mask (-1, bit 0 set) so Emote substitutes its own default for code.
                Constructor localConstructor = this.constructorRef;
                if (localConstructor == null) {
                    localConstructor = Emote.class.getDeclaredConstructor(String.class, String.class, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER);
                    this.constructorRef = localConstructor;
                    Intrinsics.checkNotNullExpressionValue(localConstructor, "Emote::class.java.getDec…his.constructorRef = it }");
                }

                if (id == null) {
                    JsonDataException exception = Util.missingProperty("id", "id", reader);
                    Intrinsics.checkNotNullExpressionValue(exception, "missingProperty(\"id\", \"id\", reader)");
                    throw exception;
                } else {
                    // The trailing null fills the marker parameter; the null code argument is
                    // ignored because bit 0 of the mask is set.
                    Object instance = localConstructor.newInstance(code, id, _mask0, null);
                    Intrinsics.checkNotNullExpressionValue(instance, "localConstructor.newInst…torMarker */ null\n      )");
                    return (Emote)instance;
                }
            }
        } catch (Throwable thrown) {
            // Rethrows any failure unchanged, including JsonDataException, IOException and
            // reflection exceptions such as InvocationTargetException, which are not unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void toJson(JsonWriter writer, Emote value_) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        // A null Emote fails with NullPointerException; members are written as "code" then "id",
        // and code is handed to its adapter even when null.
        Objects.requireNonNull(value_, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        writer.name("code");
        this.codeAdapter.toJson(writer, value_.getCode());
        writer.name("id");
        this.idAdapter.toJson(writer, value_.getId());
        writer.endObject();
    }

    @Override
    public String toString() {
        // Capacity 27 is exactly the length of "GeneratedJsonAdapter(Emote)": 21 characters of
        // prefix, 5 for the name, 1 for the closing parenthesis.
        String result = new StringBuilder(27).append("GeneratedJsonAdapter(").append("Emote").append(')').toString();
        Intrinsics.checkNotNullExpressionValue(result, "StringBuilder(capacity).…builderAction).toString()");
        return result;
    }

    // Rethrows checked reflection exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
