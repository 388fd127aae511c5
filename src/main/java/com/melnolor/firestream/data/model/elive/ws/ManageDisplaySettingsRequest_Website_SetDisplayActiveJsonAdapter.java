/*
 * Maps a JSON object with the keys input_4079 and mobile_overlay to
 * ManageDisplaySettingsRequest.Website.SetDisplayActive and back, with both values going through
 * one int adapter. While reading, each key found clears its bit in a mask. Afterward the adapter
 * uses the direct constructor when both keys were found. Otherwise it uses the cached defaults
 * constructor located by reflection, which receives the mask. Writing always emits both keys.
 */
package com.melnolor.firestream.data.model.elive.ws;

import java.io.IOException;
import java.lang.reflect.Constructor;

import kotlin.jvm.internal.Intrinsics;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import com.squareup.moshi.internal.Util;

import kotlin.collections.SetsKt;

public final class ManageDisplaySettingsRequest_Website_SetDisplayActiveJsonAdapter extends JsonAdapter<ManageDisplaySettingsRequest.Website.SetDisplayActive> {
    /**
     * Set lazily on the first decode that lacks a key, then reused. It is volatile so the
     * reference written on one thread is visible on others.
     */
    private volatile Constructor<ManageDisplaySettingsRequest.Website.SetDisplayActive> constructorRef;

    private final JsonAdapter<Integer> intAdapter;

    /**
     * Index 0 is input_4079 and index 1 is mobile_overlay; the switch depends on this order.
     */
    private final JsonReader.Options options;

    public ManageDisplaySettingsRequest_Website_SetDisplayActiveJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        JsonReader.Options options = JsonReader.Options.of("input_4079", "mobile_overlay");
        Intrinsics.checkNotNullExpressionValue(options, "of(\"input_4079\", \"mobile_overlay\")");
        this.options = options;
        // The same adapter decodes and encodes both keys.
        JsonAdapter<Integer> jsonAdapter = moshi.adapter(Integer.TYPE, SetsKt.emptySet(), "input4079");
        Intrinsics.checkNotNullExpressionValue(jsonAdapter, "moshi.adapter(Int::class… emptySet(), \"input4079\")");
        this.intAdapter = jsonAdapter;
    }

    @Override
    public ManageDisplaySettingsRequest.Website.SetDisplayActive fromJson(JsonReader reader) throws IOException {
        try {
            ManageDisplaySettingsRequest.Website.SetDisplayActive setDisplayActive;
            Intrinsics.checkNotNullParameter(reader, "reader");
            // Placeholder values for keys that never show up. They must be non-null because
            // newInstance unboxes them into int parameters.
            Integer num = Integer.valueOf(0);
            reader.beginObject();
            Integer integer2 = num;
            // All bits start set: bit 0 stands for input_4079 and bit 1 for mobile_overlay.
            int i = -1;
            while (reader.hasNext()) {
                switch (reader.selectName(this.options)) {
                    case -1:
                        // Unrecognised names are skipped along with their whole value, including
                        // nested objects or arrays.
                        reader.skipName();
                        reader.skipValue();
                        break;
                    case 0:
                        num = (Integer)this.intAdapter.fromJson(reader);
                        if (num != null) {
                            // 0xFFFFFFFE clears only bit 0 and leaves mobile_overlay's bit
                            // untouched.
                            i &= 0xFFFFFFFE;
                        } else {
                            // A null value fails the decode with a JsonDataException naming both
                            // the property and the JSON key.
                            JsonDataException jsonDataException = Util.unexpectedNull("input4079", "input_4079", reader);
                            Intrinsics.checkNotNullExpressionValue(jsonDataException, "unexpectedNull(\"input407…    \"input_4079\", reader)");
                            throw jsonDataException;
                        }
                        break;
                    case 1:
                        integer2 = (Integer)this.intAdapter.fromJson(reader);
                        if (integer2 != null) {
                            i &= 0xFFFFFFFD;
                        } else {
                            JsonDataException jsonDataException = Util.unexpectedNull("mobileOverlay", "mobile_overlay", reader);
                            Intrinsics.checkNotNullExpressionValue(jsonDataException, "unexpectedNull(\"mobileOv…\"mobile_overlay\", reader)");
                            throw jsonDataException;
                        }
                        break;
                    default:
                        break;
                }
            }
            reader.endObject();
            // -4 means bits 0 and 1 are both clear. With only input_4079 given the mask is -2, so
            // bit 1 is still set and the defaults constructor supplies mobile_overlay.
            if (i == -4) {
                setDisplayActive = new ManageDisplaySettingsRequest.Website.SetDisplayActive(num.intValue(), integer2.intValue());
            } else {
                // Some properties were absent: the synthetic constructor fills in their defaults from the mask.
                Constructor<ManageDisplaySettingsRequest.Website.SetDisplayActive> constructor = this.constructorRef;
                if (constructor == null) {
                    // Parameter types are the two int properties, the int mask, then the marker
                    // type.
                    constructor = ManageDisplaySettingsRequest.Website.SetDisplayActive.class.getDeclaredConstructor(new Class[] { Integer.TYPE, Integer.TYPE, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER });
                    this.constructorRef = constructor;
                    Intrinsics.checkNotNullExpressionValue(constructor, "ManageDisplaySettingsReq…his.constructorRef = it }");
                }
                Object[] arrayOfObject = new Object[4];
                arrayOfObject[0] = num;
                arrayOfObject[1] = integer2;
                arrayOfObject[2] = Integer.valueOf(i);
                // Null fills the marker slot; only its declared type matters.
                arrayOfObject[3] = null;
                ManageDisplaySettingsRequest.Website.SetDisplayActive setDisplayActive1 = (ManageDisplaySettingsRequest.Website.SetDisplayActive)constructor.newInstance(arrayOfObject);
                Intrinsics.checkNotNullExpressionValue(setDisplayActive1, "localConstructor.newInst…torMarker */ null\n      )");
                setDisplayActive = setDisplayActive1;
            }
            return setDisplayActive;
        } catch (Throwable thrown) {
            // Any throwable, checked or not, is passed on unchanged. An exception raised by the
            // constructor itself comes wrapped in InvocationTargetException.
            throw rethrow(thrown);
        }
    }

    @Override
    public void toJson(JsonWriter writer, ManageDisplaySettingsRequest.Website.SetDisplayActive value_) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        if (value_ != null) {
            writer.beginObject();
            writer.name("input_4079");
            // Values are written even when they match the defaults, so both keys always appear.
            this.intAdapter.toJson(writer, Integer.valueOf(value_.getInput4079()));
            writer.name("mobile_overlay");
            this.intAdapter.toJson(writer, Integer.valueOf(value_.getMobileOverlay()));
            writer.endObject();
            return;
        }
        NullPointerException nullPointerException = new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        throw nullPointerException;
    }

    @Override
    public String toString() {
        // 75 = 21 for "GeneratedJsonAdapter(" + 53 for the type name + 1 for ')'.
        StringBuilder str = new StringBuilder(75);
        return str.append("GeneratedJsonAdapter(").append("ManageDisplaySettingsRequest.Website.SetDisplayActive").append(')').toString();
    }

    // Throws any throwable without wrapping it, so checked reflection exceptions need no declaration.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
