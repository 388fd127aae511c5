/*
 * Turns a JSON object with the keys can_schedule, max_demo_minute, max_minute and max_number into
 * a GetInitInfo.Init.Customer.Pack.Live and writes one back out. The first key goes through the
 * boolean adapter and the other three share one int adapter. fromJson accepts the keys in any
 * order and clears one bit in an int mask for each key it reads. It then uses the plain
 * four-argument constructor when all four keys were seen, and otherwise a defaults constructor
 * found by reflection and kept in constructorRef. toJson always emits all four keys in a fixed
 * order.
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

public final class GetInitInfo_Init_Customer_Pack_LiveJsonAdapter extends JsonAdapter<GetInitInfo.Init.Customer.Pack.Live> {
    private final JsonAdapter<Boolean> booleanAdapter;

    private final JsonAdapter<Integer> intAdapter;

    /**
     * Stays null until the first payload that lacks a key, then is reused. It is volatile so a
     * constructor stored by one thread is seen by fromJson calls on others.
     */
    private volatile Constructor<GetInitInfo.Init.Customer.Pack.Live> constructorRef;

    /**
     * Positions here are the indexes selectName returns: 0 can_schedule, 1 max_demo_minute, 2
     * max_minute, 3 max_number. Reordering this table would send values to the wrong switch case.
     */
    private final JsonReader.Options options;

    public GetInitInfo_Init_Customer_Pack_LiveJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        JsonReader.Options options = JsonReader.Options.of("can_schedule", "max_demo_minute", "max_minute", "max_number");
        Intrinsics.checkNotNullExpressionValue(options, "of(\"can_schedule\", \"max_…ax_minute\", \"max_number\")");
        this.options = options;
        JsonAdapter<Boolean> jsonAdapter = moshi.adapter(Boolean.TYPE, SetsKt.emptySet(), "canSchedule");
        Intrinsics.checkNotNullExpressionValue(jsonAdapter, "moshi.adapter(Boolean::c…t(),\n      \"canSchedule\")");
        this.booleanAdapter = jsonAdapter;
        // This one adapter decodes and encodes all three int keys, not only the one named here.
        JsonAdapter<Integer> intJsonAdapter = moshi.adapter(Integer.TYPE, SetsKt.emptySet(), "maxDemoMinute");
        Intrinsics.checkNotNullExpressionValue(intJsonAdapter, "moshi.adapter(Int::class…),\n      \"maxDemoMinute\")");
        this.intAdapter = intJsonAdapter;
    }

    @Override
    public GetInitInfo.Init.Customer.Pack.Live fromJson(JsonReader reader) throws IOException {
        // Every failure inside leaves through rethrow unchanged, including reflection errors from
        // getDeclaredConstructor and newInstance. An exception thrown by the Live constructor
        // itself therefore surfaces wrapped in InvocationTargetException.
        try {
            GetInitInfo.Init.Customer.Pack.Live live;
            Intrinsics.checkNotNullParameter(reader, "reader");
            // These are placeholders for keys that may never appear. They must be non-null because
            // newInstance unboxes each argument into a primitive parameter.
            Boolean bool1 = Boolean.valueOf(false);
            Integer num1 = Integer.valueOf(0);
            reader.beginObject();
            Integer num2 = num1;
            Integer num3 = num2;
            // Mask of properties still absent, starting with every bit set: bit 0 can_schedule,
            // bit 1 max_demo_minute, bit 2 max_minute, bit 3 max_number.
            int i1 = -1;
            while (reader.hasNext()) {
                switch (reader.selectName(this.options)) {
                    case -1:
                        reader.skipName();
                        reader.skipValue();
                        break;
                    case 0:
                        // If the key repeats, the later value overwrites the earlier one; its bit
                        // is already clear, so the mask does not change.
                        bool1 = (Boolean)this.booleanAdapter.fromJson(reader);
                        if (bool1 != null) {
                            // 0xFFFFFFFE is every bit except the lowest, so this clears only
                            // can_schedule's bit.
                            i1 &= 0xFFFFFFFE;
                        } else {
                            // An explicit JSON null is an error here. Only a missing key falls
                            // back to the declared default.
                            JsonDataException jsonDataException = Util.unexpectedNull("canSchedule", "can_schedule", reader);
                            Intrinsics.checkNotNullExpressionValue(jsonDataException, "unexpectedNull(\"canSched…  \"can_schedule\", reader)");
                            throw jsonDataException;
                        }
                        break;
                    case 1:
                        num1 = (Integer)this.intAdapter.fromJson(reader);
                        if (num1 != null) {
                            i1 &= 0xFFFFFFFD;
                        } else {
                            JsonDataException jsonDataException = Util.unexpectedNull("maxDemoMinute", "max_demo_minute", reader);
                            Intrinsics.checkNotNullExpressionValue(jsonDataException, "unexpectedNull(\"maxDemoM…max_demo_minute\", reader)");
                            throw jsonDataException;
                        }
                        break;
                    case 2:
                        num2 = (Integer)this.intAdapter.fromJson(reader);
                        if (num2 != null) {
                            i1 &= 0xFFFFFFFB;
                        } else {
                            JsonDataException jsonDataException = Util.unexpectedNull("maxMinute", "max_minute", reader);
                            Intrinsics.checkNotNullExpressionValue(jsonDataException, "unexpectedNull(\"maxMinut…    \"max_minute\", reader)");
                            throw jsonDataException;
                        }
                        break;
                    case 3:
                        num3 = (Integer)this.intAdapter.fromJson(reader);
                        if (num3 != null) {
                            i1 &= 0xFFFFFFF7;
                        } else {
                            JsonDataException jsonDataException = Util.unexpectedNull("maxNumber", "max_number", reader);
                            Intrinsics.checkNotNullExpressionValue(jsonDataException, "unexpectedNull(\"maxNumbe…    \"max_number\", reader)");
                            throw jsonDataException;
                        }
                        break;
                    default:
                        break;
                }
            }
            reader.endObject();
            // -16 is 0xFFFFFFF0, meaning all four low bits are cleared and every key was present.
            // For example, a payload with only can_schedule and max_minute leaves -1 & ~1 & ~4 =
            // -6, so the defaults path runs with bits 1 and 3 still set.
            if (i1 == -16) {
                live = new GetInitInfo.Init.Customer.Pack.Live(bool1.booleanValue(), num1.intValue(), num2.intValue(), num3.intValue());
            } else {
                // Some properties were absent: the synthetic constructor fills in their defaults from the mask.
                Constructor<GetInitInfo.Init.Customer.Pack.Live> constructor = this.constructorRef;
                if (constructor == null) {
                    // Parameter types are the four properties, then the int mask, then the marker
                    // type.
                    constructor = GetInitInfo.Init.Customer.Pack.Live.class.getDeclaredConstructor(new Class[] { Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER });
                    this.constructorRef = constructor;
                    Intrinsics.checkNotNullExpressionValue(constructor, "GetInitInfo.Init.Custome…his.constructorRef = it }");
                }
                Object[] arrayOfObject = new Object[6];
                arrayOfObject[0] = bool1;
                arrayOfObject[1] = num1;
                arrayOfObject[2] = num2;
                arrayOfObject[3] = num3;
                // The constructor replaces the placeholder of every field whose bit is still set
                // here.
                arrayOfObject[4] = Integer.valueOf(i1);
                arrayOfObject[5] = null;
                GetInitInfo.Init.Customer.Pack.Live live1 = (GetInitInfo.Init.Customer.Pack.Live)constructor.newInstance(arrayOfObject);
                Intrinsics.checkNotNullExpressionValue(live1, "localConstructor.newInst…torMarker */ null\n      )");
                live = live1;
            }
            return live;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void toJson(JsonWriter writer, GetInitInfo.Init.Customer.Pack.Live value_) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        // Every property is written, even one equal to its default, so output always carries all
        // four keys.
        if (value_ != null) {
            writer.beginObject();
            writer.name("can_schedule");
            this.booleanAdapter.toJson(writer, Boolean.valueOf(value_.getCanSchedule()));
            writer.name("max_demo_minute");
            this.intAdapter.toJson(writer, Integer.valueOf(value_.getMaxDemoMinute()));
            writer.name("max_minute");
            this.intAdapter.toJson(writer, Integer.valueOf(value_.getMaxMinute()));
            writer.name("max_number");
            this.intAdapter.toJson(writer, Integer.valueOf(value_.getMaxNumber()));
            writer.endObject();
            return;
        }
        NullPointerException nullPointerException = new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        throw nullPointerException;
    }

    @Override
    public String toString() {
        // 57 is the exact result length: 21 for "GeneratedJsonAdapter(", 35 for the type name and
        // 1 for the closing parenthesis.
        StringBuilder str = new StringBuilder(57);
        return str.append("GeneratedJsonAdapter(").append("GetInitInfo.Init.Customer.Pack.Live").append(')').toString();
    }

    // Throws any throwable without wrapping it, so checked reflection exceptions need no declaration.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
