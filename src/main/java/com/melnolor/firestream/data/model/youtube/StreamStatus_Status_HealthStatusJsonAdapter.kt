/*
 * Converts between JSON and StreamStatus.Status.HealthStatus, reading configurationIssues,
 * lastUpdateTimeSeconds and status in any order and skipping other keys. Each value goes through
 * its own Moshi adapter, the list one built for a List of ConfigurationIssue. Each key read clears
 * a mask bit, and the mask decides between the direct constructor and Kotlin's default-argument
 * constructor that fills in defaults. toJson writes all three keys.
 */
package com.melnolor.firestream.data.model.youtube

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class StreamStatus_Status_HealthStatusJsonAdapter(
    moshi: Moshi
) : JsonAdapter<StreamStatus.Status.HealthStatus>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "configurationIssues",
        "lastUpdateTimeSeconds",
        "status"
    )

    /**
     * Types.newParameterizedType gives Moshi the element type, so the list adapter decodes each
     * entry as a ConfigurationIssue rather than an untyped value.
     */
    private val configurationIssuesAdapter:
            JsonAdapter<List<StreamStatus.Status.HealthStatus.ConfigurationIssue>> = moshi.adapter(
        Types.newParameterizedType(List::class.java,
            StreamStatus.Status.HealthStatus.ConfigurationIssue::class.java),
            emptySet(), "configurationIssues")

    private val lastUpdateTimeSecondsAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "lastUpdateTimeSeconds")

    private val statusAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "status")

    @Volatile
    private var constructorRef: Constructor<StreamStatus.Status.HealthStatus>? = null

    override fun fromJson(reader: JsonReader): StreamStatus.Status.HealthStatus {
        var configurationIssues:
                List<StreamStatus.Status.HealthStatus.ConfigurationIssue>? = null
        // Starts at 0L rather than null because the reflective path passes it to a primitive long
        // parameter, which cannot take null; when the key is absent bit 1 stays set and the
        // constructor applies the declared default, which is also 0.
        var lastUpdateTimeSeconds: Long? = 0L
        var status: String? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    configurationIssues = configurationIssuesAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("configurationIssues", "configurationIssues",
                            reader)
                    // Bits 0, 1 and 2 follow the constructor order configurationIssues,
                    // lastUpdateTimeSeconds, status.
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    // If the adapter yields null the read fails here instead of keeping 0.
                    lastUpdateTimeSeconds = lastUpdateTimeSecondsAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("lastUpdateTimeSeconds",
                                "lastUpdateTimeSeconds", reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    status = statusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
                        "status", reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 means all three bits are cleared; an object with only status and
        // lastUpdateTimeSeconds gives -1 and ~2 and ~4 = 0xfffffff9, bit 0 still set, so
        // configurationIssues becomes an empty list through the reflective path.
        return if (mask0 == 0xfffffff8.toInt()) {
            StreamStatus.Status.HealthStatus(
                configurationIssues = configurationIssues!!,
                lastUpdateTimeSeconds = lastUpdateTimeSeconds!!,
                status = status!!
            )
        } else {
            // Cached in the volatile constructorRef, so the reflective lookup runs only on the
            // first object that lacks a key.
            @Suppress("DEPRECATION")
            val localConstructor: Constructor<StreamStatus.Status.HealthStatus> =
                this.constructorRef ?:
                        StreamStatus.Status.HealthStatus::class.java.getDeclaredConstructor(
                            List::class.java, Long::class.javaPrimitiveType, String::class.java,
                            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                          this.constructorRef = it
                        }
            localConstructor.newInstance(
                configurationIssues,
                lastUpdateTimeSeconds,
                status,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: StreamStatus.Status.HealthStatus?) {
        // Null input throws; a caller that needs to write null must use nullSafe() on this
        // adapter.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("configurationIssues")
        configurationIssuesAdapter.toJson(writer, value.configurationIssues)
        writer.name("lastUpdateTimeSeconds")
        // Written even when it holds the default 0, so the output always carries all three keys.
        lastUpdateTimeSecondsAdapter.toJson(writer, value.lastUpdateTimeSeconds)
        writer.name("status")
        statusAdapter.toJson(writer, value.status)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(StreamStatus.Status.HealthStatus)"
}
