/*
 * Converts StopBroadcastRequest.Website to and from a JSON object with the keys scope and
 * send_stop. While reading, it clears one mask bit for each recognised key and skips any other
 * key. When both keys are present, it calls the primary constructor directly. When one or both are
 * missing, it calls the default-arguments constructor through reflection with the mask, so the
 * class defaults fill the gaps. Writing always emits scope and then send_stop.
 */
package com.melnolor.firestream.data.model.elive.ws

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class StopBroadcastRequest_WebsiteJsonAdapter(
    moshi: Moshi
) : JsonAdapter<StopBroadcastRequest.Website>() {
    /**
     * Position in this list gives the selectName index: scope is 0, send_stop is 1, and an
     * unmatched key is -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("scope", "send_stop")

    private val scopeAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "scope")

    private val sendStopAdapter: JsonAdapter<StopBroadcastRequest.Website.SendStop> =
        moshi.adapter(StopBroadcastRequest.Website.SendStop::class.java, emptySet(), "sendStop")

    @Volatile
    private var constructorRef: Constructor<StopBroadcastRequest.Website>? = null

    override fun fromJson(reader: JsonReader): StopBroadcastRequest.Website {
        var intValue: Int? = 0
        var sendStopValue: StopBroadcastRequest.Website.SendStop? = null
        // Starts as all ones. Bit 0 is cleared by scope and bit 1 by send_stop, and any bit left
        // set asks for that parameter's default.
        var mask0: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    // Skipping both the name and the value keeps the reader positioned on the next
                    // key.
                    reader.skipValue()
                }
                0 -> {
                    // scope
                    intValue = scopeAdapter.fromJson(reader)
                    if (intValue == null) {
                        // An explicit null is an error; only an absent key leads to the default.
                        throw Util.unexpectedNull("scope", "scope", reader)
                    }
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    // send_stop
                    sendStopValue = sendStopAdapter.fromJson(reader)
                    if (sendStopValue == null) {
                        throw Util.unexpectedNull("sendStop", "send_stop", reader)
                    }
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // Both bits are cleared only when both keys appeared. For example, {"send_stop":{}} gives
        // 0xfffffffe, which fails this test, so scope comes from its default.
        if (mask0 == 0xfffffffc.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return StopBroadcastRequest.Website(
                intValue as Int,
                sendStopValue as StopBroadcastRequest.Website.SendStop
            )
        } else {
            // Cached after the first lookup. The volatile field lets other threads see the stored
            // constructor, though concurrent first callers may each repeat the lookup.
            val localConstructor: Constructor<StopBroadcastRequest.Website> =
                this.constructorRef ?:
                    StopBroadcastRequest.Website::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
            StopBroadcastRequest.Website.SendStop::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            // When bit 0 is set, the constructor ignores the placeholder intValue of 0 and uses
            // the declared scope default. The final null is the marker argument.
            return localConstructor.newInstance(
                intValue,
                sendStopValue,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, `value`: StopBroadcastRequest.Website?) {
        if (`value` == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("scope")
        scopeAdapter.toJson(writer, `value`.scope)
        writer.name("send_stop")
        // The send_stop object is written even though it has no fields, so the key is always
        // present.
        sendStopAdapter.toJson(writer, `value`.sendStop)
        writer.endObject()
    }

    /**
     * The capacity of 50 equals the label length (21 + 28 + 1).
     */
    public override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter(").append("StopBroadcastRequest.Website").append(')')
    }
}
