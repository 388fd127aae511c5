/*
 * Converts StopPreviewRequest to and from a JSON object whose only key is website, and hands the
 * nested object to Moshi's adapter for Website. A single mask bit shows whether website was read.
 * If it was, the primary constructor is used. If not, the reflectively found default-arguments
 * constructor supplies Website() in its place, and that constructor is cached for reuse.
 */
package com.melnolor.firestream.data.model.elive.ws

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class StopPreviewRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<StopPreviewRequest>() {
    /**
     * Only website is matched; any other key yields -1 and is skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("website")

    private val websiteAdapter: JsonAdapter<StopPreviewRequest.Website> =
        moshi.adapter(StopPreviewRequest.Website::class.java, emptySet(), "website")

    @Volatile
    private var constructorRef: Constructor<StopPreviewRequest>? = null

    override fun fromJson(reader: JsonReader): StopPreviewRequest {
        var websiteValue: StopPreviewRequest.Website? = null
        // Bit 0 stays set until website is read, which then clears it.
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
                        // A null website is rejected with the property and JSON key named, instead
                        // of being replaced by the default.
                        throw Util.unexpectedNull("website", "website", reader)
                    }
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffffe means website was present. An empty object {} keeps the mask at -1 and goes
        // to the reflective branch.
        if (mask0 == 0xfffffffe.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return StopPreviewRequest(
                websiteValue as StopPreviewRequest.Website
            )
        } else {
            // Resolved on first use and stored in the volatile field. Concurrent first calls can
            // each resolve it before one value is stored.
            val localConstructor: Constructor<StopPreviewRequest> =
                this.constructorRef ?:
                    StopPreviewRequest::class.java.getDeclaredConstructor(StopPreviewRequest.Website::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            // With bit 0 set, the constructor builds the default Website; the trailing null is the
            // marker argument.
            return localConstructor.newInstance(
                websiteValue,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, `value`: StopPreviewRequest?) {
        if (`value` == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("website")
        // website is always written, whether or not it matches the default.
        websiteAdapter.toJson(writer, `value`.website)
        writer.endObject()
    }

    /**
     * The capacity of 40 is the label length (21 + 18 + 1).
     */
    public override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("StopPreviewRequest").append(')')
    }
}
