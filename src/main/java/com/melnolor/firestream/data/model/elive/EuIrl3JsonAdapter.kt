/*
 * Reads and writes EuIrl3 as a JSON object with the keys "token" and "easyLiveId", using Moshi's
 * String and Int adapters for the values. fromJson records in a bit mask which keys it has read.
 * If both keys were read, it calls the constructor directly. Otherwise it passes the mask to a
 * constructor found by reflection, so that EuIrl3's own defaults fill the missing values. toJson
 * always writes both keys in the same order.
 */
package com.melnolor.firestream.data.model.elive

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EuIrl3JsonAdapter(moshi: Moshi) : JsonAdapter<EuIrl3>() {
    /**
     * The order of the keys here sets the indexes that selectName returns: 0 for "token", 1 for
     * "easyLiveId", and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("token", "easyLiveId")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "token")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "easyLiveId")

    /**
     * Set the first time an object arrives with a key missing, then reused; if two threads race,
     * each only repeats the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<EuIrl3>? = null

    override fun fromJson(reader: JsonReader): EuIrl3 {
        var token: String? = null
        var easyLiveId: Int = 0
        // Each bit cleared marks a parameter that was read from the JSON.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for either key throws instead of falling back to a default, and
                    // a repeated key keeps its last value.
                    token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token",
                        "token", reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    easyLiveId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("easyLiveId",
                        "easyLiveId", reader)
                    mask = mask and 2.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -1 has every bit set, and clearing bits 0 and 1 leaves -4. If only "token" is present,
        // mask ends at -2, so bit 1 is still set and the constructor uses the default for
        // easyLiveId.
        if (mask == -4) {
            // Every parameter was present, so the primary constructor can be used.
            return EuIrl3(
                    token = token as String,
                    easyLiveId = easyLiveId
            )
        }
        // Let the synthetic defaults constructor fill in the missing parameters.
        val localConstructor: Constructor<EuIrl3> = this.constructorRef
            ?: EuIrl3::class.java.getDeclaredConstructor(
                String::class.java,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        return localConstructor.newInstance(token, easyLiveId, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: EuIrl3?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("token")
        stringAdapter.toJson(writer, value.token)
        writer.name("easyLiveId")
        intAdapter.toJson(writer, value.easyLiveId)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(EuIrl3)"
}
