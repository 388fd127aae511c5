/*
 * Converts between JSON and StreamStatus by reading the single status key and handing its value to
 * the adapter Moshi supplies for StreamStatus.Status. fromJson records in a bitmask which keys it
 * saw. It then picks either the plain constructor or Kotlin's default-argument constructor, so
 * absent keys take their declared defaults. toJson always writes the key.
 */
package com.melnolor.firestream.data.model.youtube

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class StreamStatusJsonAdapter(
    moshi: Moshi
) : JsonAdapter<StreamStatus>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "status"
    )

    private val statusAdapter: JsonAdapter<StreamStatus.Status> =
        moshi.adapter(StreamStatus.Status::class.java, emptySet(), "status")

    @Volatile
    private var constructorRef: Constructor<StreamStatus>? = null

    override fun fromJson(reader: JsonReader): StreamStatus {
        var status: StreamStatus.Status? = null
        // Every bit starts set, meaning "use the default"; reading a key clears its bit.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for status is rejected with the exception from
                    // Util.unexpectedNull rather than falling back to the default; a repeated key
                    // simply overwrites the earlier value.
                    status = statusAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "status",
                        "status",
                        reader
                    )
                    mask0 = mask0 and 0x00000001.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys are consumed, name and value alike, so the loop stays aligned
                    // with the reader.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only bit 0 is tracked, so 0xfffffffe means status was read and can be passed directly;
        // for input {} mask0 stays -1 and the other branch runs.
        return if (mask0 == 0xfffffffe.toInt()) {
            StreamStatus(
                status = status!!
            )
        } else {
            // Kotlin's default-argument constructor takes the values, the mask and a marker, and a
            // set bit makes it substitute the declared default, here Status(); the looked-up
            // constructor is kept in the volatile field for later calls.
            @Suppress("DEPRECATION")
            val localConstructor: Constructor<StreamStatus> = this.constructorRef ?:
                    StreamStatus::class.java.getDeclaredConstructor(StreamStatus.Status::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            localConstructor.newInstance(
                status,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: StreamStatus?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        statusAdapter.toJson(writer, value.status)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(StreamStatus)"
}
