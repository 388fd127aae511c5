/*
 * Converts ActivateInputResponse to and from JSON with Moshi, and hands the nested "1234" object
 * to the adapter Moshi supplies for X1234. fromJson records in a bit mask whether "1234" appeared.
 * If it did, fromJson calls the normal constructor. If it did not, fromJson calls Kotlin's
 * defaults constructor through reflection, and looks that constructor up only once, caching it in
 * constructorRef.
 */
package com.melnolor.firestream.data.model.elive.ws

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ActivateInputResponseJsonAdapter: JsonAdapter<ActivateInputResponse> {

    private val options: JsonReader.Options
    private val x1234Adapter: JsonAdapter<ActivateInputResponse.X1234>
    @Volatile
    private var constructorRef: Constructor<ActivateInputResponse>?


    constructor(moshi: Moshi) : super() {

        this.constructorRef = null
        this.options = JsonReader.Options.of("1234")
        this.x1234Adapter = moshi.adapter(
            ActivateInputResponse.X1234::class.java, setOf(), "x1234"
        )
    }


    public override fun toJson(writer: JsonWriter, value: ActivateInputResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The "1234" key is always written, even when x1234 holds only its default empty list.
        writer.beginObject()
        writer.name("1234")
        x1234Adapter.toJson(writer, value.x1234)
        writer.endObject()
    }


    public override fun fromJson(reader: JsonReader): ActivateInputResponse {
        var x1234: ActivateInputResponse.X1234? = null
        // All bits start set, and reading "1234" clears bit 0, so the mask ends as -2 if the key
        // was present and -1 if it was absent.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    x1234 = x1234Adapter.fromJson(reader)
                    // A JSON null under "1234" raises an error here rather than falling back to
                    // X1234().
                    if (x1234 == null) {
                        throw Util.unexpectedNull("x1234", "1234", reader)
                    }
                    mask0 = mask0 and (1.inv())
                }
            }
        }
        reader.endObject()
        // Bits still set in the mask mark properties missing from the JSON; those use the defaults.
        if (mask0 == -2) {
            // This path runs only after "1234" was read, so x1234 is non-null and the cast
            // succeeds.
            return ActivateInputResponse(
                x1234 as ActivateInputResponse.X1234
            )
        }
        var localConstructor: Constructor<ActivateInputResponse>? = this.constructorRef
        if (localConstructor == null) {
            // The signature is the declared parameter, then an int mask, then a
            // DefaultConstructorMarker, which is the shape of Kotlin's defaults constructor.
            localConstructor = ActivateInputResponse::class.java.getDeclaredConstructor(
                ActivateInputResponse.X1234::class.java,
                Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            this.constructorRef = localConstructor
        }
        // Here the mask is -1, so bit 0 tells the constructor to ignore the null x1234 it receives
        // and build X1234() instead; the marker argument is always null.
        return localConstructor.newInstance(
            x1234, Integer.valueOf(mask0), null
        )
    }


    public override fun toString(): String {
        return "GeneratedJsonAdapter(${"ActivateInputResponse"})"
    }

}
