/*
 * Converts ActivateInputRequest to and from JSON by handling only the outer website key and
 * handing the nested object to the Website adapter from the same Moshi instance. Reading tolerates
 * missing and unknown keys but rejects an explicit null, while writing always emits the website
 * key.
 */
package com.melnolor.firestream.data.model.elive.ws

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ActivateInputRequestJsonAdapter(moshi: Moshi) : JsonAdapter<ActivateInputRequest>() {
    /**
     * Index 0 from selectName means website; any other result falls to the skip branch.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("website")

    private val websiteAdapter: JsonAdapter<ActivateInputRequest.Website> =
        moshi.adapter(ActivateInputRequest.Website::class.java, emptySet(), "website")

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("ActivateInputRequest").append(')')
    }

    override fun toJson(writer: JsonWriter, value: ActivateInputRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("website")
        websiteAdapter.toJson(writer, value.website)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): ActivateInputRequest {
        var website: ActivateInputRequest.Website? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null here throws a JsonDataException instead of falling back to the
                // default; if the key repeats, the last value wins.
                0 -> website = websiteAdapter.fromJson(reader) ?: throw Util.unexpectedNull("website", "website", reader)
                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent website key yields Website(), so {} reads as the default request.
        return ActivateInputRequest(
            website = website ?: ActivateInputRequest.Website()
        )
    }
}
