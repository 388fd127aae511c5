/*
 * Reads a JSON object with the single key size_mo into a GetInitInfo.Init.Customer.Pack.MediaAsset
 * and writes it back, using one int adapter. fromJson records in a one-bit mask whether size_mo
 * appeared. It calls the plain one-argument constructor when the key was present, or the cached
 * defaults constructor found by reflection when it was not. toJson always writes size_mo.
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

public final class GetInitInfo_Init_Customer_Pack_MediaAssetJsonAdapter extends JsonAdapter<GetInitInfo.Init.Customer.Pack.MediaAsset> {
    /**
     * Found on the first object without size_mo and kept for later calls. It is volatile so the
     * stored reference is visible across threads.
     */
    private volatile Constructor<GetInitInfo.Init.Customer.Pack.MediaAsset> constructorRef;

    private final JsonReader.Options options;

    private final JsonAdapter<Integer> intAdapter;

    public GetInitInfo_Init_Customer_Pack_MediaAssetJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        JsonReader.Options options = JsonReader.Options.of("size_mo");
        Intrinsics.checkNotNullExpressionValue(options, "of(\"size_mo\")");
        this.options = options;
        JsonAdapter<Integer> jsonAdapter = moshi.adapter(Integer.TYPE, SetsKt.emptySet(), "sizeMo");
        Intrinsics.checkNotNullExpressionValue(jsonAdapter, "moshi.adapter(Int::class…va, emptySet(), \"sizeMo\")");
        this.intAdapter = jsonAdapter;
    }

    @Override
    public GetInitInfo.Init.Customer.Pack.MediaAsset fromJson(JsonReader reader) throws IOException {
        try {
            GetInitInfo.Init.Customer.Pack.MediaAsset mediaAsset;
            Intrinsics.checkNotNullParameter(reader, "reader");
            // The placeholder 0 keeps the reflective call from unboxing null when size_mo is
            // absent. The mask tells the constructor to replace it.
            Integer integer1 = Integer.valueOf(0);
            reader.beginObject();
            // Bit 0 stands for size_mo. It starts set and stays set if the key never appears.
            int i = -1;
            while (reader.hasNext()) {
                switch (reader.selectName(this.options)) {
                    case -1:
                        // Any other key is skipped together with its whole value, so extra fields
                        // do not break parsing.
                        reader.skipName();
                        reader.skipValue();
                        break;
                    case 0:
                        integer1 = (Integer)this.intAdapter.fromJson(reader);
                        if (integer1 != null) {
                            i &= 0xFFFFFFFE;
                        } else {
                            // A JSON null for size_mo is rejected rather than treated as a request
                            // for the default.
                            JsonDataException jsonDataException = Util.unexpectedNull("sizeMo", "size_mo", reader);
                            Intrinsics.checkNotNullExpressionValue(jsonDataException, "unexpectedNull(\"sizeMo\",…o\",\n              reader)");
                            throw jsonDataException;
                        }
                        break;
                    default:
                        break;
                }
            }
            reader.endObject();
            // -2 is 0xFFFFFFFE, meaning bit 0 is clear and size_mo was read. An empty object {}
            // leaves the mask at -1 and takes the defaults path.
            if (i == -2) {
                mediaAsset = new GetInitInfo.Init.Customer.Pack.MediaAsset(integer1.intValue());
            } else {
                // Some properties were absent: the synthetic constructor fills in their defaults from the mask.
                Constructor<GetInitInfo.Init.Customer.Pack.MediaAsset> constructor = this.constructorRef;
                if (constructor == null) {
                    // Parameter types are the property, then the int mask, then the marker type.
                    constructor = GetInitInfo.Init.Customer.Pack.MediaAsset.class.getDeclaredConstructor(new Class[] { Integer.TYPE, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER });
                    this.constructorRef = constructor;
                    Intrinsics.checkNotNullExpressionValue(constructor, "GetInitInfo.Init.Custome…his.constructorRef = it }");
                }
                Object[] arrayOfObject = new Object[3];
                arrayOfObject[0] = integer1;
                arrayOfObject[1] = Integer.valueOf(i);
                // The marker slot takes null; only its declared type matters.
                arrayOfObject[2] = null;
                GetInitInfo.Init.Customer.Pack.MediaAsset mediaAsset1 = (GetInitInfo.Init.Customer.Pack.MediaAsset)constructor.newInstance(arrayOfObject);
                Intrinsics.checkNotNullExpressionValue(mediaAsset1, "localConstructor.newInst…torMarker */ null\n      )");
                mediaAsset = mediaAsset1;
            }
            return mediaAsset;
        } catch (Throwable thrown) {
            // IOException, JsonDataException and reflection exceptions all pass through unchanged.
            throw rethrow(thrown);
        }
    }

    @Override
    public void toJson(JsonWriter writer, GetInitInfo.Init.Customer.Pack.MediaAsset value_) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        if (value_ != null) {
            writer.beginObject();
            writer.name("size_mo");
            // The value is written even when it equals its default, so the key is always present
            // in the output.
            this.intAdapter.toJson(writer, Integer.valueOf(value_.getSizeMo()));
            writer.endObject();
            return;
        }
        NullPointerException nullPointerException = new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        throw nullPointerException;
    }

    @Override
    public String toString() {
        // 63 = 21 for "GeneratedJsonAdapter(" + 41 for the type name + 1 for ')'.
        StringBuilder str = new StringBuilder(63);
        return str.append("GeneratedJsonAdapter(").append("GetInitInfo.Init.Customer.Pack.MediaAsset").append(')').toString();
    }

    // Throws any throwable without wrapping it, so checked reflection exceptions need no declaration.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
