/*
 * Converts a StopPreviewRequest.Website to and from a JSON object with the keys "scope" and
 * "send_stop". fromJson matches each key against the options table and parses its value through
 * one of two delegate adapters. It also records which properties it saw in a bit mask, and that
 * mask decides between the plain constructor and a reflective defaults constructor that is cached
 * after the first lookup. toJson always writes both keys in the same order.
 */
package com.melnolor.firestream.data.model.elive.ws

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class StopPreviewRequest_WebsiteJsonAdapter(moshi: Moshi) : JsonAdapter<StopPreviewRequest.Website>() {

    /**
     * The position of each name is what selectName returns: 0 means scope and 1 means send_stop.
     * Mask bits 1 and 2 follow the same order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("scope", "send_stop")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(),
        "scope"
    )
    private val sendStopAdapter: JsonAdapter<StopPreviewRequest.Website.SendStop> = moshi.adapter(
        StopPreviewRequest.Website.SendStop::class.java,
        emptySet(),
        "sendStop"
    )

    @Volatile
    private var constructorRef: Constructor<StopPreviewRequest.Website>? = null

    override fun fromJson(reader: JsonReader): StopPreviewRequest.Website {
        // These starting values are placeholders. If a key is absent, its mask bit stays set and
        // the defaults constructor ignores the value passed for it.
        var scope: Int? = 0
        var sendStop: StopPreviewRequest.Website.SendStop? = null
        // A cleared bit marks a property read from JSON; set bits fall back to the constructor defaults.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    scope = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scope", "scope", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    sendStop = sendStopAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sendStop", "send_stop", reader)
                    mask0 = mask0 and 2.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -4 is -1 with bits 1 and 2 cleared, so both keys were read and no default is needed. If
        // only scope was present, the mask is -2 and the code falls through to the defaults
        // constructor.
        if (mask0 == -4) {
            return StopPreviewRequest.Website(scope as Int, sendStop as StopPreviewRequest.Website.SendStop)
        }
        // Looks up the Kotlin defaults constructor, which takes the two properties, the mask and a
        // marker. @Volatile makes a reference stored by one thread visible to the others.
        val localConstructor: Constructor<StopPreviewRequest.Website> = this.constructorRef
            ?: StopPreviewRequest.Website::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType,
                StopPreviewRequest.Website.SendStop::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        return localConstructor.newInstance(scope, sendStop, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: StopPreviewRequest.Website?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("scope")
        intAdapter.toJson(writer, value.scope)
        writer.name("send_stop")
        sendStopAdapter.toJson(writer, value.sendStop)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(StopPreviewRequest.Website)"
}
