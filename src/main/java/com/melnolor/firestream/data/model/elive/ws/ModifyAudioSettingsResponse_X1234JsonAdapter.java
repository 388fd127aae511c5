/*
 * Reads a JSON object with draft_volume, prod_volume and scope into a
 * ModifyAudioSettingsResponse.X1234 and writes it back out, with all three values passing through
 * one int adapter. Each key read clears its own bit in a mask. After the object closes, the
 * three-argument constructor is used when all three keys were seen. Otherwise a defaults
 * constructor obtained by reflection and cached in constructorRef receives the mask so it can
 * supply the missing values. Writing always emits all three keys in the same order as the key
 * table.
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

public final class ModifyAudioSettingsResponse_X1234JsonAdapter extends JsonAdapter<ModifyAudioSettingsResponse.X1234> {
    private final JsonAdapter<Integer> intAdapter;

    /**
     * Holds the defaults constructor after its first lookup. It is volatile so a value set on one
     * thread reaches others.
     */
    private volatile Constructor<ModifyAudioSettingsResponse.X1234> constructorRef;

    /**
     * Positions 0, 1 and 2 are draft_volume, prod_volume and scope, the numbers the switch cases
     * test.
     */
    private final JsonReader.Options options;

    public ModifyAudioSettingsResponse_X1234JsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        JsonReader.Options options = JsonReader.Options.of("draft_volume", "prod_volume", "scope");
        Intrinsics.checkNotNullExpressionValue(options, "of(\"draft_volume\", \"prod_volume\",\n      \"scope\")");
        this.options = options;
        JsonAdapter<Integer> jsonAdapter = moshi.adapter(Integer.TYPE, SetsKt.emptySet(), "draftVolume");
        Intrinsics.checkNotNullExpressionValue(jsonAdapter, "moshi.adapter(Int::class…t(),\n      \"draftVolume\")");
        this.intAdapter = jsonAdapter;
    }

    @Override
    public ModifyAudioSettingsResponse.X1234 fromJson(JsonReader reader) throws IOException {
        try {
            ModifyAudioSettingsResponse.X1234 volumeState;
            Intrinsics.checkNotNullParameter(reader, "reader");
            // Every value starts as boxed 0. An absent key leaves that placeholder in place, and
            // newInstance can unbox it into its int parameter.
            Integer num1 = Integer.valueOf(0);
            reader.beginObject();
            Integer integer2 = num1;
            Integer num = integer2;
            // Bits 0, 1 and 2 stand for draft_volume, prod_volume and scope. All start set,
            // meaning absent.
            int i = -1;
            while (reader.hasNext()) {
                switch (reader.selectName(this.options)) {
                    default:
                        continue;
                    case -1:
                        // A key outside the table is skipped along with its value.
                        reader.skipName();
                        reader.skipValue();
                        break;
                    case 0:
                        num1 = (Integer)this.intAdapter.fromJson(reader);
                        if (num1 != null) {
                            i &= 0xFFFFFFFE;
                        } else {
                            JsonDataException jsonDataException = Util.unexpectedNull("draftVolume", "draft_volume", reader);
                            Intrinsics.checkNotNullExpressionValue(jsonDataException, "unexpectedNull(\"draftVol…  \"draft_volume\", reader)");
                            throw jsonDataException;
                        }
                        break;
                    case 1:
                        integer2 = (Integer)this.intAdapter.fromJson(reader);
                        if (integer2 != null) {
                            // 0xFFFFFFFD clears only bit 1, so reading prod_volume never disturbs
                            // the other two bits.
                            i &= 0xFFFFFFFD;
                        } else {
                            // A JSON null is refused. Leaving the key out is the only way to get
                            // the default.
                            JsonDataException jsonDataException = Util.unexpectedNull("prodVolume", "prod_volume", reader);
                            Intrinsics.checkNotNullExpressionValue(jsonDataException, "unexpectedNull(\"prodVolu…   \"prod_volume\", reader)");
                            throw jsonDataException;
                        }
                        break;
                    case 2:
                        num = (Integer)this.intAdapter.fromJson(reader);
                        if (num != null) {
                            i &= 0xFFFFFFFB;
                        } else {
                            JsonDataException jsonDataException = Util.unexpectedNull("scope", "scope", reader);
                            Intrinsics.checkNotNullExpressionValue(jsonDataException, "unexpectedNull(\"scope\", \"scope\", reader)");
                            throw jsonDataException;
                        }
                        break;
                }
            }
            reader.endObject();
            // -8 is 0xFFFFFFF8, meaning the three low bits are cleared. For example, an object
            // with draft_volume and scope but no prod_volume gives -1 & ~1 & ~4 = -6, so bit 1
            // stays set and the defaults constructor supplies prod_volume.
            if (i == -8) {
                volumeState = new ModifyAudioSettingsResponse.X1234(num1.intValue(), integer2.intValue(), num.intValue());
            } else {
                // Some properties were absent: the synthetic constructor fills in their defaults from the mask.
                Constructor<ModifyAudioSettingsResponse.X1234> constructor = this.constructorRef;
                if (constructor == null) {
                    // Parameter types are the three property ints, the int mask, then the marker
                    // type.
                    constructor = ModifyAudioSettingsResponse.X1234.class.getDeclaredConstructor(new Class[] { Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER });
                    this.constructorRef = constructor;
                    Intrinsics.checkNotNullExpressionValue(constructor, "ModifyAudioSettingsRespo…his.constructorRef = it }");
                }
                Object[] arrayOfObject = new Object[5];
                arrayOfObject[0] = num1;
                arrayOfObject[1] = integer2;
                arrayOfObject[2] = num;
                // The mask is the fourth argument. The constructor replaces the placeholder of
                // each absent key because that key's bit is still set.
                arrayOfObject[3] = Integer.valueOf(i);
                arrayOfObject[4] = null;
                ModifyAudioSettingsResponse.X1234 volumeState1 = (ModifyAudioSettingsResponse.X1234)constructor.newInstance(arrayOfObject);
                Intrinsics.checkNotNullExpressionValue(volumeState1, "localConstructor.newInst…torMarker */ null\n      )");
                volumeState = volumeState1;
            }
            return volumeState;
        } catch (Throwable thrown) {
            // Exceptions pass through unchanged. One thrown inside the X1234 constructor arrives
            // wrapped in InvocationTargetException.
            throw rethrow(thrown);
        }
    }

    @Override
    public void toJson(JsonWriter writer, ModifyAudioSettingsResponse.X1234 x1) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        // Keys are written in table order, although fromJson accepts them in any order.
        if (x1 != null) {
            writer.beginObject();
            writer.name("draft_volume");
            this.intAdapter.toJson(writer, Integer.valueOf(x1.getDraftVolume()));
            writer.name("prod_volume");
            this.intAdapter.toJson(writer, Integer.valueOf(x1.getProdVolume()));
            writer.name("scope");
            this.intAdapter.toJson(writer, Integer.valueOf(x1.getScope()));
            writer.endObject();
            return;
        }
        NullPointerException nullPointerException = new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        throw nullPointerException;
    }

    @Override
    public String toString() {
        // 55 = 21 for "GeneratedJsonAdapter(" + 33 for "ModifyAudioSettingsResponse.X1234" + 1 for
        // ')'.
        StringBuilder str = new StringBuilder(55);
        return str.append("GeneratedJsonAdapter(").append("ModifyAudioSettingsResponse.X1234").append(')').toString();
    }

    // Throws any throwable without wrapping it, so checked reflection exceptions need no declaration.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
