/*
 * Converts between a JSON object with a nested "channel" object and TwitchStreamInfo, handing the
 * nested object to Moshi's ChannelInfo adapter. "channel" may be null or absent. A present key,
 * even with a null value, goes to the plain constructor, while an absent key goes through a cached
 * reflective constructor with a mask so TwitchStreamInfo's default applies.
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

public final class TwitchStreamInfoJsonAdapter extends JsonAdapter<TwitchStreamInfo> {
    private final JsonReader.Options options;
    private final JsonAdapter<ChannelInfo> channelAdapter;
    private volatile Constructor<TwitchStreamInfo> constructorRef;

    public TwitchStreamInfoJsonAdapter(Moshi moshi) {
        super();
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        JsonReader.Options options = JsonReader.Options.of("channel");
        Intrinsics.checkNotNullExpressionValue(options, "of(\"channel\")");
        this.options = options;
        // Whatever adapter Moshi resolves for ChannelInfo handles the nested object in both
        // directions, so its field rules live there, not here.
        JsonAdapter adapter = moshi.adapter(ChannelInfo.class, SetsKt.emptySet(), "channel");
        Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter(ChannelInf…a, emptySet(), \"channel\")");
        this.channelAdapter = adapter;
    }

    @Override
    public TwitchStreamInfo fromJson(JsonReader reader) throws IOException {
        try {
            Intrinsics.checkNotNullParameter(reader, "reader");
            reader.beginObject();
            ChannelInfo channel = null;
            // Bit 0 stays set until a "channel" key is read, whatever its value.
            int _mask0 = -1;

            while (reader.hasNext()) {
                switch (reader.selectName(this.options)) {
                    case -1:
                        reader.skipName();
                        reader.skipValue();
                        break;
                    case 0:
                        // There is no null check: "channel": null is kept as null and, since the
                        // bit is still cleared, it overrides any default.
                        channel = this.channelAdapter.fromJson(reader);
                        _mask0 &= -2;
                }
            }

            reader.endObject();
            // -2 means the key was present, so the single-argument constructor receives exactly
            // what was read.
            if (_mask0 == -2) {
                return new TwitchStreamInfo(channel);
            } else {
                // The lookup runs only the first time a payload lacks "channel", and the result is
                // reused after that.
                Constructor localConstructor = this.constructorRef;
                if (localConstructor == null) {
                    localConstructor = TwitchStreamInfo.class.getDeclaredConstructor(ChannelInfo.class, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER);
                    this.constructorRef = localConstructor;
                    Intrinsics.checkNotNullExpressionValue(localConstructor, "TwitchStreamInfo::class.…his.constructorRef = it }");
                }

                // channel is null here and is ignored because bit 0 of the mask is set; the
                // trailing null fills the marker parameter.
                Object instance = localConstructor.newInstance(channel, _mask0, null);
                Intrinsics.checkNotNullExpressionValue(instance, "localConstructor.newInst…torMarker */ null\n      )");
                return (TwitchStreamInfo)instance;
            }
        } catch (Throwable thrown) {
            // Rethrows the caught failure as it is, including reflection exceptions.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void toJson(JsonWriter writer, TwitchStreamInfo value_) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        Objects.requireNonNull(value_, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        writer.name("channel");
        // The channel is passed to the nested adapter even when null, so "channel" is always
        // written.
        this.channelAdapter.toJson(writer, value_.getChannel());
        writer.endObject();
    }

    @Override
    public String toString() {
        // 38 = 21 for the prefix + 16 for "TwitchStreamInfo" + 1 for ')'.
        String result = new StringBuilder(38).append("GeneratedJsonAdapter(").append("TwitchStreamInfo").append(')').toString();
        Intrinsics.checkNotNullExpressionValue(result, "StringBuilder(capacity).…builderAction).toString()");
        return result;
    }

    // Rethrows checked reflection exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
