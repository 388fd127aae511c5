/*
 * Converts SetQualitiesResponse to and from a JSON object with the single key "26305". fromJson
 * reads that key's value through the adapter Moshi returns for SetQualitiesResponse.X26305 and
 * records in a bit mask whether the key was seen. toJson writes the key and hands the value to the
 * same nested adapter. The reflective constructor is needed only when the key is absent; it is
 * looked up once and kept in a volatile field for later calls.
 */
package com.melnolor.firestream.data.model.elive.ws

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SetQualitiesResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SetQualitiesResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("26305")

    private val x26305Adapter: JsonAdapter<SetQualitiesResponse.X26305> =
        moshi.adapter(SetQualitiesResponse.X26305::class.java, emptySet(), "x26305")

    override fun fromJson(reader: JsonReader): SetQualitiesResponse {
        var x26305: SetQualitiesResponse.X26305? = null
        // Every bit starts set, and bit 0 is cleared once "26305" is read, so after the loop the
        // mask equals 0xfffffffe (-2) only if the key appeared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null throws a JsonDataException naming both the property and the key;
                    // a repeated key simply overwrites the earlier value.
                    x26305 = x26305Adapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "x26305",
                        "26305",
                        reader
                    )
                    mask0 = mask0 and 0x00000001.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return if (mask0 == 0xfffffffe.toInt()) {
            SetQualitiesResponse(
                x26305 = x26305!!
            )
        } else {
            // With the key absent, Kotlin's default-argument constructor (the extra int mask plus
            // the marker) is used, so the still-set bit 0 makes x26305 take its declared default;
            // the lookup result is stored so later calls skip it.
            val localConstructor: Constructor<SetQualitiesResponse> = this.constructorRef ?:
                SetQualitiesResponse::class.java.getDeclaredConstructor(SetQualitiesResponse.X26305::class.java, Int::class.javaPrimitiveType!!, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
            localConstructor.newInstance(
                x26305,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: SetQualitiesResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("26305")
        x26305Adapter.toJson(writer, value.x26305)
        writer.endObject()
    }

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("SetQualitiesResponse").append(')')
    }

    @Volatile
    private var constructorRef: Constructor<SetQualitiesResponse>? = null
}
