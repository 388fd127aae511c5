/*
 * Converts DeleteInputRequest to and from JSON with one key, website, passing the nested object to
 * the Website adapter. No bit mask or reflective constructor is used, because the only default is
 * applied directly in Kotlin.
 */
package com.melnolor.firestream.data.model.elive.ws

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.melnolor.firestream.data.model.elive.ws.DeleteInputRequest.Website

class DeleteInputRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DeleteInputRequest>() {

    private val options: JsonReader.Options = JsonReader.Options.of("website")

    private val websiteAdapter: JsonAdapter<Website> =
        moshi.adapter(Website::class.java, emptySet(), "website")

    override fun fromJson(reader: JsonReader): DeleteInputRequest {
        reader.beginObject()
        var website: Website? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null website fails, while a missing key leaves website null for the
                // fallback below. A repeated key keeps the last value.
                0 -> website = websiteAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("website", "website", reader)

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Website() yields the same defaults as the data class declares, so a missing key and an
        // omitted constructor argument agree.
        return DeleteInputRequest(website = website ?: Website())
    }

    override fun toJson(writer: JsonWriter, value: DeleteInputRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("website")
        websiteAdapter.toJson(writer, value.website)
        writer.endObject()
    }

    /**
     * 40 is exact: 21 prefix characters, 18 for the name and the closing parenthesis.
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("DeleteInputRequest").append(')')
    }
}
