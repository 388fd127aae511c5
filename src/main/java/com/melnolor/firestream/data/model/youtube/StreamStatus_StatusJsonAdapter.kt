/*
 * Converts between JSON and StreamStatus.Status, reading the healthStatus and streamStatus keys in
 * any order and passing each value to its own Moshi adapter. Each key read clears one bit of a
 * mask. When both arrive the data class is built directly; otherwise Kotlin's default-argument
 * constructor fills the absent ones with their declared defaults. Writing emits both keys every
 * time.
 */
package com.melnolor.firestream.data.model.youtube

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class StreamStatus_StatusJsonAdapter(
    moshi: Moshi
) : JsonAdapter<StreamStatus.Status>() {
    /**
     * Index order here fixes the numbers selectName returns in fromJson: 0 for healthStatus, 1 for
     * streamStatus.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "healthStatus",
        "streamStatus"
    )

    private val healthStatusAdapter: JsonAdapter<StreamStatus.Status.HealthStatus> =
        moshi.adapter(StreamStatus.Status.HealthStatus::class.java, emptySet(), "healthStatus")

    private val streamStatusAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "streamStatus")

    @Volatile
    private var constructorRef: Constructor<StreamStatus.Status>? = null

    override fun fromJson(reader: JsonReader): StreamStatus.Status {
        var healthStatus: StreamStatus.Status.HealthStatus? = null
        var streamStatus: String? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    healthStatus = healthStatusAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("healthStatus", "healthStatus", reader)
                    // Bit 0 belongs to healthStatus, matching its position as the first
                    // constructor parameter.
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    // A JSON null is refused instead of defaulting to an empty string.
                    streamStatus = streamStatusAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "streamStatus",
                        "streamStatus",
                        reader
                    )
                    mask0 = mask0 and 0x00000002.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Bits 0 and 1 cleared give 0xfffffffc; with only streamStatus present mask0 is -1 and ~2
        // = 0xfffffffd, so the reflective path runs with bit 0 still set and healthStatus becomes
        // HealthStatus().
        return if (mask0 == 0xfffffffc.toInt()) {
            StreamStatus.Status(
            healthStatus = healthStatus!!,
            streamStatus = streamStatus!!
            )
        } else {
            // Parameter types must follow the declaration order of Status, then the int mask and
            // the marker, or getDeclaredConstructor throws NoSuchMethodException.
            @Suppress("DEPRECATION")
            val localConstructor: Constructor<StreamStatus.Status> =
                this.constructorRef ?:
                    StreamStatus.Status::class.java.getDeclaredConstructor(
                        StreamStatus.Status.HealthStatus::class.java, String::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                          this.constructorRef = it
                        }
            // Absent properties are passed as null here; the constructor replaces them with
            // defaults because their mask bits are still set.
            localConstructor.newInstance(
                healthStatus,
                streamStatus,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: StreamStatus.Status?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("healthStatus")
        healthStatusAdapter.toJson(writer, value.healthStatus)
        writer.name("streamStatus")
        streamStatusAdapter.toJson(writer, value.streamStatus)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(StreamStatus.Status)"
}
