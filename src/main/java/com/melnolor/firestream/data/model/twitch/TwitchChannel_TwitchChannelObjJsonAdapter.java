/*
 * Maps between the six string members of a broadcaster JSON object and
 * TwitchChannel.TwitchChannelObj. Every property is a nullable String, so one String adapter
 * serves all six reads and writes. fromJson records in a bitmask which members were seen. When all
 * six appear it calls the six-argument constructor directly; otherwise it calls a lazily cached
 * reflective constructor that lets the class apply its own defaults to the absent ones. toJson
 * writes all six members in the same order as the name table.
 */
package com.melnolor.firestream.data.model.twitch;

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

public final class TwitchChannel_TwitchChannelObjJsonAdapter extends JsonAdapter<TwitchChannel.TwitchChannelObj> {
    private final JsonReader.Options options;
    private final JsonAdapter<String> stringAdapter;
    private volatile Constructor<TwitchChannel.TwitchChannelObj> constructorRef;

    public TwitchChannel_TwitchChannelObjJsonAdapter(Moshi moshi) {
        super();
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        // Index order defines the switch cases: 0 broadcaster_id, 1 broadcaster_name, 2 game_name,
        // 3 game_id, 4 broadcaster_language, 5 title; a change on either side must be matched on
        // the other.
        JsonReader.Options options = JsonReader.Options.of(new String[]{"broadcaster_id", "broadcaster_name", "game_name", "game_id", "broadcaster_language", "title"});
        Intrinsics.checkNotNullExpressionValue(options, "of(\"broadcaster_id\",\n   …aster_language\", \"title\")");
        this.options = options;
        JsonAdapter adapter = moshi.adapter(String.class, SetsKt.emptySet(), "broadcaster_id");
        Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter(String::cl…ySet(), \"broadcaster_id\")");
        this.stringAdapter = adapter;
    }

    @Override
    public TwitchChannel.TwitchChannelObj fromJson(JsonReader reader) throws IOException {
        try {
            Intrinsics.checkNotNullParameter(reader, "reader");
            reader.beginObject();
            // Bit n stays set while member n is absent, and each case clears only its own bit.
            int _mask0 = -1;
            String broadcaster_id = null;
            String broadcaster_name = null;
            String game_name = null;
            String game_id = null;
            String broadcaster_language = null;
            String title = null;

            while (reader.hasNext()) {
                // Unknown members fall into -1 and are skipped, and a repeated key overwrites the
                // earlier value.
                switch (reader.selectName(this.options)) {
                    case -1:
                        reader.skipName();
                        reader.skipValue();
                        break;
                    case 0:
                        // A JSON null is stored as null and still counts as present, because the
                        // bit is cleared either way.
                        broadcaster_id = this.stringAdapter.fromJson(reader);
                        _mask0 &= -2;
                        break;
                    case 1:
                        broadcaster_name = this.stringAdapter.fromJson(reader);
                        _mask0 &= -3;
                        break;
                    case 2:
                        game_name = this.stringAdapter.fromJson(reader);
                        _mask0 &= -5;
                        break;
                    case 3:
                        game_id = this.stringAdapter.fromJson(reader);
                        _mask0 &= -9;
                        break;
                    case 4:
                        broadcaster_language = this.stringAdapter.fromJson(reader);
                        _mask0 &= -17;
                        break;
                    case 5:
                        title = this.stringAdapter.fromJson(reader);
                        _mask0 &= -33;
                }
            }

            reader.endObject();
            // -64 is -1 with bits 0 to 5 cleared, meaning all six members were present.
            if (_mask0 == -64) {
                return new TwitchChannel.TwitchChannelObj(broadcaster_id, broadcaster_name, game_name, game_id, broadcaster_language, title);
            } else {
                // Example: with only broadcaster_id and title present the mask is -1 & -2 & -33 =
                // -34, leaving bits 1 to 4 set, so the constructor uses defaults for
                // broadcaster_name, game_name, game_id and broadcaster_language.
                Constructor localConstructor = this.constructorRef;
                if (localConstructor == null) {
                    // The parameter list is six Strings, the int mask and the marker type; it must
                    // match TwitchChannelObj's constructor, or getDeclaredConstructor throws
                    // NoSuchMethodException.
                    localConstructor = TwitchChannel.TwitchChannelObj.class.getDeclaredConstructor(String.class, String.class, String.class, String.class, String.class, String.class, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER);
                    this.constructorRef = localConstructor;
                    Intrinsics.checkNotNullExpressionValue(localConstructor, "TwitchChannel.TwitchChan…his.constructorRef = it }");
                }

                // Absent fields are passed as null placeholders; the mask, not these nulls,
                // decides which parameters get replaced by defaults.
                Object instance = localConstructor.newInstance(broadcaster_id, broadcaster_name, game_name, game_id, broadcaster_language, title, _mask0, null);
                Intrinsics.checkNotNullExpressionValue(instance, "localConstructor.newInst…torMarker */ null\n      )");
                return (TwitchChannel.TwitchChannelObj)instance;
            }
        } catch (Throwable thrown) {
            // Rethrows reflection and parsing failures as they are, without wrapping.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void toJson(JsonWriter writer, TwitchChannel.TwitchChannelObj value_) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        Objects.requireNonNull(value_, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        writer.name("broadcaster_id");
        // Null getter results are passed on to the adapter, so every member is written and none is
        // omitted.
        this.stringAdapter.toJson(writer, value_.getBroadcaster_id());
        writer.name("broadcaster_name");
        this.stringAdapter.toJson(writer, value_.getBroadcaster_name());
        writer.name("game_name");
        this.stringAdapter.toJson(writer, value_.getGame_name());
        writer.name("game_id");
        this.stringAdapter.toJson(writer, value_.getGame_id());
        writer.name("broadcaster_language");
        this.stringAdapter.toJson(writer, value_.getBroadcaster_language());
        writer.name("title");
        this.stringAdapter.toJson(writer, value_.getTitle());
        writer.endObject();
    }

    @Override
    public String toString() {
        // 52 = 21 for the prefix + 30 for "TwitchChannel.TwitchChannelObj" + 1 for ')'.
        String result = new StringBuilder(52).append("GeneratedJsonAdapter(").append("TwitchChannel.TwitchChannelObj").append(')').toString();
        Intrinsics.checkNotNullExpressionValue(result, "StringBuilder(capacity).…builderAction).toString()");
        return result;
    }

    // Rethrows checked reflection exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
