/*
 * Converts a JSON object with the keys ended and scheduled into a
 * ListControlRoomsResponse.Customer.Home.Response.Count and back. Both values are decoded through
 * a single int adapter. fromJson clears one mask bit for each key it reads. When both keys were
 * seen it builds the result with the two-argument constructor; otherwise it uses a defaults
 * constructor found by reflection and kept in constructorRef. toJson writes both keys in a fixed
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

public final class ListControlRoomsResponse_Customer_Home_Response_CountJsonAdapter extends JsonAdapter<ListControlRoomsResponse.Customer.Home.Response.Count> {
    /**
     * Stays null until the first object missing a key arrives. It is volatile so a constructor
     * looked up on one thread is seen by others.
     */
    private volatile Constructor<ListControlRoomsResponse.Customer.Home.Response.Count> constructorRef;

    /**
     * selectName returns 0 for ended and 1 for scheduled, which matches the switch cases below.
     */
    private final JsonReader.Options options;

    private final JsonAdapter<Integer> intAdapter;

    public ListControlRoomsResponse_Customer_Home_Response_CountJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        JsonReader.Options options = JsonReader.Options.of("ended", "scheduled");
        Intrinsics.checkNotNullExpressionValue(options, "of(\"ended\", \"scheduled\")");
        this.options = options;
        JsonAdapter<Integer> jsonAdapter = moshi.adapter(Integer.TYPE, SetsKt.emptySet(), "ended");
        Intrinsics.checkNotNullExpressionValue(jsonAdapter, "moshi.adapter(Int::class…ava, emptySet(), \"ended\")");
        this.intAdapter = jsonAdapter;
    }

    @Override
    public ListControlRoomsResponse.Customer.Home.Response.Count fromJson(JsonReader reader) throws IOException {
        try {
            ListControlRoomsResponse.Customer.Home.Response.Count count;
            Intrinsics.checkNotNullParameter(reader, "reader");
            // Both values start as boxed 0. This way the reflective call, which unboxes into int
            // parameters, never receives null for an absent key.
            Integer num = Integer.valueOf(0);
            reader.beginObject();
            Integer integer3 = num;
            // Bit 0 marks ended as absent and bit 1 marks scheduled as absent; both start set.
            int i = -1;
            while (reader.hasNext()) {
                switch (reader.selectName(this.options)) {
                    default:
                        continue;
                    case -1:
                        reader.skipName();
                        reader.skipValue();
                        break;
                    case 0:
                        // If ended appears twice the later value wins; its mask bit is already
                        // clear.
                        num = (Integer)this.intAdapter.fromJson(reader);
                        if (num != null) {
                            i &= 0xFFFFFFFE;
                        } else {
                            // A JSON null is rejected here. Only a missing key falls back to the
                            // default.
                            JsonDataException jsonDataException = Util.unexpectedNull("ended", "ended", reader);
                            Intrinsics.checkNotNullExpressionValue(jsonDataException, "unexpectedNull(\"ended\", \"ended\", reader)");
                            throw jsonDataException;
                        }
                        break;
                    case 1:
                        integer3 = (Integer)this.intAdapter.fromJson(reader);
                        if (integer3 != null) {
                            i &= 0xFFFFFFFD;
                        } else {
                            JsonDataException jsonDataException = Util.unexpectedNull("scheduled", "scheduled", reader);
                            Intrinsics.checkNotNullExpressionValue(jsonDataException, "unexpectedNull(\"schedule…     \"scheduled\", reader)");
                            throw jsonDataException;
                        }
                        break;
                }
            }
            reader.endObject();
            // -4 is 0xFFFFFFFC, meaning both bits are cleared. With only scheduled present the
            // mask is -1 & ~2 = -3, so the defaults path runs with bit 0 set and ended takes its
            // declared default.
            if (i == -4) {
                count = new ListControlRoomsResponse.Customer.Home.Response.Count(num.intValue(), integer3.intValue());
            } else {
                // Some properties were absent: the synthetic constructor fills in their defaults from the mask.
                Constructor<ListControlRoomsResponse.Customer.Home.Response.Count> constructor = this.constructorRef;
                if (constructor == null) {
                    // Parameter types are ended, scheduled, the int mask, then the marker type.
                    constructor = ListControlRoomsResponse.Customer.Home.Response.Count.class.getDeclaredConstructor(new Class[] { Integer.TYPE, Integer.TYPE, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER });
                    this.constructorRef = constructor;
                    Intrinsics.checkNotNullExpressionValue(constructor, "ListControlRoomsResponse…his.constructorRef = it }");
                }
                Object[] arrayOfObject = new Object[4];
                arrayOfObject[0] = num;
                arrayOfObject[1] = integer3;
                // The mask tells the constructor which of the two placeholders to replace with
                // defaults.
                arrayOfObject[2] = Integer.valueOf(i);
                arrayOfObject[3] = null;
                ListControlRoomsResponse.Customer.Home.Response.Count count1 = (ListControlRoomsResponse.Customer.Home.Response.Count)constructor.newInstance(arrayOfObject);
                Intrinsics.checkNotNullExpressionValue(count1, "localConstructor.newInst…torMarker */ null\n      )");
                count = count1;
            }
            return count;
        } catch (Throwable thrown) {
            // Reflection failures, IOException and JsonDataException pass through unchanged. A
            // failure inside the Count constructor arrives as InvocationTargetException.
            throw rethrow(thrown);
        }
    }

    @Override
    public void toJson(JsonWriter writer, ListControlRoomsResponse.Customer.Home.Response.Count value_) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        // Both keys are written even when their values equal the defaults.
        if (value_ != null) {
            writer.beginObject();
            writer.name("ended");
            this.intAdapter.toJson(writer, Integer.valueOf(value_.getEnded()));
            writer.name("scheduled");
            this.intAdapter.toJson(writer, Integer.valueOf(value_.getScheduled()));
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
        return str.append("GeneratedJsonAdapter(").append("ListControlRoomsResponse.Customer.Home.Response.Count").append(')').toString();
    }

    // Throws any throwable without wrapping it, so checked reflection exceptions need no declaration.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
