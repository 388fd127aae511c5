/*
 * Converts SelectPublishingPointRequest to and from a JSON object with one known key, website, and
 * hands the nested value to the Website adapter obtained from Moshi. Unknown keys are skipped.
 * fromJson records in mask whether website appeared, then picks either the plain constructor or a
 * reflective defaults-aware one stored in cachedConstructor.
 */
package com.melnolor.firestream.data.model.elive.ws

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SelectPublishingPointRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SelectPublishingPointRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("website")

    private val websiteAdapter: JsonAdapter<SelectPublishingPointRequest.Website> =
            moshi.adapter(SelectPublishingPointRequest.Website::class.java, emptySet(), "website")

    /**
     * Looked up once, on the first input missing website, then reused; volatile, so later calls on
     * other threads see it.
     */
    @Volatile
    private var cachedConstructor: Constructor<SelectPublishingPointRequest>? = null

    override fun fromJson(reader: JsonReader): SelectPublishingPointRequest {
        var website: SelectPublishingPointRequest.Website? = null
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for website throws, and a repeated key keeps its last value.
                    website = websiteAdapter.fromJson(reader) ?: throw Util.unexpectedNull("website",
                            "website", reader)
                    mask = mask and 1.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -1 and not 1 gives -2, meaning website was read.
        return if (mask == -2) {
            SelectPublishingPointRequest(
                website = website as SelectPublishingPointRequest.Website
            )
        } else {
            val localConstructor: Constructor<SelectPublishingPointRequest> = cachedConstructor ?: SelectPublishingPointRequest::class.java.getDeclaredConstructor(SelectPublishingPointRequest.Website::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { cachedConstructor = it }
            // With mask -1, the constructor ignores the null website and uses Website(); for input
            // {}, this yields scope 0 and the nested defaults.
            localConstructor.newInstance(website, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: SelectPublishingPointRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // website is always written, even when it equals the default.
        writer.name("website")
        websiteAdapter.toJson(writer, value.website)
        writer.endObject()
    }

    override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter(").append("SelectPublishingPointRequest").append(')')
    }
}
