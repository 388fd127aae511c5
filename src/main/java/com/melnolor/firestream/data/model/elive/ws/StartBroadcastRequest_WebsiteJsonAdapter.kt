/*
 * Maps StartBroadcastRequest.Website to and from JSON with the keys scope and send_start, binding
 * the Kotlin property sendStart to the JSON name send_start. fromJson reads the known keys into
 * locals and records in mask0 which ones it saw. When either key is missing, it falls back to the
 * defaults constructor cached in constructorRef, so the class defaults of 44 and SendStart() fill
 * the gaps. toJson writes both keys every time.
 */
package com.melnolor.firestream.data.model.elive.ws

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class StartBroadcastRequest_WebsiteJsonAdapter(
    moshi: Moshi
) : JsonAdapter<StartBroadcastRequest.Website>() {
    /**
     * Option index 0 is scope and 1 is send_start, matching mask bits 0 and 1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("scope", "send_start")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "scope")

    private val sendStartAdapter: JsonAdapter<StartBroadcastRequest.Website.SendStart> =
            moshi.adapter(StartBroadcastRequest.Website.SendStart::class.java, emptySet(),
            "sendStart")

    @Volatile
    private var constructorRef: Constructor<StartBroadcastRequest.Website>? = null

    override fun toString(): String = buildString(51) {
            append("GeneratedJsonAdapter(").append("StartBroadcastRequest.Website").append(')')
        }

    override fun fromJson(reader: JsonReader): StartBroadcastRequest.Website {
        // The 0 only satisfies the primitive int parameter; while bit 0 is set the constructor
        // uses 44 instead.
        var scope: Int? = 0
        var sendStart: StartBroadcastRequest.Website.SendStart? = null
        // For example, the body {"scope": 5} clears bit 0 only and leaves 0xfffffffe, so the
        // defaults constructor keeps scope 5 and creates a default SendStart.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    scope = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scope",
                            "scope", reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    // The error names both the property sendStart and its JSON key send_start, and
                    // it is thrown for an explicit null rather than using the default.
                    sendStart = sendStartAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sendStart",
                            "send_start", reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both properties were read; otherwise the defaults constructor fills in the missing ones
        return if (mask0 == 0xfffffffc.toInt()) {
            StartBroadcastRequest.Website(
                scope = scope!!,
                sendStart = sendStart as StartBroadcastRequest.Website.SendStart
            )
        } else {
            // The signature is the int scope, SendStart, the Int mask and the marker type,
            // matching the arguments passed below in the same order.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<StartBroadcastRequest.Website> =
                this.constructorRef ?: StartBroadcastRequest.Website::class.java.getDeclaredConstructor(
                    Int::class.javaPrimitiveType, StartBroadcastRequest.Website.SendStart::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                        .also { this.constructorRef = it }
            localConstructor.newInstance(
                scope,
                sendStart,
                mask0,
                null
            )
        }
    }

    /**
     * Output always contains both keys, scope first, whatever values the object holds.
     */
    override fun toJson(writer: JsonWriter, value_: StartBroadcastRequest.Website?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("scope")
        intAdapter.toJson(writer, value_.scope)
        writer.name("send_start")
        sendStartAdapter.toJson(writer, value_.sendStart)
        writer.endObject()
    }
}
