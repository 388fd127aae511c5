/*
 * Converts StopBroadcastRequest to and from a JSON object with a single website key, and delegates
 * the nested object to the adapter Moshi supplies for Website. A one-bit mask records whether
 * website was read. When it was, the primary constructor is called. When it was not, the
 * default-arguments constructor is called through a cached reflective lookup, so the default
 * Website() is used.
 */
package com.melnolor.firestream.data.model.elive.ws

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class StopBroadcastRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<StopBroadcastRequest>() {
    /**
     * selectName returns 0 for website and -1 for every other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("website")

    private val websiteAdapter: JsonAdapter<StopBroadcastRequest.Website> =
        moshi.adapter(StopBroadcastRequest.Website::class.java, emptySet(), "website")

    @Volatile
    private var constructorRef: Constructor<StopBroadcastRequest>? = null

    override fun fromJson(reader: JsonReader): StopBroadcastRequest {
        var websiteValue: StopBroadcastRequest.Website? = null
        // Only bit 0 has a meaning here: it is cleared once website has been read.
        var mask0: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // website
                    websiteValue = websiteAdapter.fromJson(reader)
                    if (websiteValue == null) {
                        // A website value of JSON null throws instead of falling back to the
                        // default object.
                        throw Util.unexpectedNull("website", "website", reader)
                    }
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
            }
        }
        reader.endObject()
        // Equal to 0xfffffffe only when website was read. An empty object {} leaves the mask at -1
        // and takes the reflective path.
        if (mask0 == 0xfffffffe.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return StopBroadcastRequest(
                websiteValue as StopBroadcastRequest.Website
            )
        } else {
            // The reflective constructor is resolved once and kept in the volatile field for later
            // calls. Parallel first calls may each resolve it.
            val localConstructor: Constructor<StopBroadcastRequest> =
                this.constructorRef ?:
                    StopBroadcastRequest::class.java.getDeclaredConstructor(StopBroadcastRequest.Website::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            // Bit 0 still set means the constructor builds the default Website itself; the null
            // fills the marker argument.
            return localConstructor.newInstance(
                websiteValue,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, `value`: StopBroadcastRequest?) {
        if (`value` == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("website")
        // The nested object is always written, even when it equals the default.
        websiteAdapter.toJson(writer, `value`.website)
        writer.endObject()
    }

    /**
     * The capacity of 42 matches the label length (21 + 20 + 1).
     */
    public override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("StopBroadcastRequest").append(')')
    }
}
